// Stand-in for AndroidX's androidx.core.app.NotificationCompat (AndroidX core comes only as an AAR,
// which Maven puts on no class path): the Builder and BigTextStyle members the GPS recording
// service uses. The Builder builds the notification with the platform Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {

    /** The long text of the notification. */
    public static class BigTextStyle {
        public CharSequence mBigText;
    }

    public static class Builder {
        private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

        public final Context mContext;
        public final String mChannelId;
        /** Holds the small icon and the flags. */
        public final Notification mNotification = new Notification();
        public CharSequence mContentTitle;
        public CharSequence mContentText;
        public PendingIntent mContentIntent;
        public String mCategory;
        public int mVisibility;
        public BigTextStyle mStyle;

        public Builder(Context context, String channelId) {
            this.mContext = context;
            this.mChannelId = channelId;
        }

        /** Texts longer than the notification keeps are cut. */
        public static CharSequence limitCharSequenceLength(CharSequence text) {
            if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
                return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
            }
            return text;
        }

        /** Sets or clears a Notification flag, such as FLAG_ONGOING_EVENT. */
        public void setFlag(int flag, boolean on) {
            if (on) {
                mNotification.flags |= flag;
            } else {
                mNotification.flags &= ~flag;
            }
        }

        public void setStyle(BigTextStyle style) {
            this.mStyle = style;
        }

        public Notification build() {
            Notification.Builder builder = new Notification.Builder(mContext, mChannelId)
                    .setSmallIcon(mNotification.icon)
                    .setContentTitle(mContentTitle)
                    .setContentText(mContentText)
                    .setContentIntent(mContentIntent)
                    .setCategory(mCategory)
                    .setVisibility(mVisibility)
                    .setOngoing((mNotification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                    .setOnlyAlertOnce((mNotification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
            if (mStyle != null) {
                builder.setStyle(new Notification.BigTextStyle().bigText(mStyle.mBigText));
            }
            return builder.build();
        }
    }
}
