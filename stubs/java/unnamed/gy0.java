// Stand-in for AndroidX's NotificationCompat.BigTextStyle (not served here), under the short name
// the GPS recording service uses: the long text of the notification.
package unnamed;

public class gy0 {
    public CharSequence l;
}
