/*
 * Groups unrelated static helpers: polygon area from map coordinates, readers for size-prefixed
 * Parcel fields, temp-file and stream copying, lenient string formatting, and animation helpers.
 * The polygon path runs computePolygonArea or computeArea, which drop null points. They then try
 * closed loops formed by repeated coordinates (findSelfIntersections) and, for rings spanning at
 * most 5 degrees, a planar face search in local metres (computeOuterPolygon). Failing those, they
 * fall back to the whole ring's area from BundleCopier.measureArea. The Parcel readers share
 * readHeaderSize and leave the parcel positioned just past each field. Only cameraUpdateFactory
 * and the instance field direction among the fields are read here.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.TranslateAnimation;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

public final class PolygonAreaUtils {
    public static volatile InstanceHolder primaryHolder;
    public static volatile InstanceHolder secondaryHolder;
    /**
     * Must be assigned before getCameraUpdateFactory is called, which otherwise fails through
     * AppUtilityHelpers.checkNotNullWithMessage.
     */
    public static CameraUpdateFactoryDelegate cameraUpdateFactory;
    public static TranslateAnimation primaryTranslation;
    public static TranslateAnimation secondaryTranslation;
    public static int primaryCount;
    public static int secondaryCount;
    public static final UninitializedMarker cache = new UninitializedMarker(25);
    public static final ObjectPool pool = new ObjectPool(4);
    public static final Object lock = new Object();
    /**
     * Chooses the axis and sign used by translate: 0 moves along Y, 1 along negative X, any other
     * value along positive X.
     */
    public final int direction;

    public PolygonAreaUtils(int direction) {
        this.direction = direction;
    }

    /**
     * Returns null when the app has no cache directory or when none of the 100 candidate names
     * could be created.
     */
    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        int pid = android.os.Process.myPid();
        int tid = android.os.Process.myTid();
        // Process and thread ids in the prefix keep concurrent callers from racing for the same
        // names; the loop index then picks a free suffix.
        String prefix = ".font" + pid + "-" + tid + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                // createNewFile returns false when the name is taken, so the loop moves on to the
                // next index instead of reusing an existing file.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    /**
     * Solves start1 + t·d1 = start2 + u·d2, where d1 and d2 are the segment directions, by cross
     * products. For (0,0)-(2,0) against (1,-1)-(1,1): d1=(2,0), d2=(0,2), denominator 4, offset
     * (1,-1), t=(2-0)/4=0.5, u=(0+2)/4=0.5, so the point is (1,0).
     */
    public static SegmentIntersection intersectSegments(PlanePoint start1, PlanePoint end1, PlanePoint start2, PlanePoint end2) {
        double dx1 = end1.x - start1.x;
        double dy1 = end1.y - start1.y;
        double dx2 = end2.x - start2.x;
        double dy2 = end2.y - start2.y;
        double denominator = (dx1 * dy2) - (dy1 * dx2);
        // A near-zero cross product means the segments are parallel or collinear; no single
        // crossing point exists, so null is returned.
        if (Math.abs(denominator) <= 1.0E-4d) {
            return null;
        }
        double offsetX = start2.x - start1.x;
        double offsetY = start2.y - start1.y;
        double t = ((offsetX * dy2) - (offsetY * dx2)) / denominator;
        double u = ((offsetX * dy1) - (offsetY * dx1)) / denominator;
        // Both parameters may stray 1e-4 outside [0,1], so touches at or just past the endpoints
        // still count as hits.
        if (t >= -1.0E-4d && t <= 1.0001d && u >= -1.0E-4d && u <= 1.0001d) {
            return new SegmentIntersection(new PlanePoint((dx1 * t) + start1.x, (dy1 * t) + start1.y), t, u);
        }
        return null;
    }

    /**
     * First looks for a repeated vertex on a 1e-4 grid, then tests every pair of non-adjacent
     * edges, including the closing edge from the last point to the first. A repeat or a crossing
     * that isProper accepts returns true.
     */
    public static boolean hasSelfIntersection(ArrayList points) {
        HashSet keys = new HashSet();
        for (int i = 0; i < points.size(); i++) {
            String key = pointKey((PlanePoint) points.get(i));
            // A last point that repeats the first one only closes the ring
            boolean closesRing = i == points.size() - 1 && i > 0 && key.equals(pointKey((PlanePoint) points.get(0)));
            if (!closesRing && !keys.add(key)) {
                return true;
            }
        }
        // Edge i runs from point i to point (i + 1) % size, so the ring is treated as closed
        // without an explicit closing point.
        int size = points.size();
        for (int i = 0; i < size; i++) {
            PlanePoint start = (PlanePoint) points.get(i);
            int next = (i + 1) % size;
            PlanePoint end = (PlanePoint) points.get(next);
            for (int j = i + 1; j < size; j++) {
                // Skips the edge right after i and, through the wrap-around, the edge right before
                // it, because those share a vertex. With 4 points and i=0, j=1 and j=3 are skipped
                // and only j=2 is tested.
                if (i != j && next != j && (j + 1) % size != i) {
                    SegmentIntersection intersection = intersectSegments(start, end, (PlanePoint) points.get(j), (PlanePoint) points.get((j + 1) % size));
                    if (intersection != null && intersection.isProper()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Mutates args in place, replacing each element by its string form. A null becomes "null", and
     * a toString that throws becomes "<class@hash threw ExceptionClass>" after a warning is
     * logged. Placeholders are filled in order. Unmatched placeholders stay literal. Extra
     * arguments go at the end. For "x=%s" with 1 and 2 the result is "x=1 [2]".
     */
    public static String formatTemplate(String template, Object... args) {
        for (int i = 0; i < args.length; i++) {
            Object obj = args[i];
            if (obj == null) {
                obj = "null";
            } else {
                try {
                    obj = obj.toString();
                } catch (Exception e) {
                    String name = obj.getClass().getName();
                    String hexString = Integer.toHexString(System.identityHashCode(obj));
                    String description = name + '@' + hexString;
                    Logger.getLogger("com.google.common.base.Strings").log(Level.WARNING, description.length() != 0 ? "Exception during lenientFormat for ".concat(description) : new String("Exception during lenientFormat for "), e);
                    String exceptionName = e.getClass().getName();
                    obj = "<" + description + " threw " + exceptionName + ">";
                }
            }
            args[i] = obj;
        }
        int length = template.length();
        // Capacity guess of 16 characters per argument on top of the template length; the builder
        // grows if it is exceeded.
        StringBuilder builder = new StringBuilder(args.length * 16 + length);
        int start = 0;
        int argIndex = 0;
        while (argIndex < args.length) {
            // Only the exact two-character sequence "%s" is a placeholder; other percent sequences
            // are copied unchanged.
            int placeholder = template.indexOf("%s", start);
            if (placeholder == -1) {
                break;
            }
            builder.append((CharSequence) template, start, placeholder);
            builder.append(args[argIndex]);
            argIndex++;
            start = placeholder + 2;
        }
        builder.append((CharSequence) template, start, template.length());
        // Arguments without a placeholder are appended in brackets
        if (argIndex < args.length) {
            builder.append(" [");
            builder.append(args[argIndex]);
            for (int i = argIndex + 1; i < args.length; i++) {
                builder.append(", ");
                builder.append(args[i]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * Maps the whole content behind the Uri read-only. A MappedByteBuffer stays valid after its
     * channel and stream are closed, which is why both can be closed by the try-with-resources
     * blocks. Returns null when the resolver yields no descriptor or any IOException occurs.
     */
    public static MappedByteBuffer mapUriToBuffer(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        try (ParcelFileDescriptor descriptor = contentResolver.openFileDescriptor(uri, "r", null)) {
            if (descriptor == null) {
                return null;
            }
            try (FileInputStream fileInputStream = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel channel = fileInputStream.getChannel();
                long size = channel.size();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
            }
        } catch (IOException ignored) {
            return null;
        }
    }

    /**
     * A split whose parameter lies within 1e-7 of an existing one is dropped. Because each edge
     * list starts with t=0 and t=1, crossings landing on an edge's own endpoints add nothing.
     */
    public static void addIntersectionPoint(List splits, double t, PlanePoint point) {
        for (int i = 0; i < splits.size(); i++) {
            if (Math.abs(((SplitPoint) splits.get(i)).t - t) <= 1.0E-7d) {
                return;
            }
        }
        splits.add(new SplitPoint(t, point));
    }

    /**
     * Order of attempts: loops closed by a repeated coordinate, then face extraction when the
     * spread is 5 degrees or less, then the ring as one polygon. Fewer than three non-null points
     * gives no polygons and area 0.
     */
    public static PolygonResult computePolygonArea(ArrayList geoBoundaries) {
        ArrayList points = new ArrayList(geoBoundaries.size());
        for (Object obj : geoBoundaries) {
            LatLng latLng = (LatLng) obj;
            if (latLng != null) {
                points.add(latLng);
            }
        }
        if (points.size() < 3) {
            return new PolygonResult(Collections.emptyList(), 0.0d);
        }
        // A ring whose last point repeats its first already forms a loop here, so such input
        // returns through this branch.
        ArrayList loops = findSelfIntersections(points);
        if (!loops.isEmpty()) {
            return new PolygonResult(loops, totalArea(loops));
        }
        // Face extraction is skipped above a 5 degree spread. computeOuterPolygon also returns an
        // empty result for rings with no self-intersection, so simple rings reach the
        // single-polygon fallback.
        if (!isLargeSpread(points)) {
            PolygonResult outer = computeOuterPolygon(points);
            if (!outer.polygons.isEmpty()) {
                return outer;
            }
        }
        ArrayList single = new ArrayList();
        single.add(points);
        return new PolygonResult(single, Math.abs(BundleCopier.measureArea(points)));
    }

    /**
     * The ring is used as given; prev starts at the last index, so the closing edge is tested even
     * when the ring is not explicitly closed. A null point or ring, or fewer than three vertices,
     * gives false.
     */
    public static boolean isPointInPolygon(LatLng point, List<LatLng> ring, boolean boundaryInside) {
        if (point == null || ring == null || ring.size() < 3) {
            return false;
        }
        // Ray casting with longitude as x and latitude as y; a point on an edge counts as inside
        // only when boundaryInside is set.
        boolean inside = false;
        int prev = ring.size() - 1;
        for (int cur = 0; cur < ring.size(); cur++) {
            LatLng edgeStart = ring.get(prev);
            LatLng edgeEnd = ring.get(cur);
            double offsetX = point.longitude - edgeStart.longitude;
            double offsetY = point.latitude - edgeStart.latitude;
            double edgeX = edgeEnd.longitude - edgeStart.longitude;
            double edgeY = edgeEnd.latitude - edgeStart.latitude;
            // Zero cross product within 1e-12 means the point is collinear with the edge. A
            // non-positive dot product of (point-end) and (point-start) means it lies between the
            // endpoints, so it sits on the edge.
            if (Math.abs(offsetX * edgeY - edgeX * offsetY) <= 1.0E-12d
                    && (point.latitude - edgeEnd.latitude) * offsetY + (point.longitude - edgeEnd.longitude) * offsetX <= 0.0d) {
                return boundaryInside;
            }
            // Counts edges that straddle the point's latitude and cross east of it. The division
            // by edgeY is reached only when the straddle test is true, which guarantees edgeY is
            // not zero.
            if ((edgeStart.latitude > point.latitude) != (edgeEnd.latitude > point.latitude)
                    && point.longitude < edgeX * offsetY / edgeY + edgeStart.longitude) {
                inside = !inside;
            }
            prev = cur;
        }
        return inside;
    }

    /**
     * Adds to the caller's list, at index 0, a 0-to-0 animator whose duration equals the longest
     * duration plus start delay among the given animators. The set's first child then spans all
     * the others.
     */
    public static void playAnimatorsTogether(AnimatorSet animatorSet, ArrayList animators) {
        int size = animators.size();
        long duration = 0;
        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) animators.get(i);
            duration = Math.max(duration, animator.getDuration() + animator.getStartDelay());
        }
        // Placeholder animator that spans the whole set
        Animator placeholder = ValueAnimator.ofInt(0, 0);
        placeholder.setDuration(duration);
        animators.add(0, placeholder);
        animatorSet.playTogether(animators);
    }

    /**
     * Booleans travel as 4-byte ints, so the declared size must be 4; any nonzero value reads as
     * true.
     */
    public static boolean readBoolean(Parcel parcel, int header) {
        enforceSize(parcel, header, 4);
        return parcel.readInt() != 0;
    }

    /**
     * Also stored as a 4-byte int; the cast keeps only the low 8 bits.
     */
    public static byte readByte(Parcel parcel, int header) {
        enforceSize(parcel, header, 4);
        return (byte) parcel.readInt();
    }

    public static float readFloat(Parcel parcel, int header) {
        enforceSize(parcel, header, 4);
        return parcel.readFloat();
    }

    /**
     * A declared size of 0 means an absent value and yields null. Any other size must be exactly 4
     * or ParcelParseException is thrown.
     */
    public static Float readFloatObject(Parcel parcel, int header) {
        int size = readHeaderSize(parcel, header);
        if (size == 0) {
            return null;
        }
        enforceExactSize(parcel, size, 4);
        return Float.valueOf(parcel.readFloat());
    }

    /**
     * The same pattern is used by every nullable reader below. A size of 0 returns null without
     * reading. Otherwise the value is read and the position is forced to the field start plus the
     * declared size. The parcel then ends up past the field however many bytes the read used.
     */
    public static IBinder readStrongBinder(Parcel parcel, int header) {
        int size = readHeaderSize(parcel, header);
        // Captured after readHeaderSize, which may already have consumed an extended size int, so
        // it marks the first byte of the value.
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        IBinder binder = parcel.readStrongBinder();
        parcel.setDataPosition(dataPosition + size);
        return binder;
    }

    public static int readInt(Parcel parcel, int header) {
        enforceSize(parcel, header, 4);
        return parcel.readInt();
    }

    public static Integer readIntegerObject(Parcel parcel, int header) {
        int size = readHeaderSize(parcel, header);
        if (size == 0) {
            return null;
        }
        enforceExactSize(parcel, size, 4);
        return Integer.valueOf(parcel.readInt());
    }

    public static long readLong(Parcel parcel, int header) {
        enforceSize(parcel, header, 8);
        return parcel.readLong();
    }

    // The size sits in the upper 16 bits of the header; 0xFFFF means it follows as a separate int
    public static int readHeaderSize(Parcel parcel, int header) {
        // -65536 is the mask 0xFFFF0000; the comparison detects the all-ones escape value in the
        // upper 16 bits.
        if ((header & (-65536)) != -65536) {
            return (header >> 16) & 65535;
        }
        return parcel.readInt();
    }

    /**
     * Only FailureResult is replaced, by ThrowableWrapper.wrapThrowable applied to its exception;
     * any other object, including null, is returned unchanged.
     */
    public static final Object unwrapValue(Object obj) {
        return obj instanceof FailureResult ? ThrowableWrapper.wrapThrowable(((FailureResult) obj).exception) : obj;
    }

    /**
     * getClass serves as an explicit null check, throwing NullPointerException before the loop.
     * The cleared range is from inclusive, to exclusive, and from >= to clears nothing.
     */
    public static final void fillNulls(Object[] array, int from, int to) {
        array.getClass();
        while (from < to) {
            array[from] = null;
            from++;
        }
    }

    /**
     * Advances past a field without decoding it, using the same size rule as the readers.
     */
    public static void skipParcelField(Parcel parcel, int header) {
        int size = readHeaderSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    /**
     * Reads the object header and returns the position where the object's fields end, for passing
     * later to checkParcelEnd. The size is read before the marker check, so an extended size int
     * is consumed even when the check fails.
     */
    public static int readObjectHeader(Parcel parcel) {
        int header = parcel.readInt();
        int size = readHeaderSize(parcel, header);
        int start = parcel.dataPosition();
        // The cast keeps the low 16 bits of the header, which must equal the fixed marker value
        // 20293.
        if (((char) header) != 20293) {
            throw new ParcelParseException("Expected object header. Got 0x".concat(String.valueOf(Integer.toHexString(header))), parcel);
        }
        int end = size + start;
        // end < start catches int overflow from a huge size; end past dataSize rejects sizes
        // larger than the parcel holds.
        if (end < start || end > parcel.dataSize()) {
            throw new ParcelParseException("Size read is invalid start=" + start + " end=" + end, parcel);
        }
        return end;
    }

    /**
     * Reads the field's size itself; enforceExactSize is the variant for a size the caller already
     * has.
     */
    public static void enforceSize(Parcel parcel, int header, int expected) {
        int size = readHeaderSize(parcel, header);
        if (size != expected) {
            String hexString = Integer.toHexString(size);
            String message = StringUtils.appendAll(new StringBuilder().append("Expected size ").append(expected).append(" got ").append(size), " (0x", hexString, ")");
            throw new ParcelParseException(message, parcel);
        }
    }

    /**
     * Renders length elements starting at offset in bracketed, comma-separated form. An element
     * that is the collection itself prints as "(this Collection)" rather than recursing into its
     * own toString.
     */
    public static final String arrayToString(Object[] array, int offset, int length, BackingCollection collection) {
        StringBuilder builder = new StringBuilder((length * 3) + 2);
        builder.append("[");
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            Object obj = array[offset + i];
            if (obj == collection) {
                builder.append("(this Collection)");
            } else {
                builder.append(obj);
            }
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Reads the static field once so the null check and the returned value refer to the same
     * reference.
     */
    public static CameraUpdateFactoryDelegate getCameraUpdateFactory() {
        CameraUpdateFactoryDelegate delegate = cameraUpdateFactory;
        AppUtilityHelpers.checkNotNullWithMessage(delegate, "CameraUpdateFactory is not initialized");
        return delegate;
    }

    /**
     * Keeps each vertex's neighbour list free of duplicates; computeOuterPolygon calls it in both
     * directions, so the graph stays undirected.
     */
    public static void addAdjacency(HashMap adjacency, int vertexIdx, int outgoingIdx) {
        ArrayList neighbors = (ArrayList) adjacency.get(vertexIdx);
        if (neighbors == null) {
            neighbors = new ArrayList();
            adjacency.put(vertexIdx, neighbors);
        }
        if (neighbors.contains(outgoingIdx)) {
            return;
        }
        neighbors.add(outgoingIdx);
    }

    public static void enforceExactSize(Parcel parcel, int size, int expected) {
        if (size == expected) {
            return;
        }
        String hexString = Integer.toHexString(size);
        String message = StringUtils.appendAll(new StringBuilder().append("Expected size ").append(expected).append(" got ").append(size), " (0x", hexString, ")");
        throw new ParcelParseException(message, parcel);
    }

    /**
     * Expects a closed ring whose last entry repeats the first, hence at least 4 entries. The
     * closing entry is dropped. It rejects rings with fewer than 3 distinct coordinates, rings
     * already seen in any rotation or direction, and rings with absolute measured area of 0.001 or
     * less.
     */
    public static void addPolygonIfUnique(ArrayList ring, HashSet seen, ArrayList output) {
        if (ring.size() < 4) {
            return;
        }
        ArrayList points = new ArrayList(ring.size() - 1);
        HashSet distinctKeys = new HashSet();
        for (int i = 0; i < ring.size() - 1; i++) {
            LatLng latLng = (LatLng) ring.get(i);
            points.add(latLng);
            distinctKeys.add(latLngKey(latLng));
        }
        if (points.size() < 3 || distinctKeys.size() < 3) {
            return;
        }
        ArrayList keys = new ArrayList(points.size());
        for (Object point : points) {
            keys.add(latLngKey((LatLng) point));
        }
        int startIndex = 0;
        // Finds the first position holding the lexicographically smallest key, so every rotation
        // of the same loop starts at the same vertex.
        for (int i = 1; i < keys.size(); i++) {
            if (((String) keys.get(i)).compareTo((String) keys.get(startIndex)) < 0) {
                startIndex = i;
            }
        }
        // Canonical key: smallest rotation read in either direction
        StringBuilder forward = new StringBuilder();
        StringBuilder backward = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            if (i > 0) {
                forward.append('|');
                backward.append('|');
            }
            forward.append((String) keys.get((startIndex + i) % keys.size()));
            // Java's remainder can be negative when startIndex - i < 0, so the index is wrapped
            // back into range.
            int index = (startIndex - i) % keys.size();
            if (index < 0) {
                index += keys.size();
            }
            backward.append((String) keys.get(index));
        }
        String canonical = forward.toString().compareTo(backward.toString()) <= 0 ? forward.toString() : backward.toString();
        // The key is recorded before the area test, so a near-zero ring still marks its key as
        // seen.
        if (!seen.add(canonical) || Math.abs(BundleCopier.measureArea(points)) <= 0.001d) {
            return;
        }
        output.add(points);
    }

    /**
     * Splits every edge at its crossings with other edges and builds an undirected graph of the
     * pieces. It then walks the faces of that graph, discards the outer face, and converts the
     * remaining faces back to LatLng rings. Faces whose centroid lies inside a larger face are
     * kept but left out of the area sum. A ring that does not cross itself yields the EMPTY
     * result.
     */
    public static PolygonResult computeOuterPolygon(ArrayList list) {
        LocalProjection projection = LocalProjection.around(list);
        ArrayList projected = projection.project(list);
        if (!hasSelfIntersection(projected)) {
            return PolygonResult.EMPTY;
        }
        VertexIndex vertexIndex = new VertexIndex(22);
        HashMap adjacency = new HashMap();
        int size = projected.size();
        // One split list per edge, seeded with the edge's endpoints at t=0 and t=1 so that sorting
        // gives the full chain of sub-edge boundaries.
        ArrayList segmentSplits = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            ArrayList splits = new ArrayList();
            PlanePoint start = (PlanePoint) projected.get(i);
            PlanePoint end = (PlanePoint) projected.get((i + 1) % size);
            splits.add(new SplitPoint(0.0d, start));
            splits.add(new SplitPoint(1.0d, end));
            segmentSplits.add(splits);
        }
        for (int i = 0; i < size; i++) {
            PlanePoint start = (PlanePoint) projected.get(i);
            int next = (i + 1) % size;
            PlanePoint end = (PlanePoint) projected.get(next);
            for (int j = i + 1; j < size; j++) {
                // Same non-adjacent pair rule as hasSelfIntersection. A crossing found here is
                // added to both edges: at t on edge i and at u on edge j.
                if (i != j && next != j && (j + 1) % size != i) {
                    SegmentIntersection intersection = intersectSegments(start, end, (PlanePoint) projected.get(j), (PlanePoint) projected.get((j + 1) % size));
                    if (intersection != null) {
                        PlanePoint point = intersection.point;
                        if (intersection.isProper()) {
                            addIntersectionPoint((List) segmentSplits.get(i), intersection.t, point);
                            addIntersectionPoint((List) segmentSplits.get(j), intersection.u, point);
                        }
                    }
                }
            }
        }
        int splitCount = 0;
        for (Object splits : segmentSplits) {
            // Each list holds its two endpoints, so subtracting 2 counts only added crossing
            // points.
            splitCount += ((ArrayList) splits).size() - 2;
        }
        Log.d("PolyArea", "extractGraphFaces: segmentCount=" + size + " intersectionSplits=" + splitCount);
        for (int i = 0; i < size; i++) {
            ArrayList splits = (ArrayList) segmentSplits.get(i);
            Collections.sort(splits, new SplitPointComparator(6));
            for (int k = 0; k < splits.size() - 1; k++) {
                PlanePoint from = ((SplitPoint) splits.get(k)).point;
                PlanePoint to = ((SplitPoint) splits.get(k + 1)).point;
                double dx = from.x - to.x;
                double dy = from.y - to.y;
                // Sub-edges shorter than 1e-4 (squared length 1e-8) are dropped so nearly
                // coincident points do not create zero-length edges.
                if (!((dy * dy) + (dx * dx) <= 1.0E-8d)) {
                    // Graph nodes are the ids returned by vertexIndex, and pointAt maps them back
                    // to coordinates later.
                    int fromId = vertexIndex.indexOf(from);
                    int toId = vertexIndex.indexOf(to);
                    addAdjacency(adjacency, fromId, toId);
                    addAdjacency(adjacency, toId, fromId);
                }
            }
        }
        FaceSet faceSet;
        if (adjacency.isEmpty()) {
            faceSet = FaceSet.EMPTY;
        } else {
            Log.d("PolyArea", "adjacency vertices=" + adjacency.size());
            // Order each vertex's neighbours by angle around it
            for (Map.Entry entry : (Set<Map.Entry>) adjacency.entrySet()) {
                PlanePoint center = vertexIndex.pointAt((Integer) entry.getKey());
                // AngleComparator orders each neighbour list around its vertex. The face walk
                // below depends on this order to choose the next edge.
                Collections.sort((ArrayList) entry.getValue(), new AngleComparator(vertexIndex, 0, center));
            }
            HashSet visitedEdges = new HashSet();
            ArrayList faces = new ArrayList();
            ArrayList faceAreas = new ArrayList();
            for (Integer vertex : (Set<Integer>) adjacency.keySet()) {
                ArrayList neighbors = (ArrayList) adjacency.get(vertex);
                int startVertex = vertex.intValue();
                for (int n = 0; n < neighbors.size(); n++) {
                    int firstNeighbor = ((Integer) neighbors.get(n)).intValue();
                    // A directed edge is packed into a long: source id in the high 32 bits, target
                    // id masked into the low 32 bits, so each ordered pair gets its own key.
                    if (!visitedEdges.contains(((long) startVertex << 32) ^ (firstNeighbor & 0xffffffffL))) {
                        // Walk the face to the left of the directed edge
                        ArrayList face = new ArrayList();
                        // Caps the walk at eight steps per vertex, and at least 16, so an
                        // inconsistent neighbour order cannot loop forever; a capped walk discards
                        // the face.
                        int maxSteps = Math.max(16, adjacency.size() * 8);
                        int current = startVertex;
                        int nextVertex = firstNeighbor;
                        int steps = 0;
                        while (true) {
                            if (steps >= maxSteps) {
                                face = null;
                                break;
                            }
                            visitedEdges.add((nextVertex & 0xffffffffL) ^ ((long) current << 32));
                            face.add(Integer.valueOf(current));
                            ArrayList nextNeighbors = (ArrayList) adjacency.get(nextVertex);
                            if (nextNeighbors == null || nextNeighbors.isEmpty()) {
                                face = null;
                                break;
                            }
                            // At each vertex the walk finds the edge it arrived by in the sorted
                            // neighbour list. It then leaves by the entry just before it, wrapping
                            // from index 0 to the last entry.
                            int index = nextNeighbors.indexOf(current);
                            if (index < 0) {
                                face = null;
                                break;
                            }
                            index--;
                            int following = ((Integer) nextNeighbors.get((nextNeighbors.size() + index) % nextNeighbors.size())).intValue();
                            // The face is complete once the walk would repeat the starting
                            // directed edge.
                            if (nextVertex == startVertex && following == firstNeighbor) {
                                break;
                            }
                            current = nextVertex;
                            nextVertex = following;
                            steps++;
                        }
                        // Walks that hit a dead end or the step cap are null. Faces with fewer
                        // than 3 vertices, or absolute area 0.001 or less, are discarded.
                        if (face != null && face.size() >= 3) {
                            double area = signedArea(face, vertexIndex);
                            if (Math.abs(area) > 0.001d) {
                                faces.add(face);
                                faceAreas.add(Double.valueOf(area));
                            }
                        }
                    }
                }
            }
            if (faces.isEmpty()) {
                faceSet = FaceSet.EMPTY;
            } else {
                // Picks the vertex with the smallest x, breaking ties by smallest y; a vertex on
                // the hull's boundary must lie on the outer face.
                double minX = Double.MAX_VALUE;
                double minY = Double.MAX_VALUE;
                int extremalVertex = -1;
                for (Integer vertex : (Set<Integer>) adjacency.keySet()) {
                    PlanePoint point = vertexIndex.pointAt(vertex);
                    double x = point.x;
                    double y = point.y;
                    if (x < minX || (x == minX && y < minY)) {
                        extremalVertex = vertex;
                        minY = y;
                        minX = x;
                    }
                }
                int outerIndex = -1;
                if (extremalVertex != -1) {
                    ArrayList neighbors = (ArrayList) adjacency.get(extremalVertex);
                    if (neighbors != null && !neighbors.isEmpty()) {
                        // The face that holds the directed edge from the extremal vertex to this
                        // neighbour is taken as the outer face.
                        int outerEdgeTo = (Integer) StringUtils.getFromEnd(neighbors, 1);
                        Log.d("PolyArea", "extremal vertex=" + extremalVertex + " outerEdgeTo=" + outerEdgeTo);
                        search:
                        {
                            for (int f = 0; f < faces.size(); f++) {
                                ArrayList face = (ArrayList) faces.get(f);
                                for (int v = 0; v < face.size(); v++) {
                                    if (((Integer) face.get(v)).intValue() == extremalVertex && ((Integer) face.get((v + 1) % face.size())).intValue() == outerEdgeTo) {
                                        outerIndex = f;
                                        break search;
                                    }
                                }
                            }
                            // Reached only if no face holds that edge; the face with the largest
                            // absolute area is then assumed to be the outer one.
                            Log.d("PolyArea", "WARNING: extremal vertex edge not found in any face, using max-area fallback");
                            double maxArea = -1.0d;
                            for (int f = 0; f < faces.size(); f++) {
                                double area = Math.abs(signedArea((List) faces.get(f), vertexIndex));
                                if (area > maxArea) {
                                    maxArea = area;
                                    outerIndex = f;
                                }
                            }
                        }
                    }
                }
                Log.d("PolyArea", "outerIndex=" + outerIndex + " (extremal vertex)");
                ArrayList innerFaces = new ArrayList();
                ArrayList innerAreas = new ArrayList();
                for (int f = 0; f < faces.size(); f++) {
                    // Every face except the one at outerIndex is kept. If outerIndex stayed -1,
                    // none is removed.
                    if (f != outerIndex) {
                        innerFaces.add((ArrayList) faces.get(f));
                        innerAreas.add((Double) faceAreas.get(f));
                    }
                }
                faceSet = new FaceSet(innerFaces, innerAreas);
            }
        }
        ArrayList keptFaces = faceSet.faces;
        ArrayList keptAreas = faceSet.areas;
        if (keptFaces.isEmpty()) {
            return PolygonResult.EMPTY;
        }
        ArrayList facePoints = new ArrayList();
        for (Object faceObj : keptFaces) {
            ArrayList ids = (ArrayList) faceObj;
            ArrayList points = new ArrayList(ids.size());
            for (Object id : ids) {
                points.add(vertexIndex.pointAt(((Integer) id).intValue()));
            }
            facePoints.add(points);
        }
        boolean[] contained = new boolean[keptFaces.size()];
        for (int f = 0; f < keptFaces.size(); f++) {
            List ids = (ArrayList) keptFaces.get(f);
            // The polygon centroid formula divides by six times the signed area. For the square
            // (0,0),(1,0),(1,1),(0,1) the area is 1, sumX and sumY are both 3, and the centroid is
            // (0.5, 0.5).
            double sixArea = ((Double) keptAreas.get(f)) * 6.0d;
            PlanePoint centroid;
            if (Math.abs(sixArea) <= 0.001d) {
                centroid = null;
            } else {
                int count = ids.size();
                double sumX = 0.0d;
                double sumY = 0.0d;
                int v = 0;
                while (v < count) {
                    PlanePoint p1 = vertexIndex.pointAt((Integer) ids.get(v));
                    v++;
                    PlanePoint p2 = vertexIndex.pointAt((Integer) ids.get(v % count));
                    double cross = (p1.x * p2.y) - (p2.x * p1.y);
                    sumX = (p1.x + p2.x) * cross + sumX;
                    sumY = (p1.y + p2.y) * cross + sumY;
                }
                centroid = new PlanePoint(sumX / sixArea, sumY / sixArea);
            }
            if (centroid != null) {
                double ownArea = Math.abs(((Double) keptAreas.get(f)).doubleValue());
                for (int other = 0; other < facePoints.size(); other++) {
                    // Only faces with strictly larger absolute area are checked, so two faces of
                    // equal area never mark each other as contained.
                    if (other != f && !(Math.abs(((Double) keptAreas.get(other)).doubleValue()) <= ownArea)) {
                        List polygon = (List) facePoints.get(other);
                        boolean inside = false;
                        if (polygon.size() >= 3) {
                            // Ray casting; a point on an edge counts as inside
                            int prev = polygon.size() - 1;
                            for (int cur = 0; cur < polygon.size(); cur++) {
                                PlanePoint edgeStart = (PlanePoint) polygon.get(prev);
                                PlanePoint edgeEnd = (PlanePoint) polygon.get(cur);
                                double px = centroid.x;
                                double py = centroid.y;
                                double offsetX = px - edgeStart.x;
                                double offsetY = py - edgeStart.y;
                                double edgeY = edgeEnd.y - edgeStart.y;
                                double scaled = (edgeEnd.x - edgeStart.x) * offsetY;
                                // Same ray casting as isPointInPolygon, but in metres with a 1e-4
                                // tolerance; a centroid on an edge of the larger face counts as
                                // inside.
                                if (!(Math.abs(offsetX * edgeY - scaled) > 1.0E-4d) && (py - edgeEnd.y) * offsetY + (px - edgeEnd.x) * offsetX <= 1.0E-4d) {
                                    inside = true;
                                    break;
                                }
                                if ((edgeStart.y > py) != (edgeEnd.y > py) && px < scaled / edgeY + edgeStart.x) {
                                    inside = !inside;
                                }
                                prev = cur;
                            }
                        }
                        if (inside) {
                            contained[f] = true;
                            Log.d("PolyArea", "  render: face " + f + " is CONTAINED in another");
                            break;
                        }
                    }
                }
            }
        }
        HashSet seenKeys = new HashSet();
        ArrayList polygons = new ArrayList();
        double areaSum = 0.0d;
        for (int f = 0; f < keptFaces.size(); f++) {
            ArrayList ids = (ArrayList) keptFaces.get(f);
            ArrayList ring = new ArrayList(ids.size());
            for (Object id : ids) {
                PlanePoint point = vertexIndex.pointAt((Integer) id);
                // Convert local metres back to degrees
                double latitude = point.y / 111320.0d + projection.originLatitude;
                // Metres per degree of longitude shrink with the cosine of latitude, so the
                // longitude scale is taken at the point's own latitude.
                double metresPerDegree = Math.cos(Math.toRadians(latitude)) * 111320.0d;
                double longitude = point.x / metresPerDegree + projection.originLongitude;
                ring.add(new LatLng(latitude, longitude));
            }
            // Contained faces are not added to the area, so nested faces are not counted twice;
            // they are still passed on as polygons.
            if (!contained[f] && ring.size() >= 3) {
                areaSum = Math.abs(BundleCopier.measureArea(ring)) + areaSum;
            }
            // Closes the ring by repeating its first point, the form addPolygonIfUnique expects
            // before it strips that point again.
            ArrayList closed = new ArrayList(ring.size() + 1);
            closed.addAll(ring);
            if (!ring.isEmpty()) {
                closed.add((LatLng) ring.get(0));
            }
            addPolygonIfUnique(closed, seenKeys, polygons);
        }
        Log.d("PolyArea", "final polygons=" + polygons.size());
        return new PolygonResult(polygons, areaSum);
    }

    /**
     * True when the bounding box spans more than 5 degrees in latitude or longitude. An empty list
     * leaves the extremes at their starting values, so both differences are negative and the
     * result is false.
     */
    public static boolean isLargeSpread(ArrayList geoBoundaries) {
        double minLatitude = Double.MAX_VALUE;
        double maxLatitude = -1.7976931348623157E308d;
        double minLongitude = Double.MAX_VALUE;
        double maxLongitude = -1.7976931348623157E308d;
        for (Object obj : geoBoundaries) {
            LatLng latLng = (LatLng) obj;
            double latitude = latLng.latitude;
            if (latitude < minLatitude) {
                minLatitude = latitude;
            }
            if (latitude > maxLatitude) {
                maxLatitude = latitude;
            }
            double longitude = latLng.longitude;
            if (longitude < minLongitude) {
                minLongitude = longitude;
            }
            if (longitude > maxLongitude) {
                maxLongitude = longitude;
            }
        }
        return maxLatitude - minLatitude > 5.0d || maxLongitude - minLongitude > 5.0d;
    }

    /**
     * Shoelace formula over vertex ids, wrapping from the last vertex to the first. The unit
     * square listed counter-clockwise gives +1 and clockwise gives -1.
     */
    public static double signedArea(List indices, VertexIndex resolver) {
        int size = indices.size();
        double sum = 0.0d;
        int i = 0;
        while (i < size) {
            PlanePoint current = resolver.pointAt((Integer) indices.get(i));
            i++;
            PlanePoint next = resolver.pointAt((Integer) indices.get(i % size));
            sum += (current.x * next.y) - (next.x * current.y);
        }
        return sum / 2.0d;
    }

    /**
     * Null rings and rings with fewer than 3 points are skipped; each remaining ring adds its
     * absolute measured area.
     */
    public static double totalArea(ArrayList rings) {
        double sum = 0.0d;
        for (Object ring : rings) {
            List list = (List) ring;
            if (list != null && list.size() >= 3) {
                sum = Math.abs(BundleCopier.measureArea(list)) + sum;
            }
        }
        return sum;
    }

    /**
     * Truncates and writes the file from the stream in 1024-byte chunks. Disk writes are allowed
     * for this thread during the copy, and the previous StrictMode policy is restored on every
     * exit path. An IOException returns false. Other throwables are rethrown after the output is
     * closed. The input stream is left open.
     */
    public static boolean copyStreamToFile(File file, InputStream inputStream) {
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream outputStream = null;
        try {
            try {
                outputStream = new FileOutputStream(file, false);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
                StrictMode.setThreadPolicy(oldPolicy);
                return true;
            } catch (IOException e) {
                Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                StrictMode.setThreadPolicy(oldPolicy);
                return false;
            }
        } catch (Throwable th) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            StrictMode.setThreadPolicy(oldPolicy);
            throw th;
        }
    }

    public static Bundle readBundle(Parcel parcel, int header) {
        int size = readHeaderSize(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Bundle bundle = parcel.readBundle();
        parcel.setDataPosition(dataPosition + size);
        return bundle;
    }

    public static byte[] readByteArray(Parcel parcel, int header) {
        int size = readHeaderSize(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        byte[] bytes = parcel.createByteArray();
        parcel.setDataPosition(dataPosition + size);
        return bytes;
    }

    /**
     * The payload is an int count followed by that many byte arrays, each read with
     * createByteArray.
     */
    public static byte[][] readByteArrays(Parcel parcel, int header) {
        int size = readHeaderSize(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        int count = parcel.readInt();
        byte[][] arrays = new byte[count][];
        for (int i = 0; i < count; i++) {
            arrays[i] = parcel.createByteArray();
        }
        parcel.setDataPosition(dataPosition + size);
        return arrays;
    }

    public static int[] readIntArray(Parcel parcel, int header) {
        int size = readHeaderSize(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        int[] values = parcel.createIntArray();
        parcel.setDataPosition(dataPosition + size);
        return values;
    }

    public static Parcelable readParcelable(Parcel parcel, int header, Parcelable.Creator creator) {
        int size = readHeaderSize(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Parcelable parcelable = (Parcelable) creator.createFromParcel(parcel);
        parcel.setDataPosition(dataPosition + size);
        return parcelable;
    }

    /**
     * Each time a coordinate repeats at least two positions after its previous occurrence, the
     * points between the two occurrences, inclusive, form a closed loop. For A B C A D the loop A
     * B C A is found at index 3. lastSeen keeps the latest index, so each loop spans consecutive
     * occurrences only. A gap of exactly 2 gives three entries, which addPolygonIfUnique rejects.
     */
    public static ArrayList findSelfIntersections(ArrayList geoBoundaries) {
        HashMap lastSeen = new HashMap();
        HashSet seen = new HashSet();
        ArrayList loops = new ArrayList();
        for (int i = 0; i < geoBoundaries.size(); i++) {
            String key = latLngKey((LatLng) geoBoundaries.get(i));
            Integer previous = (Integer) lastSeen.get(key);
            if (previous != null && i - previous.intValue() >= 2) {
                addPolygonIfUnique(new ArrayList(geoBoundaries.subList(previous.intValue(), i + 1)), seen, loops);
            }
            lastSeen.put(key, Integer.valueOf(i));
        }
        return loops;
    }

    /**
     * Works from the canonical path. The mkdirs result is not relied on; the isDirectory check
     * covers both created and already existing directories. A file with no parent returns without
     * doing anything.
     */
    public static void mkdirParents(File file) throws IOException {
        File parentFile = file.getCanonicalFile().getParentFile();
        if (parentFile == null) {
            return;
        }
        parentFile.mkdirs();
        if (parentFile.isDirectory()) {
            return;
        }
        throw new IOException("Unable to create parent directories of " + file);
    }

    public static String readString(Parcel parcel, int header) {
        int size = readHeaderSize(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String string = parcel.readString();
        parcel.setDataPosition(dataPosition + size);
        return string;
    }

    public static Object[] readTypedArray(Parcel parcel, int header, Parcelable.Creator creator) {
        int size = readHeaderSize(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Object[] array = parcel.createTypedArray(creator);
        parcel.setDataPosition(dataPosition + size);
        return array;
    }

    public static ArrayList readTypedList(Parcel parcel, int header, Parcelable.Creator creator) {
        int size = readHeaderSize(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList list = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(dataPosition + size);
        return list;
    }

    /**
     * Rounds to a grid of 1e-6 degrees, so (12.3456789, 0.5) becomes "12345679:500000" and points
     * within rounding distance share a key.
     */
    public static String latLngKey(LatLng point) {
        long latitudeKey = Math.round(point.latitude * 1000000.0d);
        long longitudeKey = Math.round(point.longitude * 1000000.0d);
        StringBuilder builder = new StringBuilder();
        builder.append(latitudeKey);
        builder.append(":");
        builder.append(longitudeKey);
        return builder.toString();
    }

    /**
     * Rounds to a grid of 1e-4 plane units; x=1.23456 maps to 12346.
     */
    public static String pointKey(PlanePoint point) {
        long xKey = Math.round(point.x / 1.0E-4d);
        long yKey = Math.round(point.y / 1.0E-4d);
        StringBuilder builder = new StringBuilder();
        builder.append(xKey);
        builder.append(":");
        builder.append(yKey);
        return builder.toString();
    }

    /**
     * Locale.US keeps a dot as the decimal separator whatever the device locale is.
     */
    public static String formatLatLngList(ArrayList list) {
        if (list.isEmpty()) {
            return "[]";
        }
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            LatLng latLng = (LatLng) list.get(i);
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(i);
            builder.append(':');
            builder.append(String.format(Locale.US, "%.6f/%.6f", Double.valueOf(latLng.latitude), Double.valueOf(latLng.longitude)));
        }
        builder.append(']');
        return builder.toString();
    }

    /**
     * end comes from readObjectHeader; any other position means the fields of the object were
     * under- or over-read.
     */
    public static void checkParcelEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() == end) {
            return;
        }
        String message = StringBuilderUtils.appendInt(new StringBuilder(), "Overread allowed size end=", end);
        throw new ParcelParseException(message, parcel);
    }

    /**
     * Order of attempts differs from computePolygonArea. A ring within 5 degrees that does not
     * cross itself returns its absolute area directly. A crossing ring tries face extraction first
     * and keeps a positive area. Then loops from repeated coordinates are summed. Otherwise the
     * absolute area of the whole ring is returned.
     */
    public static AreaResult computeArea(ArrayList listOfComponents) {
        if (listOfComponents.size() < 3) {
            formatLatLngList(listOfComponents);
            return new AreaResult(0.0d);
        }
        ArrayList points = new ArrayList(listOfComponents.size());
        for (Object obj : listOfComponents) {
            LatLng latLng = (LatLng) obj;
            if (latLng != null) {
                points.add(latLng);
            }
        }
        if (points.size() < 3) {
            formatLatLngList(points);
            return new AreaResult(0.0d);
        }
        // Signed area of the original ring, kept for the simple and fallback cases.
        double area = BundleCopier.measureArea(points);
        formatLatLngList(points);
        if (!isLargeSpread(points)) {
            if (!hasSelfIntersection(LocalProjection.around(points).project(points))) {
                return new AreaResult(Math.abs(area));
            }
            PolygonResult outer = computeOuterPolygon(points);
            if (!outer.polygons.isEmpty()) {
                double outerArea = outer.area;
                if (outerArea > 0.0d) {
                    return new AreaResult(outerArea);
                }
            }
        }
        double loopArea = totalArea(findSelfIntersections(points));
        if (loopArea > 0.0d) {
            return new AreaResult(loopArea);
        }
        return new AreaResult(Math.abs(area));
    }

    /**
     * Null checks on builder and value. Stores name and the TextTrimmer result for value as two
     * consecutive entries of namesAndValues; the name is added unchanged.
     */
    public static final void addHeaderLenient(HeadersBuilder builder, String name, String value) {
        builder.getClass();
        value.getClass();
        ArrayList namesAndValues = (ArrayList) builder.namesAndValues;
        namesAndValues.add(name);
        namesAndValues.add(TextTrimmer.trim(value).toString());
    }

    /**
     * Starts a view animation along the axis chosen by direction; case 1 negates the offset, so it
     * moves the view the other way along X.
     */
    public final ViewPropertyAnimator translate(int offset, View view) {
        switch (direction) {
            case 0:
                return view.animate().translationY(offset);
            case 1:
                return view.animate().translationX(-offset);
            default:
                return view.animate().translationX(offset);
        }
    }
}
