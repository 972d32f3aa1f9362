package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * Foreground start for Android 10 and later, where the service type must be given.
 */
public final class ForegroundServiceHelper {
    /** GpsRecordingForegroundService.NOTIFICATION_ID. */
    private static final int NOTIFICATION_ID = 41021;

    private ForegroundServiceHelper() {
    }

    public static void startForeground(Service service, Notification notification) {
        service.startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }
}
