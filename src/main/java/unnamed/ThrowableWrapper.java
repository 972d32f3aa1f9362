/*
 * Groups static helpers with a small abstract contract (counting and collecting TrackedItem keys,
 * plus run, pause, enable, reset and stop controls) that subclasses implement and the helpers
 * never call. Two-dimensional vectors travel as one long, x in the high 32 bits and y in the low
 * 32 bits, and every vector helper unpacks with getVectorX/getVectorY and repacks with
 * PackedFloats.pack. The other helpers are independent: Gson element parsing, a direct-boot unlock
 * check cached in shared static state, XML attribute and color loading, truncating number
 * formatting for lengths and areas, Java serialization through Base64, Cache-Control parsing, and
 * failure wrapping that rethrowIfFailed later unwraps.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.os.UserManager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xmlpull.v1.XmlPullParser;

public abstract class ThrowableWrapper {
    /**
     * Once true it stays true, and isUserUnlocked returns at once; volatile so the unlocked
     * fast-path read sees the write made inside the lock.
     */
    public static volatile boolean directBootUnlocked;
    /**
     * Cached lookup shared by all callers; cleared after a NullPointerException so the retry
     * fetches a fresh service, and cleared once the user is found unlocked.
     */
    public static UserManager userManager;

    public abstract int countOf(TrackedItem key);

    public abstract boolean isRunning();

    public abstract void collectInto(TrackedItem key, Set sink);

    public abstract void setPausedState(boolean paused);

    public abstract void reset();

    public abstract void setEnabledState(boolean enabled);

    public abstract void stop();

    public static JsonElement parseJsonElement(JsonReader reader) {
        boolean isEmpty = true;
        try {
            // peek throws EOFException only when no token exists at all; isEmpty is cleared only
            // after it returns, which is how the EOF handler tells an empty input from one cut off
            // inside adapter.read.
            reader.peek();
            isEmpty = false;
            TypeAdapter<JsonElement> adapter = TypeAdapters.JSON_ELEMENT;
            return adapter.read(reader);
        } catch (EOFException e) {
            // An empty document yields the null node; a truncated one is a syntax error.
            if (!isEmpty) {
                throw new JsonSyntaxException(e);
            }
            return JsonNull.INSTANCE;
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            // Any other I/O failure becomes JsonIOException, while NumberFormatException from
            // converting a numeric token is reported as a syntax error.
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    /**
     * The cast to T is erased at run time, so a checked throwable is thrown without being
     * declared; the RuntimeException return type lets callers write "throw rethrowUnchecked(...)"
     * so the compiler sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Resolves under the application's files directory, so fileName "settings.pb" gives
     * filesDir/datastore/settings.pb whichever Context is passed.
     */
    public static final File getDataStoreFile(Context context, String fileName) {
        return new File(context.getApplicationContext().getFilesDir(), "datastore/".concat(fileName));
    }

    /**
     * Scales both components, e.g. (2, 3) with scale 0.5 gives (1, 1.5).
     */
    public static final long scaleVector(long vector, float scale) {
        return PackedFloats.pack(getVectorX(vector) * scale, getVectorY(vector) * scale);
    }

    /**
     * getClass() dereferences th, so a null throwable fails here with a NullPointerException
     * rather than being wrapped.
     */
    public static final FailureResult wrapThrowable(Throwable th) {
        th.getClass();
        return new FailureResult(th);
    }

    /**
     * Follows float division, so a zero divisor yields infinities or NaN; normalizeVector checks
     * the length before calling this.
     */
    public static final long divideVector(long vector, float divisor) {
        return PackedFloats.pack(getVectorX(vector) / divisor, getVectorY(vector) / divisor);
    }

    /**
     * For a = (1, 2) and b = (3, 4) this gives 3 + 8 = 11.
     */
    public static final float dotProduct(long a, long b) {
        return (getVectorX(b) * getVectorX(a)) + (getVectorY(b) * getVectorY(a));
    }

    public static final long subtractVectors(long a, long b) {
        return PackedFloats.pack(getVectorX(a) - getVectorX(b), getVectorY(a) - getVectorY(b));
    }

    /**
     * The mapper's points array is used as scratch space and must hold at least two floats; calls
     * that share one mapper must not overlap, because each one overwrites buffer[0] and buffer[1].
     */
    public static final long mapPoint(long point, PointMapper mapper) {
        float x = getVectorX(point);
        float y = getVectorY(point);
        float[] buffer = (float[]) mapper.points;
        buffer[0] = x;
        buffer[1] = y;
        ((Matrix) mapper.matrix).mapPoints(buffer);
        long mapped = PackedFloats.pack(buffer[0], buffer[1]);
        return PackedFloats.pack(Float.intBitsToFloat((int) (mapped >> 32)), Float.intBitsToFloat((int) (mapped & 0xffffffffL)));
    }

    /**
     * Double-checked locking: the volatile flag is read without the lock, then read again inside
     * it so only one thread queries UserManager at a time.
     */
    public static boolean isUserUnlocked(Context context) {
        if (directBootUnlocked) {
            return true;
        }
        synchronized (ThrowableWrapper.class) {
            if (!directBootUnlocked) {
                int attempt = 1;
                boolean unlocked;
                while (true) {
                    unlocked = false;
                    // At most two queries; if both throw, attempt reaches 3, the loop exits with
                    // unlocked false, and the method reports locked without caching the result.
                    if (attempt <= 2) {
                        if (userManager == null) {
                            userManager = context.getSystemService(UserManager.class);
                        }
                        UserManager manager = userManager;
                        // No UserManager service is treated as unlocked.
                        if (manager == null) {
                            unlocked = true;
                            break;
                        }
                        try {
                            // A user that is not running also counts as unlocked, so only a
                            // running, still-locked user yields false.
                            if (manager.isUserUnlocked() || !manager.isUserRunning(android.os.Process.myUserHandle())) {
                                unlocked = true;
                            }
                        } catch (NullPointerException e) {
                            Log.w("DirectBootUtils", "Failed to check if user is unlocked.", e);
                            userManager = null;
                            attempt++;
                            continue;
                        }
                    }
                    if (unlocked) {
                        userManager = null;
                    }
                    break;
                }
                if (unlocked) {
                    directBootUnlocked = true;
                }
                return unlocked;
            }
        }
        // Reached when another thread set the flag while this one waited for the lock.
        return true;
    }

    /**
     * Presence is checked in the android namespace on the raw parser, not through the TypedArray,
     * so values that only a theme or style supplies are not seen here.
     */
    public static boolean hasAttribute(XmlPullParser xmlPullParser, String attrName) {
        return xmlPullParser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null;
    }

    /**
     * Returns defaultValue when the XML omits the attribute, even if styledAttrs could resolve a
     * value for index.
     */
    public static int getIntAttribute(TypedArray styledAttrs, XmlPullParser parser, String attrName, int index, int defaultValue) {
        return !hasAttribute(parser, attrName) ? defaultValue : styledAttrs.getInt(index, defaultValue);
    }

    /**
     * Three outcomes: a color literal is wrapped directly with its ARGB data; anything else is
     * inflated from its resource ID; an absent attribute or a failed or null inflation gives a
     * ComplexColor holding 0.
     */
    public static ComplexColor loadComplexColor(TypedArray styledAttrs, XmlPullParser parser, Resources.Theme theme, String attrName, int index) {
        if (hasAttribute(parser, attrName)) {
            TypedValue typedValue = new TypedValue();
            styledAttrs.getValue(index, typedValue);
            int type = typedValue.type;
            // Plain color literal (TYPE_FIRST_COLOR_INT..TYPE_LAST_COLOR_INT).
            if (type >= 28 && type <= 31) {
                return new ComplexColor(null, null, typedValue.data);
            }
            Resources resources = styledAttrs.getResources();
            int resourceId = styledAttrs.getResourceId(index, 0);
            ComplexColor color;
            try {
                // getResourceId yields 0 when the value is not a reference, and any exception from
                // inflation is logged and treated as no color.
                color = ComplexColor.inflate(resources, resourceId, theme);
            } catch (Exception e) {
                Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
                color = null;
            }
            if (color != null) {
                return color;
            }
        }
        return new ComplexColor(null, null, 0);
    }

    /**
     * Without a theme, attributes resolve from resources only and theme attribute references stay
     * unresolved; with one, default style attribute and resource are both 0.
     */
    public static TypedArray obtainStyledAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        if (theme == null) {
            return res.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    /**
     * Each result is unmodifiable: 0 elements give the shared empty list, 1 a singleton, and more
     * an unmodifiable view that Arrays.asList backs with the varargs array itself.
     */
    public static <T> List<T> listOf(T... elements) {
        int length = elements.length;
        if (length != 0) {
            return length != 1 ? Collections.unmodifiableList(Arrays.asList(elements)) : Collections.singletonList(elements[0]);
        }
        return Collections.emptyList();
    }

    /**
     * Drops the fraction toward zero: 2.7 gives 2.0 and -2.7 gives -2.0; NaN becomes 0.0, while ±0
     * and ±infinity come back unchanged.
     */
    public static double truncateToInteger(double d) {
        if (Double.isNaN(d)) {
            return 0.0d;
        }
        if (!Double.isNaN(d) && !Double.isInfinite(d) && d != 0.0d && d != -0.0d) {
            return Math.floor(Math.abs(d)) * (d > 0.0d ? 1.0d : -1.0d);
        }
        return d;
    }

    /**
     * Truncates toward zero, then takes the remainder modulo 2^32, which keeps the sign of d; the
     * long-to-int cast keeps the low 32 bits. 4294967297.5 gives 1, -1.5 gives -1, and 3000000000
     * wraps to -1294967296.
     */
    public static int toInt32(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d) || d == 0.0d) {
            return 0;
        }
        return (int) (long) ((d > 0.0d ? 1 : -1) * Math.floor(Math.abs(d)) % 4.294967296E9d);
    }

    /**
     * Decimal places for areas: 0 from 1000 up, 1 from 100, 2 otherwise. The value is not made
     * absolute, so every negative number gets 2.
     */
    public static int precisionForMagnitude(double num) {
        if (num >= 1000.0d) {
            return 0;
        }
        return num >= 100.0d ? 1 : 2;
    }

    /**
     * Same scheme by absolute value with thresholds ten times higher: 12345.6 gives 0, -1500 gives
     * 1, 999 gives 2.
     */
    public static int precisionForAbsValue(double num) {
        double abs = Math.abs(num);
        if (abs >= 10000.0d) {
            return 0;
        }
        return abs >= 1000.0d ? 1 : 2;
    }

    /**
     * null, blank and "m2" in any case all become "m²"; only strings holding one of the two code
     * points tested below go through the replacements, and every other unit comes back unchanged.
     */
    public static String normalizeSquareMeterUnit(String unit) {
        if (unit == null || unit.trim().isEmpty()) {
            return "m²";
        }
        if ("m2".equalsIgnoreCase(unit)) {
            return "m²";
        }
        // Repair UTF-8 text that was decoded as Latin-1 (once or twice).
        return (unit.indexOf(194) >= 0 || unit.indexOf(195) >= 0) ? unit.replace("m\u00c2\u00b2", "m²").replace("m\u00c3\u201a\u00c2\u00b2", "m²") : unit;
    }

    /**
     * Gives the number alone with no unit. For areas, values strictly between 0 and 1 become "<1",
     * while 0 and negatives are formatted; e.g. 12.345 × 1 in "m²" gives "12.34", since
     * formatNumber truncates.
     */
    public static String formatDistanceValue(double distance, float multiplier, String unit) {
        String normalizeSquareMeterUnit = normalizeSquareMeterUnit(unit);
        double d = distance * multiplier;
        // The second normalization sees a value that is already normalized, so the area test
        // compares the same string that was computed above.
        if ("m²".equals(normalizeSquareMeterUnit(normalizeSquareMeterUnit))) {
            if (d <= 0.0d || d >= 1.0d) {
                return formatNumber(d, precisionForMagnitude(d));
            }
            return "<1";
        }
        return formatNumber(d, precisionForAbsValue(d));
    }

    /**
     * Same rules as formatDistanceValue, followed by a space and the normalized unit: 0.4 with
     * "m2" gives "<1 m²", and 12345.6 with "ft" gives "12345 ft".
     */
    public static String formatDistance(double distance, float multiplier, String unit) {
        String normalizeSquareMeterUnit = normalizeSquareMeterUnit(unit);
        double d = distance * multiplier;
        if ("m²".equals(normalizeSquareMeterUnit(normalizeSquareMeterUnit))) {
            if (d <= 0.0d || d >= 1.0d) {
                return StringUtils.appendAll(new StringBuilder().append(formatNumber(d, precisionForMagnitude(d))), " ", normalizeSquareMeterUnit);
            }
            return StringUtils.concat("<1 ", normalizeSquareMeterUnit).toString();
        }
        return formatNumber(d, precisionForAbsValue(d)) + " " + normalizeSquareMeterUnit;
    }

    public static String formatLength(float length, float multiplier, String unit) {
        float scaled = length * multiplier;
        // Going through Float.toString keeps the short decimal form: 0.1f widened directly is
        // 0.10000000149011612, but parsed from its string it is 0.1.
        double value = Double.parseDouble(Float.toString(scaled));
        // Only the exact unit "m" (not normalized, case-sensitive) uses magnitude precision and
        // the "<1" rule; any other unit uses absolute-value thresholds.
        int precisionForAbsValue = "m".equals(unit) ? precisionForMagnitude(value) : precisionForAbsValue(value);
        if ("m".equals(unit) && scaled > 0.0f && scaled < 1.0f) {
            return "<1";
        }
        return formatNumber(value, precisionForAbsValue);
    }

    /**
     * Truncates toward zero instead of rounding, then drops trailing zeros: 2.999 at precision 1
     * gives "2.9", 5.10 at precision 2 gives "5.1", -1.55 at precision 1 gives "-1.5".
     */
    public static String formatNumber(double value, int precision) {
        BigDecimal truncated = BigDecimal.valueOf(value).setScale(precision, RoundingMode.DOWN);
        String pattern = precision == 0 ? "0" : precision == 1 ? "0.#" : "0.##";
        // US symbols fix '.' as the decimal separator whatever the device locale is, and grouping
        // is turned off so 12345 prints without separators.
        DecimalFormatSymbols instance = DecimalFormatSymbols.getInstance(Locale.US);
        DecimalFormat decimalFormat = new DecimalFormat(pattern, instance);
        decimalFormat.setGroupingUsed(false);
        return decimalFormat.format(truncated);
    }

    /**
     * Maps fraction 0..0.5 onto the first weight falling from 1 to 0, and 0.5..1 onto the second
     * rising from 0 to 1; the other weight is 0. For example 0.25 gives [0.5, 0] and 0.75 gives
     * [0, 0.5]. weights needs at least two slots.
     */
    public static void computeHalfWeights(float fraction, float[] weights) {
        if (fraction <= 0.5F) {
            weights[0] = 1.0F - fraction * 2.0F;
            weights[1] = 0.0F;
            return;
        }
        weights[0] = 0.0F;
        weights[1] = fraction * 2.0F - 1.0F;
    }

    /**
     * Java-serializes the payload, then packs each 3 bytes into four 6-bit alphabet indexes; a
     * short final group reads its missing bytes as 0.
     */
    public static String encodeBase64Object(SerializablePayload payload) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(payload);
        objectOutputStream.close();
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        char[] alphabet = Base64Tables.ALPHABET;
        int length = byteArray.length;
        // dataLength is the number of characters that carry data and the output is rounded up to a
        // multiple of 4: for 4 bytes, dataLength is 6 and the output is 8, so positions 6 and 7
        // become '='.
        int dataLength = ((length * 4) + 2) / 3;
        char[] output = new char[((length + 2) / 3) * 4];
        int in = 0;
        int out = 0;
        while (in < length) {
            int first = byteArray[in++] & 255;
            int second = in < length ? byteArray[in++] & 255 : 0;
            int third = in < length ? byteArray[in++] & 255 : 0;
            int index0 = first >>> 2;
            int index1 = ((first & 3) << 4) | (second >>> 4);
            int index2 = ((second & 15) << 2) | (third >>> 6);
            int index3 = third & 63;
            char[] table = Base64Tables.ALPHABET;
            output[out] = table[index0];
            output[out + 1] = table[index1];
            // Positions past the encoded data are padded with '='.
            output[out + 2] = out + 2 < dataLength ? table[index2] : '=';
            output[out + 3] = out + 3 < dataLength ? table[index3] : '=';
            out += 4;
        }
        return new String(output);
    }

    /**
     * Reverses encodeBase64Object and deserializes the bytes with ObjectInputStream; bad input is
     * reported through illegalArg, and null is returned if that call comes back.
     */
    public static Object decodeBase64Object(String str) throws IOException, ClassNotFoundException {
        char[] alphabet = Base64Tables.ALPHABET;
        char[] chars = str.toCharArray();
        int length = chars.length;
        if (length % 4 != 0) {
            ComponentRegistrarDispatcher.illegalArg("Length of Base64 encoded input string is not a multiple of 4.");
            return null;
        }
        // Trailing '=' are dropped before sizing: 8 characters ending in "==" leave length 6, so
        // outputLength is 6 * 3 / 4 = 4 bytes.
        while (length > 0 && chars[length - 1] == '=') {
            length--;
        }
        int outputLength = (length * 3) / 4;
        byte[] bytes = new byte[outputLength];
        int in = 0;
        int out = 0;
        while (in < length) {
            char c0 = chars[in++];
            char c1 = chars[in++];
            // A final group with only two or three characters is filled with 'A'; the filler's
            // bits land only in bytes past outputLength, which the guards below skip.
            char c2 = in < length ? chars[in++] : 'A';
            char c3 = in < length ? chars[in++] : 'A';
            if (c0 > 127 || c1 > 127 || c2 > 127 || c3 > 127) {
                ComponentRegistrarDispatcher.illegalArg("Illegal character in Base64 encoded data.");
                return null;
            }
            byte[] table = Base64Tables.DECODE_TABLE;
            byte b0 = table[c0];
            byte b1 = table[c1];
            byte b2 = table[c2];
            byte b3 = table[c3];
            // Negative table entries mark characters outside the alphabet; characters above 127
            // are rejected first, before they are used as an index.
            if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
                ComponentRegistrarDispatcher.illegalArg("Illegal character in Base64 encoded data.");
                return null;
            }
            int second = ((b1 & 15) << 4) | (b2 >>> 2);
            int third = ((b2 & 3) << 6) | b3;
            bytes[out++] = (byte) ((b0 << 2) | (b1 >>> 4));
            if (out < outputLength) {
                bytes[out++] = (byte) second;
            }
            if (out < outputLength) {
                bytes[out++] = (byte) third;
            }
        }
        ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(bytes));
        Object readObject = objectInputStream.readObject();
        objectInputStream.close();
        return readObject;
    }

    public static CacheControlDirectives parseCacheControl(HeaderList headers) {
        headers.getClass();
        int size = headers.size();
        boolean canUseHeaderValue = true;
        String headerValue = null;
        boolean noCache = false;
        boolean noStore = false;
        int maxAgeSeconds = -1;
        int sMaxAgeSeconds = -1;
        boolean isPrivate = false;
        boolean isPublic = false;
        boolean mustRevalidate = false;
        int maxStaleSeconds = -1;
        int minFreshSeconds = -1;
        boolean onlyIfCached = false;
        boolean noTransform = false;
        boolean immutable = false;
        for (int index = 0; index < size; index++) {
            String name = headers.nameAt(index);
            String value = headers.valueAt(index);
            if (name.equalsIgnoreCase("Cache-Control")) {
                if (headerValue == null) {
                    headerValue = value;
                } else {
                    canUseHeaderValue = false;
                }
            } else {
                if (!name.equalsIgnoreCase("Pragma")) {
                    continue;
                }
                canUseHeaderValue = false;
            }
            int pos = 0;
            // "max-age=60, no-cache": "max-age" ends at '=', the parameter "60" runs to the comma,
            // the comma then reads as an empty directive that matches nothing, and "no-cache" ends
            // at the string end, where pos = end + 1 stops the loop.
            while (pos < value.length()) {
                int end = pos;
                while (end < value.length() && !TextSearch.containsChar("=,;", value.charAt(end))) {
                    end++;
                }
                String directive = TextSearch.trimmed(value.substring(pos, end)).toString();
                String parameter;
                // Only '=' introduces a parameter; a directive ended by ',', ';' or the string end
                // gets a null parameter.
                if (end != value.length() && value.charAt(end) != ',' && value.charAt(end) != ';') {
                    end++;
                    byte[] emptyBytes = HttpUtil.EMPTY_BYTES;
                    while (end < value.length() && (value.charAt(end) == ' ' || value.charAt(end) == '\t')) {
                        end++;
                    }
                    if (end < value.length() && value.charAt(end) == '"') {
                        // Quoted parameter runs up to the closing quote.
                        end++;
                        int closingQuote = TextSearch.indexOfChar(value, '"', end, 4);
                        parameter = value.substring(end, closingQuote);
                        pos = closingQuote + 1;
                    } else {
                        pos = end;
                        while (pos < value.length() && !TextSearch.containsChar(",;", value.charAt(pos))) {
                            pos++;
                        }
                        parameter = TextSearch.trimmed(value.substring(end, pos)).toString();
                    }
                } else {
                    pos = end + 1;
                    parameter = null;
                }
                if ("no-cache".equalsIgnoreCase(directive)) {
                    noCache = true;
                } else if ("no-store".equalsIgnoreCase(directive)) {
                    noStore = true;
                } else if ("max-age".equalsIgnoreCase(directive)) {
                    maxAgeSeconds = HttpUtil.toNonNegativeInt(-1, parameter);
                } else if ("s-maxage".equalsIgnoreCase(directive)) {
                    sMaxAgeSeconds = HttpUtil.toNonNegativeInt(-1, parameter);
                } else if ("private".equalsIgnoreCase(directive)) {
                    isPrivate = true;
                } else if ("public".equalsIgnoreCase(directive)) {
                    isPublic = true;
                } else if ("must-revalidate".equalsIgnoreCase(directive)) {
                    mustRevalidate = true;
                } else if ("max-stale".equalsIgnoreCase(directive)) {
                    // max-stale passes Integer.MAX_VALUE as the fallback to toNonNegativeInt,
                    // where the other numeric directives pass -1.
                    maxStaleSeconds = HttpUtil.toNonNegativeInt(Integer.MAX_VALUE, parameter);
                } else if ("min-fresh".equalsIgnoreCase(directive)) {
                    minFreshSeconds = HttpUtil.toNonNegativeInt(-1, parameter);
                } else if ("only-if-cached".equalsIgnoreCase(directive)) {
                    onlyIfCached = true;
                } else if ("no-transform".equalsIgnoreCase(directive)) {
                    noTransform = true;
                } else if ("immutable".equalsIgnoreCase(directive)) {
                    immutable = true;
                }
            }
        }
        String rawValue = canUseHeaderValue ? headerValue : null;
        return new CacheControlDirectives(noCache, noStore, maxAgeSeconds, sMaxAgeSeconds, isPrivate, isPublic, mustRevalidate, maxStaleSeconds, minFreshSeconds, onlyIfCached, noTransform, immutable, rawValue);
    }

    /**
     * Only a FailureResult triggers anything; it rethrows the stored throwable itself, checked or
     * not, and every other object passes through.
     */
    public static final void rethrowIfFailed(Object result) {
        if (result instanceof FailureResult) {
            throw rethrowUnchecked(((FailureResult) result).exception);
        }
    }

    /**
     * The high 32 bits hold x's float bits; the shift and int cast drop the low half.
     */
    public static final float getVectorX(long vector) {
        return Float.intBitsToFloat((int) (vector >> 32));
    }

    /**
     * The mask keeps the low 32 bits holding y, so the sign of x cannot leak into it.
     */
    public static final float getVectorY(long vector) {
        return Float.intBitsToFloat((int) (vector & 4294967295L));
    }

    public static final long addVectors(long a, long b) {
        return PackedFloats.pack(getVectorX(a) + getVectorX(b), getVectorY(a) + getVectorY(b));
    }

    /**
     * Divides by the Euclidean length, so (3, 4) has length 5 and gives (0.6, 0.8); a zero or NaN
     * length fails the > 0 test and goes to illegalArg, and 0L, the packed (0, 0), is returned if
     * that call comes back.
     */
    public static final long normalizeVector(long vector) {
        float vectorX = getVectorX(vector);
        float sqrt = (float) Math.sqrt((getVectorY(vector) * getVectorY(vector)) + (vectorX * vectorX));
        if (sqrt > 0.0f) {
            return divideVector(vector, sqrt);
        }
        ComponentRegistrarDispatcher.illegalArg("Can't get the direction of a 0-length vector");
        return 0L;
    }
}
