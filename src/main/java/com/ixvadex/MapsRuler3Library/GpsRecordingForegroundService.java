/*
 * Keeps an ongoing notification up while GPS recording runs, and exposes the state through the
 * static isRecording flag. onStartCommand handles three kinds of intent. The stop action clears
 * the flag, removes the notification and stops the service. The start action, or a null intent
 * after a restart, builds the notification and enters the foreground. Any other action rebuilds
 * the notification and posts it in place under the same ID. The title and text come from the
 * intent extras, trimmed, with string resources used when they are missing or blank.
 */
package com.ixvadex.MapsRuler3Library;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.ixvadex.MapsRuler2Pro.R;

import unnamed.ForegroundServiceHelper;

/**
 * Foreground service that shows an ongoing notification while GPS recording is active.
 */
public class GpsRecordingForegroundService extends Service {

    private static final String CHANNEL_ID = "gps_recording_channel";
    /**
     * Used for both startForeground and notify, so an update replaces the foreground notification
     * instead of adding a second one.
     */
    static final int NOTIFICATION_ID = 41021;

    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_TEXT = "extra_text";

    /**
     * Set true on start or update and false on the stop action and in onDestroy; volatile so reads
     * on other threads see the latest value.
     */
    public static volatile boolean isRecording;

    public String title;
    public String text;

    @Override
    public final IBinder onBind(Intent intent) {
        // Returns no binder; the service works only through start intents.
        return null;
    }

    @Override
    public final void onDestroy() {
        isRecording = false;
        // Clears the flag and removes the notification even when the service is destroyed without
        // a stop action.
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A restart of this START_STICKY service can deliver a null intent. The default texts are
        // then used, and the service enters the foreground again as on a start.
        final String action = intent == null ? null : intent.getAction();
        if ("com.ixvadex.MapsRuler3Library.action.GPS_RECORDING_STOP".equals(action)) {
            isRecording = false;
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
            // START_NOT_STICKY so the system does not recreate the service after this explicit
            // stop.
            return START_NOT_STICKY;
        }

        String titleExtra = intent == null ? null : intent.getStringExtra(EXTRA_TITLE);
        String defTitle = getString(R.string.notification_gps_recording_title);
        // For example, "  Track 1 " becomes "Track 1", while null or "   " falls back to the
        // resource title.
        this.title = (titleExtra == null || titleExtra.trim().isEmpty()) ? defTitle : titleExtra.trim();

        String text = intent == null ? null : intent.getStringExtra(EXTRA_TEXT);
        String defText = getString(R.string.notification_gps_recording_waiting);
        this.text = (text == null || text.trim().isEmpty()) ? defText : text.trim();

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created only the first time; later starts reuse it with its low
        // importance.
        if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    getString(R.string.notification_gps_recording_channel_name),
                    NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(getString(R.string.notification_gps_recording_channel_description));
            channel.setShowBadge(false);
            nm.createNotificationChannel(channel);
        }

        String safeTitle = title;
        String safeText = this.text;

        Intent tapIntent = new Intent(this, MainActivity.class);
        // Tapping the notification brings an existing MainActivity to the top rather than stacking
        // a new one; FLAG_UPDATE_CURRENT refreshes a pending intent already stored for request
        // code 0.
        tapIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(
                this,
                0,
                tapIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        // Builder fields are set directly instead of through setters; limitCharSequenceLength caps
        // over-long texts. The ongoing flag keeps the notification from being swiped away, and
        // only-alert-once keeps later updates silent.
        builder.mNotification.icon = R.drawable.ic_my_location;
        builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(safeTitle);
        builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(safeText);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.mBigText = NotificationCompat.Builder.limitCharSequenceLength(safeText);
        builder.setStyle(style);
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
        builder.mCategory = "service";
        builder.mVisibility = Notification.VISIBILITY_PUBLIC;
        builder.mContentIntent = contentIntent;
        Notification notification = builder.build();

        // A null intent comes from a sticky restart and is handled the same as an explicit start.
        if (intent == null || "com.ixvadex.MapsRuler3Library.action.GPS_RECORDING_START".equals(action)) {
            isRecording = true;
            // On API 29 and later the foreground start goes through ForegroundServiceHelper; older
            // versions call startForeground with the ID directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ForegroundServiceHelper.startForeground(this, notification);
            } else {
                startForeground(NOTIFICATION_ID, notification);
            }
            return START_STICKY;
        }

        // Other actions: update the visible notification without restarting the foreground state.
        isRecording = true;
        NotificationManager currentNm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (currentNm != null) {
            // Reposting under NOTIFICATION_ID replaces the shown notification in place; without a
            // NotificationManager, it falls back to starting the foreground again.
            currentNm.notify(NOTIFICATION_ID, notification);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundServiceHelper.startForeground(this, notification);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        return START_STICKY;
    }
}
