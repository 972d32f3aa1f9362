/*
 * Checks whether the device has a connected network and builds the rate dialog. In that dialog the
 * star bar and the button share one rating cell, which RatingDialogClickListener reads when the
 * button is pressed. As an OnCompleteListener, an instance reacts to the end of a task: success
 * passes the held activity to ActivityAbstractRemoteConfig, and failure is only logged.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.MapsRuler3Library.ActivityAbstractRemoteConfig;

/**
 * Network check and the app's own dialogs. An instance holds an activity for a dialog's
 * listeners (kind 14), or waits for the remote config fetch of its activity (kind 5).
 */
public final class NetworkUtils implements OnCompleteListener {

    public final int kind;

    public Object activity;

    public NetworkUtils(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both give null, so the method answers
        // false instead of throwing.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showDialog(Activity activity, int kind) {
        handleDialogRequest(activity, kind);
    }

    /**
     * Shows the rating dialog (kind 0): the stars set the rating, the button sends it on.
     */
    public static void handleDialogRequest(Activity activity, int kind) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);
        // A one-element array lets the anonymous star listener write the rating that the button's
        // listener later reads, since both hold the same array.
        final int[] ratings = new int[1];
        final Button actionButton = dialog.findViewById(R.id.rateActionButton);
        ((RatingBar) dialog.findViewById(R.id.rateStars)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Half stars round up, so 2.5 becomes 3, while 0.4 becomes 0 and keeps the button
                // disabled.
                ratings[0] = Math.round(rating);
                actionButton.setEnabled(ratings[0] > 0);
            }
        });
        // The button starts disabled so a rating cannot be sent while it is still 0.
        actionButton.setEnabled(false);
        actionButton.setOnClickListener(new RatingDialogClickListener(ratings, activity, dialog,
                (LinearLayout) dialog.findViewById(R.id.rateFeedbackPanel),
                (TextView) dialog.findViewById(R.id.rateTitle),
                (TextView) dialog.findViewById(R.id.rateSubtitle),
                actionButton,
                (LinearLayout) dialog.findViewById(R.id.rateThanksPanel)));
        dialog.show();
    }

    /**
     * Kind 5: the remote config fetch has ended.
     */
    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            // The held object must be an ActivityAbstractRemoteConfig here, or the cast throws.
            ActivityAbstractRemoteConfig.onRemoteConfigFetched((ActivityAbstractRemoteConfig) activity);
        } else {
            // A failed fetch is only logged; no callback runs and nothing is retried here.
            Log.d("MapsRuler2", "Fetch failed");
        }
    }
}
