/*
 * Shows the about and terms screen and the dialogs it can open. onCreate hides the title bar,
 * inflates the layout, attaches click listeners to the about, legal, version, privacy and GDPR
 * rows, and fills in the version text from the package manager. Each listener takes an int code
 * that selects its action, so one listener class serves several rows through different codes.
 * onCreateDialog builds an info, help or buy-pro dialog for ids 1, 2 and 48. It passes id 7 to
 * NetworkUtils.showDialog and returns null for that id and for every id not listed.
 */
package com.ixvadex.MapsRuler3Library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvadex.MapsRuler2Pro.R;

import unnamed.ActivityClickListener;
import unnamed.BuyProClickListener;
import unnamed.DialogButtonClickListener;
import unnamed.DialogPositiveClickListener;
import unnamed.NetworkUtils;
import unnamed.PolygonMath;
import unnamed.SimpleClickListener;

public class AboutTermsActivity extends Activity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.abouttermsactivity);

        LinearLayout linearLayoutAboutContainer = (LinearLayout) findViewById(R.id.linearLayoutAboutContainer);
        // The number given to each listener selects what it does, so keep each code paired with
        // its row when rows are moved or added.
        linearLayoutAboutContainer.setOnClickListener(new SimpleClickListener(0));

        LinearLayout linearLayoutLegalContainer = (LinearLayout) findViewById(R.id.linearLayoutLegalContainer);
        linearLayoutLegalContainer.setOnClickListener(new ActivityClickListener(this, 1));

        LinearLayout linearLayoutVersionContainer = (LinearLayout) findViewById(R.id.linearLayoutVersionContainer);
        linearLayoutVersionContainer.setOnClickListener(new SimpleClickListener(1));

        String text;
        try {
            // Flag 0 requests no extra package data; only the version name and code are read.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Example: versionName 2.4 and versionCode 31 give the label "2.4 (#31)".
            text = packageInfo.versionName + " (#" + packageInfo.versionCode + ")";
        } catch (PackageManager.NameNotFoundException PackageManagerNameNotFoundException) {
            PackageManagerNameNotFoundException.printStackTrace();
            // If the package lookup fails, the label is left empty and the screen still opens.
            text = "";
        }

        TextView textViewDesciptionVersion = (TextView) findViewById(R.id.textViewDesciptionVersion);
        textViewDesciptionVersion.setText(text);

        LinearLayout linearLayoutPrivacyContainer = (LinearLayout) findViewById(R.id.linearLayoutPrivacyContainer);
        linearLayoutPrivacyContainer.setOnClickListener(new ActivityClickListener(this, 0));

        LinearLayout linearLayoutGDPRContainer = (LinearLayout) findViewById(R.id.linearLayoutGDPRContainer);
        // Premium users see no GDPR row at all; for everyone else the row is wired to
        // ActivityClickListener with code 2.
        if (PolygonMath.isPremium()) {
            linearLayoutGDPRContainer.setVisibility(View.GONE);
        } else {
            linearLayoutGDPRContainer.setOnClickListener(new ActivityClickListener(this, 2));
        }
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        View myDialogView;
        // One NetworkUtils holder is created per call, and each dialog case sets its activity
        // field to this before inflating.
        NetworkUtils clickListener = new NetworkUtils(14, false);
        switch (id) {
            case 1:
                clickListener.activity = this;
                myDialogView = LayoutInflater.from((Activity) clickListener.activity).inflate(R.layout.about, null);
                return new AlertDialog.Builder((Activity) clickListener.activity)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setView(myDialogView)
                        .setTitle(((Activity) clickListener.activity).getString(R.string.dialog_info_title))
                        .setPositiveButton("Ok", new DialogButtonClickListener(0)).create();

            case 2:
                clickListener.activity = this;
                myDialogView = LayoutInflater.from((Activity) clickListener.activity).inflate(R.layout.help, null);
                return new AlertDialog.Builder((Activity) clickListener.activity)
                        .setIcon(android.R.drawable.ic_menu_help)
                        .setView(myDialogView)
                        .setTitle(((Activity) clickListener.activity).getString(R.string.menu_help))
                        .setPositiveButton("Ok", new DialogButtonClickListener(1)).create();

            // NetworkUtils.showDialog shows this dialog using the activity, so this method returns
            // no dialog of its own.
            case 7:
                NetworkUtils.showDialog(this, 0);
                return null;

            case 48:
                clickListener.activity = this;
                myDialogView = LayoutInflater.from((Activity) clickListener.activity).inflate(R.layout.buypro, null);
                ImageButton imageButtonBuyPro = (ImageButton) myDialogView.findViewById(R.id.ImageButtonBuyPro);
                // The buy button listener and the OK listener below get the same holder, so both
                // act on this activity.
                imageButtonBuyPro.setOnClickListener(new BuyProClickListener(3, clickListener));

                return new AlertDialog.Builder((Activity) clickListener.activity)
                        .setCancelable(true)
                        .setIcon(R.drawable.btn_star_big_on_selected)
                        .setView(myDialogView)
                        .setTitle(R.string.dialog_buypro_title)
                        .setNegativeButton(R.string.cancel, new DialogButtonClickListener(2))
                        .setPositiveButton("OK", new DialogPositiveClickListener(0, clickListener)).create();
        }
        // Any id not handled above produces no dialog.
        return null;
    }

}
