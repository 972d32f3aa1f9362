// Part of the in-memory stand-in for the Google Maps service (not served here; it renders
// nothing): IGoogleMapDelegate, one map's state, and the input a run or test can simulate.
package com.google.android.gms.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Parcel;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the camera (start (0,0) at zoom 2), map type, padding, my-location flag, UI settings,
 * listeners and the markers, polylines and polygons in insertion order. Zoom stays within 2..21.
 */
public final class HostMap extends HostBinder {
    public static final float MIN_ZOOM = 2f;
    public static final float MAX_ZOOM = 21f;
    private final Context context;
    private final Map<Integer, IBinder> listeners = new HashMap<Integer, IBinder>();
    final Map<String, HostMarker> markers = new LinkedHashMap<String, HostMarker>();
    final Map<String, HostPolyline> polylines = new LinkedHashMap<String, HostPolyline>();
    final Map<String, HostPolygon> polygons = new LinkedHashMap<String, HostPolygon>();
    private int nextId;
    private boolean loadedSent;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    public int mapType = 1;
    /** Left, top, right, bottom in pixels. */
    public final int[] padding = new int[4];
    public boolean myLocationEnabled;
    public final HostUiSettings uiSettings = new HostUiSettings();
    /** The fragment's view; null before onCreateView. */
    public View viewport;

    HostMap(Context context) {
        super(MAPS + "IGoogleMapDelegate");
        this.context = context;
        MapsHost.last = this;
    }

    public CameraPosition camera() {
        return camera;
    }

    public List<HostMarker> markers() {
        return new ArrayList<HostMarker>(markers.values());
    }

    public List<HostPolyline> polylines() {
        return new ArrayList<HostPolyline>(polylines.values());
    }

    public List<HostPolygon> polygons() {
        return new ArrayList<HostPolygon>(polygons.values());
    }

    String nextId(String prefix) {
        return prefix + nextId++;
    }

    /** The viewport's size, or the display's before layout. */
    WebMercator projection() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Before layout, the display size stands in. The real map rejects a bounds update while
        // its view has no size; this one fits the bounds to the display.
        int width = viewport != null && viewport.getWidth() > 0 ? viewport.getWidth() : metrics.widthPixels;
        int height = viewport != null && viewport.getHeight() > 0 ? viewport.getHeight() : metrics.heightPixels;
        return new WebMercator(camera.target, camera.zoom, metrics.density, width, height, padding);
    }

    public LatLng fromScreen(Point point) {
        return projection().fromScreen(point);
    }

    private void moveTo(LatLng target, float zoom) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        camera = new CameraPosition(target, zoom, camera.tilt, camera.bearing);
    }

    void apply(CameraMove move) {
        switch (move.kind) {
            case 1:
                moveTo(camera.target, camera.zoom + 1);
                break;
            case 2:
                moveTo(camera.target, camera.zoom - 1);
                break;
            case 4:
                moveTo(camera.target, move.zoom);
                break;
            case 7:
                moveTo(move.position.target, move.position.zoom);
                camera = new CameraPosition(camera.target, camera.zoom, move.position.tilt, move.position.bearing);
                break;
            case 8:
                moveTo(move.target, camera.zoom);
                break;
            case 9:
                moveTo(move.target, move.zoom);
                break;
            default:
                fitBounds(move.bounds, move.padding);
        }
    }

    /** The bounds' centre at the largest zoom that shows them inside the padded viewport. */
    private void fitBounds(LatLngBounds bounds, int boundsPadding) {
        double west = WebMercator.worldX(bounds.southwest);
        double east = WebMercator.worldX(bounds.northeast);
        if (east < west) {
            east += 1.0;
        }
        double north = WebMercator.worldY(bounds.northeast);
        double south = WebMercator.worldY(bounds.southwest);
        WebMercator view = projection();
        // Pixels across the whole world at zoom 0.
        double world = 256.0 * context.getResources().getDisplayMetrics().density;
        double zoomX = log2((view.width - padding[0] - padding[2] - 2.0 * boundsPadding) / (Math.max(east - west, 1e-12) * world));
        double zoomY = log2((view.height - padding[1] - padding[3] - 2.0 * boundsPadding) / (Math.max(south - north, 1e-12) * world));
        moveTo(WebMercator.fromWorld((west + east) / 2.0, (north + south) / 2.0), (float) Math.min(zoomX, zoomY));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }

    @Override
    boolean onCall(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 1:
                reply.writeInt(1);
                camera.writeToParcel(reply, 0);
                return true;
            // Move and animate both jump at once, with no animation, unlike the real map.
            case 4:
            case 5:
                apply((CameraMove) readWrapped(data));
                return true;
            case 7:
                apply((CameraMove) readWrapped(data));
                // The duration is read and ignored, and the finish callback is posted right after
                // the jump.
                data.readInt();
                final IBinder finished = data.readStrongBinder();
                if (finished != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack(finished, "ICancelableCallback", 1, null, null).recycle();
                        }
                    });
                }
                return true;
            case 9:
                HostPolyline polyline = new HostPolyline(this, (PolylineOptions) read(data, PolylineOptions.CREATOR));
                polylines.put(polyline.id, polyline);
                reply.writeStrongBinder(polyline);
                return true;
            case 10:
                HostPolygon polygon = new HostPolygon(this, (PolygonOptions) read(data, PolygonOptions.CREATOR));
                polygons.put(polygon.id, polygon);
                reply.writeStrongBinder(polygon);
                return true;
            case 11:
                HostMarker marker = new HostMarker(this, (MarkerOptions) read(data, MarkerOptions.CREATOR));
                markers.put(marker.id, marker);
                reply.writeStrongBinder(marker);
                return true;
            case 14:
                markers.clear();
                polylines.clear();
                polygons.clear();
                return true;
            case 15:
                reply.writeInt(mapType);
                return true;
            case 16:
                mapType = data.readInt();
                return true;
            case 22:
                myLocationEnabled = readBoolean(data);
                return true;
            case 23:
                Location location = myLocation();
                reply.writeInt(location == null ? 0 : 1);
                if (location != null) {
                    location.writeToParcel(reply, 0);
                }
                return true;
            case 25:
                reply.writeStrongBinder(uiSettings);
                return true;
            case 26:
                reply.writeStrongBinder(new HostProjection(projection()));
                return true;
            case 28:
            case 30:
            case 31:
            case 33:
            case 37:
                listeners.put(code, data.readStrongBinder());
                return true;
            case 38:
                final IBinder snapshot = data.readStrongBinder();
                data.readStrongBinder();
                final WebMercator size = projection();
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A blank bitmap of the viewport size, not a picture of the map as the
                        // real snapshot gives.
                        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, size.width), Math.max(1, size.height), Bitmap.Config.ARGB_8888);
                        callBack(snapshot, "ISnapshotReadyCallback", 1, bitmap, null).recycle();
                    }
                });
                return true;
            case 39:
                for (int i = 0; i < 4; i++) {
                    padding[i] = data.readInt();
                }
                return true;
            case 42:
                listeners.put(code, data.readStrongBinder());
                // The loaded callback is posted only once, on first registration, since no tiles
                // ever load here. A later listener gets no call unless simulateMapLoaded is run.
                if (!loadedSent) {
                    loadedSent = true;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            simulateMapLoaded();
                        }
                    });
                }
                return true;
            default:
                return false;
        }
    }

    /** The newest last-known fix of the device while my-location is on, else null. */
    private Location myLocation() {
        if (!myLocationEnabled) {
            return null;
        }
        // Unlike the real map, which follows its own location source, this reads only the
        // last-known GPS and network fixes, and gives null without location permission.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest;
    }

    private Parcel tell(int listener, String name, int code, LatLng value, IBinder binder) {
        IBinder target = listeners.get(listener);
        return target == null ? null : callBack(target, name, code, value, binder);
    }

    private static boolean answer(Parcel reply) {
        if (reply == null) {
            return false;
        }
        boolean handled = reply.readInt() != 0;
        reply.recycle();
        return handled;
    }

    /** Start at the old position, then the move, one drag and the end. */
    public void simulateMarkerDrag(HostMarker marker, LatLng to) {
        // No draggable check is made, so unlike the real map, even a marker whose draggable flag
        // is off gets dragged.
        if (!listeners.containsKey(31)) {
            return;
        }
        tell(31, "IOnMarkerDragListener", 1, null, marker).recycle();
        marker.options.position = to;
        tell(31, "IOnMarkerDragListener", 2, null, marker).recycle();
        tell(31, "IOnMarkerDragListener", 3, null, marker).recycle();
    }

    /** A click the listener leaves unhandled centres the camera on my location at the same zoom. */
    public boolean simulateMyLocationButtonClick() {
        boolean handled = answer(tell(37, "IOnMyLocationButtonClickListener", 1, null, null));
        Location location = myLocation();
        if (!handled && location != null) {
            // The camera jumps to the fix, where the real button animates it there.
            moveTo(new LatLng(location.getLatitude(), location.getLongitude()), camera.zoom);
        }
        return handled;
    }

    public void simulateMapLoaded() {
        Parcel reply = tell(42, "IOnMapLoadedCallback", 1, null, null);
        if (reply != null) {
            reply.recycle();
        }
    }
}
