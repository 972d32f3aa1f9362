package unnamed;

import android.content.Intent;
import android.view.View;

import com.ixvadex.MapsRuler3Library.AboutTermsActivity;
import com.ixvadex.MapsRuler3Library.ActivityAbstractAds;
import com.ixvadex.MapsRuler3Library.PrivacyActivity;

/**
 * Rows of the about screen: 0 privacy and 1 legal open the privacy page (the only policy page
 * the app has), 2 resets the ad consent and restarts the app.
 */
public final class ActivityClickListener implements View.OnClickListener {

    public final AboutTermsActivity activity;

    public final int kind;

    public ActivityClickListener(AboutTermsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 2) {
            ActivityAbstractAds.clearConsentAndRestartApp(activity);
        } else {
            activity.startActivity(new Intent(activity, PrivacyActivity.class));
        }
    }
}
