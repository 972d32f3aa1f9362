package unnamed;

import android.util.Log;

/**
 * Stand-in for datatransport's uploader; with no transport backend here an upload is only logged.
 */
public class TransportUploader {

    public void upload(TransportContextInfo context, int attemptNumber) {
        Log.d("TransportUploader", "upload " + context.backendName + " " + context.priority + " attempt " + attemptNumber);
    }
}
