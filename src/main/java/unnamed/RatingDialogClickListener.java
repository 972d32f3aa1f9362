/*
 * Handles the main button of an app rating dialog, branching on the star value held in ratings[0]
 * at click time. A five sends the user to the app's store listing and a four shows a thanks toast.
 * One to three takes two clicks: the first turns the dialog into a feedback form, and the second
 * gathers the chosen reasons and text, sends them to Firebase Analytics and Firestore through
 * reflection, and thanks the user. Each closing path calls BundleCopier.copy before dismissing the
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.Timestamp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvadex.MapsRuler2Pro.R;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Click listener for app rating dialog components.
 */
public final class RatingDialogClickListener implements View.OnClickListener {

    /**
     * One-element holder for the selected rating; only index 0 is read, and a value of zero or
     * below makes a click do nothing.
     */
    public final int[] ratings;

    public final Context context;

    public final Dialog dialog;

    public final LinearLayout feedbackPanel;

    public final TextView titleView;

    public final TextView subtitleView;

    public final Button actionButton;

    public final LinearLayout thanksPanel;

    public RatingDialogClickListener(
            int[] ratings,
            Context context,
            Dialog dialog,
            LinearLayout feedbackPanel,
            TextView titleView,
            TextView subtitleView,
            Button actionButton,
            LinearLayout thanksPanel) {
        this.ratings = ratings;
        this.context = context;
        this.dialog = dialog;
        this.feedbackPanel = feedbackPanel;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.actionButton = actionButton;
        this.thanksPanel = thanksPanel;
    }

    @Override
    public void onClick(View v) {
        if (ratings[0] == 5) {
            final String packageName = context.getPackageName();
            try {
                // The market: URI opens the store app; if no activity can handle it, the web
                // listing for the same package id is opened instead.
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/" +
                                "apps/details?id=" + packageName)));
            }
            BundleCopier.copy(context);
            dialog.dismiss();
        } else if (ratings[0] == 4) {
            Toast.makeText(context, R.string.rate_message_thanks, Toast.LENGTH_SHORT).show();
            BundleCopier.copy(context);
            dialog.dismiss();
        } else if (ratings[0] > 0) {
            // Panel visibility records which step of the low-rating flow is active: GONE means the
            // form has not been shown yet, so this click only reveals it and relabels the title
            // and button.
            if (feedbackPanel.getVisibility() == View.GONE) {
                feedbackPanel.setVisibility(View.VISIBLE);
                titleView.setText(R.string.rate_subtitle_useful);
                subtitleView.setVisibility(View.GONE);
                actionButton.setText(R.string.rate_button_feedback);
                thanksPanel.setVisibility(View.GONE);
            } else {
                int rating = ratings[0];
                
                // Get feedback text from EditText
                EditText editFeedback = dialog.findViewById(R.id.editFeedback);
                // The form's views are looked up in the dialog's own layout at click time rather
                // than held as fields.
                String feedbackText = editFeedback.getText().toString();
                
                // Get checkbox selections
                CheckBox cbDesign = dialog.findViewById(R.id.cbDesign);
                CheckBox cbFunctions = dialog.findViewById(R.id.cbFunctions);
                CheckBox cbUsability = dialog.findViewById(R.id.cbUsability);
                CheckBox cbComplexity = dialog.findViewById(R.id.cbComplexity);
                CheckBox cbTranslation = dialog.findViewById(R.id.cbTranslation);
                
                StringBuilder reasons = new StringBuilder();
                if (cbDesign.isChecked()) reasons.append("Design, ");
                if (cbFunctions.isChecked()) reasons.append("Functions, ");
                if (cbUsability.isChecked()) reasons.append("Usability, ");
                if (cbComplexity.isChecked()) reasons.append("Complexity, ");
                if (cbTranslation.isChecked()) reasons.append("Translation, ");
                
                // Each checked box adds its label plus a separator, so the trailing separator is
                // cut. With Design and Usability checked, "Design, Usability, " becomes "Design,
                // Usability". With nothing checked the string stays empty and the check skips it.
                String reasonsStr = reasons.toString();
                if (reasonsStr.endsWith(", ")) {
                    reasonsStr = reasonsStr.substring(0, reasonsStr.length() - 2);
                }
                
                Log.d("RatingManager", "Feedback: Rating=" + rating + ", Reasons=" + reasonsStr + ", Text=" + feedbackText);

                // Reflective Firebase Analytics event
                try {
                    // Reflective lookup lets a missing or failing analytics call be caught as a
                    // Throwable and logged without stopping the rest of the submission.
                    Object analytics = FirebaseAnalytics.class
                            .getMethod("getInstance", Context.class).invoke(null, context);
                    Method logEvent = FirebaseAnalytics.class
                            .getMethod("logEvent", String.class, Bundle.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("rating", rating);
                    bundle.putString("reasons", reasonsStr);
                    bundle.putString("feedback_text", feedbackText);
                    logEvent.invoke(analytics, "rate_feedback", bundle);
                } catch (Throwable t) {
                    Log.e("RatingManager", "FirebaseAnalytics unavailable: " + t.getMessage());
                }
                
                // Store in Firestore via reflection
                try {
                    Class<?> firestoreClass = Class.forName("com.google.firebase.firestore.FirebaseFirestore");
                    // Opens the Firestore database named appfeedbackstore; the record goes into
                    // its feedbacks collection together with device and app version details.
                    Object firestore = firestoreClass.getMethod("getInstance", String.class).invoke(null, "appfeedbackstore");
                    Object timestampNow = Timestamp.class.getMethod("now").invoke(null);
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("rating", rating);
                    data.put("reasons", reasonsStr);
                    data.put("feedback_text", feedbackText);
                    data.put("timestamp", timestampNow);
                    data.put("device_model", Build.MODEL);
                    data.put("device_manufacturer", Build.MANUFACTURER);
                    data.put("android_version", Build.VERSION.RELEASE);
                    try {
                        String versionName = context.getPackageManager()
                                .getPackageInfo(context.getPackageName(), 0).versionName;
                        data.put("app_version", versionName);
                    } catch (Exception e) {
                        data.put("app_version", "unknown");
                    }
                    Object collection = firestoreClass.getMethod("collection", String.class).invoke(firestore, "feedbacks");
                    // add is looked up on the collection object's runtime class; the value it
                    // returns is not kept.
                    collection.getClass().getMethod("add", Object.class).invoke(collection, data);
                } catch (Throwable t) {
                    Log.e("RatingManager", "FirebaseFirestore unavailable: " + t.getMessage());
                }
                
                // Reached whether or not either logging step succeeded, since both catch every
                // Throwable, so the second click always thanks the user and closes the dialog.
                Toast.makeText(context, R.string.rate_message_thanks, Toast.LENGTH_SHORT).show();
                BundleCopier.copy(context);
                dialog.dismiss();
            }
        }
    }
}
