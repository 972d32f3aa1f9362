/*
 * Routes every link the privacy page opens back into the same WebView and logs each finished page
 * load.
 */
package unnamed;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvadex.MapsRuler3Library.PrivacyActivity;

/**
 * Keeps the privacy page and its links inside the screen's WebView.
 */
public final class PrivacyWebViewClient extends WebViewClient {

    public final PrivacyActivity activity;

    public PrivacyWebViewClient(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the link here and returning true stops the WebView from handing it to another
        // app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d("MapsRuler2", "privacy page loaded: " + url);
    }
}
