/*
 * Acts as a small kind-switched provider: the int kind chosen at construction decides what
 * getDeviceType and getVersionCode return, and the static helpers each build a message and always
 * throw a standard runtime exception. Kinds 27 and 28 report the app's target and minimum SDK
 * levels as text. Every other kind reports a device type read from system features. Kind 25 is the
 * only one with a version code; all other kinds give -1. The options constructor fixes kind at 20,
 * so such an instance reports the device type and -1.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

public final class ComponentRegistrarDispatcher implements ContextValueExtractor, ResultProvider {
    /**
     * Set once by a constructor and read by both provider methods; any value without its own case
     * falls to the default branch.
     */
    public final int kind;

    public ComponentRegistrarDispatcher(RegistrarOptions options) {
        this.kind = 20;
    }

    /**
     * The message is prefix, then index, then charCode appended as a char. For example, "x", 5 and
     * 65 give "x5A".
     */
    public static void indexAndThrow(int index, int charCode, String prefix) {
        String msg = prefix + index + (char) charCode;
        throw new IllegalArgumentException(msg);
    }

    /**
     * The message is prefix followed by the decimal index, so "at " and 7L give "at 7".
     */
    public static void longIndexAndThrow(long index, String prefix) {
        String msg = prefix + index;
        throw new IllegalArgumentException(msg);
    }

    /**
     * The message comes from obj.toString(), so obj must not be null.
     */
    public static void classCast(Object obj) {
        throw new IllegalArgumentException(obj.toString());
    }

    public static void nullptr(String name) {
        throw new NullPointerException(name);
    }

    /**
     * String concatenation turns any null part into "null" rather than failing.
     */
    public static void illegalArgConcat(String prefix, Object first, Object second, Object third) {
        throw new IllegalArgumentException(prefix + first + second + third);
    }

    public static void illegalArg(String name) {
        throw new IllegalArgumentException(name);
    }

    public static void illegalState(String name) {
        throw new IllegalStateException(name);
    }

    public static void unsupported(String name) {
        throw new UnsupportedOperationException(name);
    }

    public static void outOfBounds(String name) {
        throw new IndexOutOfBoundsException(name);
    }

    @Override
    public String getDeviceType(Context ctx) {
        switch (this.kind) {
            case 27: {
                ApplicationInfo ai = ctx.getApplicationInfo();
                // When there is no ApplicationInfo the result is the empty string, not an
                // exception.
                return ai != null ? String.valueOf(ai.targetSdkVersion) : "";
            }
            case 28: {
                ApplicationInfo ai = ctx.getApplicationInfo();
                return ai != null ? String.valueOf(ai.minSdkVersion) : "";
            }
            default: {
                String deviceType = "";
                // The checks run in order and the first match wins, so a device reporting both
                // television and watch features is "tv"; with none of the four, the empty string
                // is returned.
                if (ctx.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                    deviceType = "tv";
                } else if (ctx.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                    deviceType = "watch";
                } else if (ctx.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                    deviceType = "auto";
                } else if (ctx.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                    deviceType = "embedded";
                }
                return deviceType;
            }
        }
    }

    /**
     * The int result is boxed as an Object: kind 25 yields 403 and any other kind yields -1.
     */
    @Override
    public Object getVersionCode(ResultContext resultContext) {
        switch (this.kind) {
            case 25: {
                return 403;
            }
            default: {
                return -1;
            }
        }
    }

    public ComponentRegistrarDispatcher(int kind) {
        this.kind = kind;
    }
}
