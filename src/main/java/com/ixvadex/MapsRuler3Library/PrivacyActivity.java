/*
 * Shows the privacy policy in a full-screen WebView. The title bar is removed, the window is set
 * not to fit system windows, and an insets listener goes on the container. The URL comes from the
 * key urlPrivacy, read first from the active config values and then from the defaults. The
 * lifecycle overrides only log and call super.
 */
package com.ixvadex.MapsRuler3Library;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvadex.MapsRuler2Pro.R;

import java.util.WeakHashMap;

import unnamed.PrivacyWebViewClient;
import unnamed.AppContext;
import unnamed.PreferenceStore;
import unnamed.InsetsUtils;
import unnamed.ConfigValueReader;
import unnamed.BundleCopier;
import unnamed.InsetsListenerFactory;
import unnamed.ViewTagStore;

public class PrivacyActivity extends Activity {

	// Member Variables
	public static final int NONE_FLAG = 0;
	public WebView webView;

	@Override
	// Called when the activity is first created.
	public final void onCreate(Bundle savedInstanceState) {
		Log.e("MapsRuler2", "onCreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();

		// This window setting is applied before setContentView. The insets listener is attached to
		// the container only after the layout is inflated, since findViewById needs the content in
		// place.
		BundleCopier.setDecorFitsSystemWindows(window, false);
		setContentView(R.layout.standartwebactivity);
        
        View content = findViewById(R.id.relativeLayoutContainerWebView);
        InsetsListenerFactory insetsListener = new InsetsListenerFactory(3);
        WeakHashMap tagMap = ViewTagStore.tagMap;

				InsetsUtils.setInsetsListener(content, insetsListener);
		RelativeLayout rel = (RelativeLayout) findViewById(R.id.relativeLayoutContainerWebView);
		LinearLayout linearLayoutTitleBar = (LinearLayout) findViewById(R.id.myTitleBarLayout);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		
		
		// read the privacy url from the active values, falling back to the defaults
		AppContext.getInstance();
		ConfigValueReader configReader = AppContext.getInstance().core.valueReader;
		PreferenceStore activeStore = configReader.activeCache;
		String privacyUrl = ConfigValueReader.readString(activeStore, "urlPrivacy");
		// Only a value found in the active cache notifies listeners for the key; a value from the
		// defaults is loaded without that call.
		if (privacyUrl != null) {
			configReader.notifyListeners("urlPrivacy", activeStore.getCachedContainer());
		} else {
			privacyUrl = ConfigValueReader.readString(configReader.defaultsCache, "urlPrivacy");
			// When neither cache holds the key, the missing value is logged and an empty string is
			// used, so loadUrl never receives null.
			if (privacyUrl == null) {
				ConfigValueReader.logMissingValue("urlPrivacy", "String");
				privacyUrl = "";
			}
		}
		// The client is set before loadUrl, so the first page load already goes through
		// PrivacyWebViewClient.
		webView.setWebViewClient(new PrivacyWebViewClient(PrivacyActivity.this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(privacyUrl);

	}

	@Override
	public final void onDestroy() {
		Log.d("MapsRuler2", "onDestroy");
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		Log.d("MapsRuler2", "onPause");

		super.onPause();
	}

	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public final void onResume() {

		Log.e("MapsRuler2", "onResume");

		super.onResume();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void onStart() {
		Log.e("MapsRuler2", "onStart");
		super.onStart();
	}

	@Override
	public final void onStop() {
		Log.e("MapsRuler2", "onStop");
		super.onStop();
	}

}
