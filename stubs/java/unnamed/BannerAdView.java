package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner view (Google Mobile Ads AdView). It loads nothing and
 * shows a plain grey placeholder with the word "Ad", 50 dp high.
 */
public class BannerAdView extends TextView {

    public String adUnitId;

    public BannerAdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        int height = Math.round(50 * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }

    public void loadAd(AdRequestBuilder adRequest) {
        Log.d("MobileAds", "banner " + adUnitId + " loaded (placeholder)");
    }
}
