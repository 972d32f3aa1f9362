// Stand-in for AndroidX's NotificationCompat.Builder (not served here), under the short name the
// GPS recording service uses. It builds the notification with the platform Notification.Builder.
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class hy0 {
    private static final int MAX_TEXT_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    /** Holds the small icon and the flags. */
    public final Notification t = new Notification();
    /** Title and text. */
    public CharSequence e;
    public CharSequence f;
    /** Tap intent. */
    public PendingIntent g;
    /** Category. */
    public String n;
    /** Visibility. */
    public int q;
    public gy0 style;

    public hy0(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Texts longer than the notification keeps are cut. */
    public static CharSequence b(CharSequence text) {
        if (text != null && text.length() > MAX_TEXT_LENGTH) {
            return text.subSequence(0, MAX_TEXT_LENGTH);
        }
        return text;
    }

    /** Sets or clears a Notification flag, such as FLAG_ONGOING_EVENT (2). */
    public void c(int flag, boolean on) {
        if (on) {
            t.flags |= flag;
        } else {
            t.flags &= ~flag;
        }
    }

    public void d(gy0 style) {
        this.style = style;
    }

    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(t.icon)
                .setContentTitle(e)
                .setContentText(f)
                .setContentIntent(g)
                .setCategory(n)
                .setVisibility(q)
                .setOngoing((t.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((t.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.l));
        }
        return builder.build();
    }
}
