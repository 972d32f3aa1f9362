/*
 * Sends the activity kept in the holder to OtherActivity.openMarketPage; the click ignores which
 * dialog and button fired it.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixvadex.MapsRuler3Library.OtherActivity;

/**
 * The OK button of the buy-pro dialog: opens the store page.
 */
public final class DialogPositiveClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final NetworkUtils holder;

    public DialogPositiveClickListener(int kind, NetworkUtils holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // holder.activity is stored untyped and cast back to Activity here, so a holder carrying
        // any other object throws ClassCastException.
        OtherActivity.openMarketPage((Activity) holder.activity);
    }
}
