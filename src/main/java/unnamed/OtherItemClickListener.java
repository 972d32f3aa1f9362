/*
 * Maps the tapped row of the other-apps screen to its action: a mail intent, the market page, one
 * of the activity's managed dialogs or the about screen. Rows 1 and 5 share the market page.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.MapsRuler3Library.AboutTermsActivity;
import com.ixvadex.MapsRuler3Library.OtherActivity;

/**
 * Rows of the other-apps screen: 0 bug report, 1 other apps, 2 help, 3 about, 4 rate, 5 buy pro.
 */
public final class OtherItemClickListener implements View.OnClickListener {

    public final OtherActivity activity;

    public final int row;

    public OtherItemClickListener(OtherActivity activity, int row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        // A row outside 0 to 5 matches no case, so the click does nothing.
        switch (row) {
            case 0:
                // A mail with no address: the user picks where the report goes.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                mail.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                // When no app handles mailto links, startActivity throws; the click is then only
                // logged.
                try {
                    activity.startActivity(mail);
                } catch (ActivityNotFoundException e) {
                    Log.w("MapsRuler2", "no mail app for the bug report");
                }
                return;
            case 1:
            case 5:
                OtherActivity.openMarketPage(activity);
                return;
            case 2:
                // Activity.showDialog passes 42 to the activity's onCreateDialog on first use, so
                // OtherActivity decides what this id shows.
                activity.showDialog(42);
                return;
            case 3:
                activity.startActivity(new Intent(activity, AboutTermsActivity.class));
                return;
            case 4:
                activity.showDialog(43);
                return;
        }
    }
}
