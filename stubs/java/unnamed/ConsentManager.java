package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the consent service (Google UMP consent form). No form is shown: gathering
 * reports the status "obtained" at once. reset() forgets it again.
 */
public class ConsentManager {

    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_OBTAINED = 3;

    /** Told once gathering ends; formError is null when it succeeded. */
    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(String formError);
    }

    private static final ConsentManager INSTANCE = new ConsentManager();

    public int consentStatus = STATUS_UNKNOWN;

    public static ConsentManager getInstance() {
        return INSTANCE;
    }

    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        consentStatus = STATUS_OBTAINED;
        Log.d("ConsentManager", "consent form closed, status " + consentStatus);
        listener.consentGatheringComplete(null);
    }

    public boolean canRequestAds() {
        return consentStatus == STATUS_OBTAINED;
    }

    public void reset() {
        consentStatus = STATUS_UNKNOWN;
    }
}
