/*
 * Each call runs one GET on a new daemon thread with 15-second connect and read timeouts, reads
 * the whole body as UTF-8 and posts it to the handler through a Handler on the main looper.
 * Non-200 codes and exceptions are logged under the MapsRuler2 tag and the handler is never
 * called, so the caller gets no failure signal.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET off the main thread. A response comes back on the main thread; a failure is
 * only logged.
 */
public final class HttpRequester {

    public void get(final String url, final ResponseHandler handler) {
        // The Handler is bound to the main looper, not the calling thread, so get may be called
        // from any thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    // Any status other than 200, redirects and 204 included, counts as a failure;
                    // the finally block still disconnects.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        Log.e("MapsRuler2", "config request failed: HTTP " + connection.getResponseCode());
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Reads in 8 KB chunks until read returns -1, keeping the entire body in
                    // memory.
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    in.close();
                    // Decoded as UTF-8 whatever charset the response declares.
                    final String response = out.toString("UTF-8");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onResponse(response);
                        }
                    });
                } catch (Exception e) {
                    Log.e("MapsRuler2", "config request failed: " + url, e);
                } finally {
                    // connection stays null when the URL or openConnection threw, hence the check.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
        // A request still waiting keeps no one from quitting.
        thread.setDaemon(true);
        thread.start();
    }
}
