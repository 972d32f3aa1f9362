/*
 * Shows the secondary menu screen. Each row gets an OtherItemClickListener with its own index from
 * 0 to 5, except that the buy-pro row is hidden instead when PolygonMath.isPremium() is true.
 * Dialogs for about (41) and help (42) are built in onCreateDialog, while id 43 is handed to
 * NetworkUtils. A static helper opens a store page.
 */
package com.ixvadex.MapsRuler3Library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.ixvadex.MapsRuler2Pro.R;

import unnamed.NetworkUtils;
import unnamed.DialogButtonClickListener;
import unnamed.OtherItemClickListener;
import unnamed.PolygonMath;

public class OtherActivity extends Activity {
  
	public static void openMarketPage(Context context) {
		final String appPackageName = "com.example.measureapp"; 
		// Any exception from startActivity, such as no app handling market: links, is dropped, so
		// callers never see a failure.
		try {
			context.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + appPackageName)));
		} catch (Exception e) {
			
		}

	}
    
/** Called when the activity is first created. */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		
		SharedPreferences sharedPreferences = getSharedPreferences("MapsRuler_Preferences",0);
		Editor editor=sharedPreferences.edit();
		
		// Remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title bar request comes before setContentView because Android throws if a window
		// feature is requested after content is added.
		setContentView(R.layout.otheractivity);
		
		LinearLayout linearLayoutBugReportContainer = (LinearLayout) findViewById(R.id.linearLayoutBugReportContainer);
		// The second argument picks the action inside OtherItemClickListener; the rows use 0 to 5
		// in the order they are wired here.
		linearLayoutBugReportContainer.setOnClickListener(new OtherItemClickListener(this,0));
		
		LinearLayout linearLayoutOtherApplicationContainer = (LinearLayout) findViewById(R.id.linearLayoutOtherApplicationContainer);
		linearLayoutOtherApplicationContainer.setOnClickListener(new OtherItemClickListener(this,1));
		
		LinearLayout linearLayoutHelpContainer = (LinearLayout) findViewById(R.id.linearLayoutHelpContainer);
		linearLayoutHelpContainer.setOnClickListener(new OtherItemClickListener(this,2));
		
		LinearLayout linearLayoutAboutContainer = (LinearLayout) findViewById(R.id.linearLayoutAboutContainer);
		linearLayoutAboutContainer.setOnClickListener(new OtherItemClickListener(this,3));
		
		LinearLayout linearLayoutRateThisApp = (LinearLayout) findViewById(R.id.linearLayoutRateThisApp);
		linearLayoutRateThisApp.setOnClickListener(new OtherItemClickListener(this,4));
		
		
		LinearLayout linearLayoutBuyProContainer = (LinearLayout) findViewById(R.id.linearLayoutBuyProContainer);
		
		// A premium user never sees the buy-pro row, and in that case it gets no click listener.
		if(!PolygonMath.isPremium()){
			linearLayoutBuyProContainer.setOnClickListener(new OtherItemClickListener(this,5));
			}else{
				linearLayoutBuyProContainer.setVisibility(View.GONE);
			}
		
	}

	@Override
	public final Dialog onCreateDialog(int id) {

		Log.d("MapsRuler2", "SettingsActivity onCreateDialog"); 

		// Stays null for id 43 and for unknown ids; a null result from onCreateDialog shows no
		// dialog.
		Dialog dialog = null;
		AlertDialog.Builder builder;
		LayoutInflater inflater = LayoutInflater.from(OtherActivity.this);
		View layout;

		switch (id) {

		// about dialog
		case 41:		
			layout = inflater.inflate(R.layout.about,
					null);
			builder = new AlertDialog.Builder(OtherActivity.this);
			// The about dialog's Ok button uses DialogButtonClickListener with code 0. The help
			// dialog's button has no listener and only closes the dialog.
			builder.setIcon(android.R.drawable.ic_dialog_info).setView(layout)
					.setTitle(getString(R.string.dialog_info_title))
					.setPositiveButton("Ok", new DialogButtonClickListener(0));
			dialog = builder.create();
			
			break;
		// help dialog
		case 42:		
			layout = inflater.inflate(R.layout.help,
					null);
				View linearLayout;
				
				// Four sections of the help layout are hidden; an id not found in the layout is
				// skipped.
				int[] linearLayoutId = {R.id.LinearLayout05,R.id.LinearLayout06,R.id.LinearLayout07,R.id.LinearLayout08};
				for(int i=0;i<4;i++){
				linearLayout = layout.findViewById(linearLayoutId[i]);
				if(linearLayout != null){
					linearLayout.setVisibility(View.GONE);
					
				}
				}
		
			
			builder = new AlertDialog.Builder(OtherActivity.this);
			builder.setIcon(android.R.drawable.ic_menu_help).setView(layout)
					.setTitle(getString(R.string.menu_help))
					.setPositiveButton(R.string.ok, null);
			dialog = builder.create();
			break;
		
		case 43:
			// The call's result is not kept, so this id still returns null.
			NetworkUtils.handleDialogRequest(OtherActivity.this, 0);

			break;


		}

		return dialog;
	}



}
