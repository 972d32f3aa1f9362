// Stand-in for the activity permission helper of the EasyPermissions library (not served here):
// shows the rationale when Android asks for one, then requests the permissions from the activity.
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;
import java.util.logging.Level;

public final class PermissionRequest extends AbstractAndroidBackend {
    /** The int is the helper's kind for the library; 0 is an activity (AppHelpers passes its map screen). */
    public PermissionRequest(int kind, Activity activity) {
        super(activity);
    }

    private Activity activity() {
        return (Activity) store;
    }

    @Override
    public Context getContext() {
        return activity();
    }

    /** True when Android asks for a rationale before this permission is requested again. */
    @Override
    public boolean isEnabled(String permission) {
        return activity().shouldShowRequestPermissionRationale(permission);
    }

    /** Shows the rationale; its positive button requests the permissions. */
    @Override
    public void logTrace(String rationale, String positive, String negative, int theme, final int requestCode, final String... perms) {
        new AlertDialog.Builder(activity())
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logEvent(requestCode, perms);
                    }
                })
                .setNegativeButton(negative, null)
                .show();
    }

    /** Requests the permissions; the answer reaches the activity's onRequestPermissionsResult. */
    @Override
    public void logEvent(int requestCode, String... perms) {
        activity().requestPermissions(perms, requestCode);
    }

    @Override
    public String getTag() {
        return "EasyPermissions";
    }

    @Override
    public boolean isLoggable(Level level) {
        return false;
    }

    @Override
    public Object createInstance() {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getDouble(long offset, Object target) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void putDouble(Object target, long offset, double value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void putByte(Object target, long offset, byte value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean getBoolean(long offset, Object target) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void putBoolean(Object target, long offset, boolean value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getFloat(long offset, Object target) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void putFloat(Object target, long offset, float value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void register(Registration item) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addListener(BackendListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FilterResult applyFilter(FilterResult input, List items) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeListener(BackendListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setLogger(LogRecordData data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ResolvedValue resolve(BackendListener listener, ResolvedValue fallback) {
        throw new UnsupportedOperationException();
    }
}
