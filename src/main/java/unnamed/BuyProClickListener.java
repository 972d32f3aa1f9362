package unnamed;

import android.app.Activity;
import android.view.View;

import com.ixvadex.MapsRuler3Library.OtherActivity;

/**
 * The buy button of the buy-pro dialog: no purchase exists in the app, so it opens the store
 * page.
 */
public final class BuyProClickListener implements View.OnClickListener {

    public final int kind;

    public final NetworkUtils holder;

    public BuyProClickListener(int kind, NetworkUtils holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        OtherActivity.openMarketPage((Activity) holder.activity);
    }
}
