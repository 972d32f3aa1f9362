package unnamed;

import android.view.View;

/**
 * Shows a banner that was left INVISIBLE (kind 0).
 */
public final class BannerRevealRunnable implements Runnable {

    public final int kind;

    public final View view;

    public BannerRevealRunnable(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
    }
}
