package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the overlay view that TaskRunner kind 8 removes from its RelativeLayout.
 */
public class OverlayView extends View {

    public OverlayView(Context context) {
        super(context);
    }
}
