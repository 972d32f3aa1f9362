/*
 * Runs the measuring map screen: taps, finger strokes and GPS fixes become points of the active
 * measurement. Those points are kept in screen-level stacks and totals, which
 * syncGlobalsToActiveMeasurement and syncActiveMeasurementToGlobals copy to and from the
 * Measurement objects held by measurementManager. Edits usually push an undo snapshot built by
 * createMeasurementBundle first, and undo, redo, the working-copy restore and the gallery all come
 * back through applyMeasurementBundle, which rebuilds the measurements and redraws the map.
 * onCreate wires views, helpers and stored preferences, onMapReady creates the marker icons and
 * restores the autosaved working copy, and onPause writes that copy and a five-slot history. After
 * most changes the bottom panel is refilled from the active measurement or the open record, while
 * search, sharing, photos, saving and export pass their results through dialogs, intents and
 * onActivityResult.
 */
package com.ixvadex.MapsRuler3Library;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.MapsRuler3Library.view.CustomMapView;
import com.ixvadex.geocoderlibrary.AdapterAutoCompleteAndroidGeoCoder;
import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;
import com.ixvadex.maps.BitmapDescriptorFactoryMR;
import com.ixvadex.maps.BitmapDescriptorMR;
import com.ixvadex.maps.LatLngMR;
import com.ixvadex.maps.MapFragmentMR;
import com.ixvadex.maps.MapMR;
import com.ixvadex.maps.MarkerMR;
import com.ixvadex.maps.MarkerOptionsMR;
import com.ixvadex.persistence.record.MeasurementAttachment;
import com.ixvadex.persistence.record.MeasurementRecord;
import com.ixvadex.persistence.record.MeasurementRecordBundle;
import com.ixvadex.persistence.record.MeasurementSourceTypes;
import com.ixvadex.persistence.record.TrackPoint;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;

import unnamed.ActionItem;
import unnamed.AppHelpers;
import unnamed.ClearButtonTextWatcher;
import unnamed.DialogHost;
import unnamed.DistanceCalculator;
import unnamed.GeocoderTask;
import unnamed.GeocodingRequest;
import unnamed.InterstitialTrigger;
import unnamed.Measurement;
import unnamed.MeasurementOverviewUiHelper;
import unnamed.PathObjectStore;
import unnamed.PolygonMath;
import unnamed.RecentSessionsDialog;
import unnamed.SessionEntry;
import unnamed.SettingsMenuCallbacks;
import unnamed.SwitcherClickListener;
import unnamed.TaskRunner;
import unnamed.ThrowableWrapper;
import unnamed.UndoRedoManager;

/**
 * The main map screen: measures distances and areas by tapping or dragging on the map, and
 * records GPS tracks.
 */
public class MainActivity extends MapsAbstractActivity {
    /**
     * One SharedPreferences file holds the units, the display toggles, the autosaved working copy
     * with its row id, and the five autosave history slots.
     */
    static final String PREFERENCES = "MapsRuler_Preferences";
    /**
     * These three actions go to GpsRecordingForegroundService: START is sent through
     * startForegroundService and UPDATE through startService, both carrying the current total
     * text. STOP is sent through startService with no extra.
     */
    static final String ACTION_GPS_RECORDING_START = "com.ixvadex.MapsRuler3Library.action.GPS_RECORDING_START";
    static final String ACTION_GPS_RECORDING_STOP = "com.ixvadex.MapsRuler3Library.action.GPS_RECORDING_STOP";
    static final String ACTION_GPS_RECORDING_UPDATE = "com.ixvadex.MapsRuler3Library.action.GPS_RECORDING_UPDATE";
    /**
     * Used as the camera zoom at startup and for every jump to a search result or a picked
     * suggestion.
     */
    static final int DEFAULT_ZOOM = 16;

    /**
     * These helpers are all built in onCreate with this activity passed in, so they exist before
     * any view listener or the map can call into them.
     */
    public MapDrawingManager mapDrawingManager;
    public SegmentLabelManager segmentLabelManager;
    public PointStackController pointStackController;
    public MapTouchAndSearchHandler mapTouchAndSearchHandler;
    public SettingsMenuCallbacks settingsMenuCallbacks;
    public MeasureMenuViews measureMenuViews;
    public UndoRedoManager undoRedoManager;
    public GestureDetector gestureDetector;
    /** Leaves the path edit mode, as the my-location button does. */
    public MainActivity measurementEditManager = this;

    /**
     * Each entry is the size of one marker group, and the entries add up to the size of
     * myPointStack. For example, addPoint calls with newGroup true, false, false, true leave [3,
     * 1] for four points.
     */
    public Stack<Integer> myPointNavigatorStack = new Stack<>();
    public ArrayList<MarkerMR> segmentLabelMarkers = new ArrayList<>();
    /**
     * Running length in metres of the active measurement, grown by addPoint and recomputed by
     * calculateTotalDistanceWithAllPoints; it is copied to and from Measurement.totalMeters by the
     * sync methods.
     */
    public float totalmeter;
    /**
     * Area of the active measurement in square metres, copied from and to
     * Measurement.totalAreaSquareMeters; only the area-mode total text reads it here.
     */
    public double totalMeterSquare;
    /**
     * Built in onMapReady, so this and the draggable icon stay null until the map is ready: a
     * yellow 9dp dot and a white 11dp dot.
     */
    public BitmapDescriptorMR bitmapDescriptorMarkerDot_Active;
    public BitmapDescriptorMR bitmapDescriptorMarkerDraggable;
    /**
     * Cache of the 7dp point icon, keyed by colour, so measurements that share a line colour share
     * one descriptor instead of creating a new bitmap per marker.
     */
    private final Map<Integer, BitmapDescriptorMR> markerDotIcons = new HashMap<>();

    /** Length unit: metres are multiplied by carpanMetre and shown as uzunlukBirimi. */
    public float carpanMetre = 1f;
    /**
     * This default and the area defaults below apply only when the preferences file has no stored
     * value; onCreate replaces them from it.
     */
    public String uzunlukBirimi = "m";
    /** Area unit: square metres are multiplied by carpanMetreAlan and shown as alanBirimi. */
    public float carpanMetreAlan = 1f;
    public String alanBirimi = "m²";

    /**
     * Mirrors isPolygon of the active measurement: applyMeasurementBundle and redrawMeasurements
     * read it from there, and setMeasurementMode writes it back.
     */
    public boolean isAreaMode;
    /**
     * Toggled by editPath; while true, handlePrecisionEditTouch can grab markers and the edit-path
     * bar is shown.
     */
    public boolean isEditingPath;
    public boolean isManualSplitMode;
    public boolean isMoveModeActive;
    /**
     * True while the drawing mode is on; touch_start then also arms
     * isContinousMeasuringFirstPointPut so that touch_move and touch_up add points.
     */
    public boolean isContinousMeasuringStarted;
    /**
     * True only between touch_start and touch_up of one stroke in drawing mode; touch_move and
     * touch_up do nothing while it is false.
     */
    public boolean isContinousMeasuringFirstPointPut;
    public boolean isContinuousGestureInProgress;
    /**
     * -1 means no pointer is being followed; resetContinuousGestureState puts it back to -1.
     */
    public int activeContinuousPointerId = -1;
    public boolean isShowSegmentLengths = true;
    public boolean isUndoRedoPinned;
    public boolean isGpsRecording;
    /**
     * Row of the saved record now open; 0 means the work has no row yet, so an update goes to a
     * new row.
     */
    public long currentOpenedRecordRowId;

    /**
     * Its text is also what the GPS notification and the shared snapshot text carry, so they show
     * the total in the same unit.
     */
    public TextView textViewTotal;
    public View layoutForEditPath;
    public View undoRedoBar;
    /**
     * Marker held by the finger in path edit mode, null when none is held; isTouchedOnEmptyMapArea
     * reports exactly this.
     */
    private MarkerMR editedMarker;
    /**
     * Screen position of the last point added by the current stroke, used for the 8dp step test
     * and to skip a duplicate final point.
     */
    private float lastContinuousX;
    private float lastContinuousY;

    /**
     * Example: 41.0123456 degrees gives 41012345.6, rounded to 41012346. Any latitude or longitude
     * (up to ±180,000,000 micro-degrees) fits well inside an int.
     */
    public static int convertDegreesToMicroDegrees(double degrees) {
        // Rounded, so a point run through both conversions again stays where it is.
        return (int) Math.round(degrees * 1E6);
    }

    /**
     * Example: 41012346 becomes 41.012346 degrees; restoreMeasurementBundle uses this for a
     * record's saved map centre.
     */
    public static double convertMicroDegreesToDegrees(int microDegrees) {
        return microDegrees / 1E6;
    }

    // ===== Start =====

    @Override
    public void onCreate(Bundle bundle) {
        // Steps run in order: preferences, then helpers, then views and listeners, then the map,
        // ads and the first total text.
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        // The stored units and toggles overwrite the field defaults; the stored area unit is
        // passed through normalizeSquareMeterUnit before use.
        SharedPreferences preferences = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        carpanMetre = preferences.getFloat("carpanMetre", carpanMetre);
        uzunlukBirimi = preferences.getString("uzunlukBirimi", uzunlukBirimi);
        carpanMetreAlan = preferences.getFloat("carpanMetreAlan", carpanMetreAlan);
        alanBirimi = ThrowableWrapper.normalizeSquareMeterUnit(preferences.getString("alanBirimi", alanBirimi));
        isShowSegmentLengths = preferences.getBoolean("isShowSegmentLengths", isShowSegmentLengths);
        isUndoRedoPinned = preferences.getBoolean("isUndoRedoPinned", isUndoRedoPinned);
        // Stored here and applied to the map in onMapReady, since the map does not exist yet.
        mapType = MapMR.MAP_TYPE_NORMAL;
        currentZoomLevelFloat = DEFAULT_ZOOM;

        // The helpers are created before any view is wired because the listeners below hold them;
        // MeasureMenuViews takes settingsMenuCallbacks, so that one must come first.
        measurementManager = new MeasurementManager();
        mapDrawingManager = new MapDrawingManager(this);
        segmentLabelManager = new SegmentLabelManager(this);
        pointStackController = new PointStackController(this);
        undoRedoManager = new UndoRedoManager();
        mapTouchAndSearchHandler = new MapTouchAndSearchHandler(this);
        gestureDetector = new GestureDetector(this, new MapGestureListener(this));
        settingsMenuCallbacks = new SettingsMenuCallbacks(this);
        measureMenuViews = new MeasureMenuViews(this, settingsMenuCallbacks);
        // Empty stacks for now; syncActiveMeasurementToGlobals replaces them once a measurement
        // exists.
        myMarkerStack = new Stack<>();
        myPointStack = new Stack<>();

        textViewTotal = (TextView) findViewById(R.id.measurementPillDistance);
        // The total text and the unit button both get dispatcher code 2 on this activity, so a tap
        // on either does the same thing.
        textViewTotal.setOnClickListener(new ClickDispatcher(2, this));
        findViewById(R.id.buttonUnit).setOnClickListener(new ClickDispatcher(2, this));
        layoutForEditPath = findViewById(R.id.LinearLayoutForEditPath);
        // The edit-path bar's done and save buttons use dispatcher codes 1 and 3.
        findViewById(R.id.buttonEditPathDone).setOnClickListener(new ClickDispatcher(1, this));
        findViewById(R.id.buttonEditPathSave).setOnClickListener(new ClickDispatcher(3, this));
        findViewById(R.id.buttonMenu).setOnClickListener(settingsMenuCallbacks);
        undoRedoBar = findViewById(R.id.undoRedoBar);
        // Undo and redo run through measureMenuViews as items 1 and 2, the same path as the menu
        // entries.
        findViewById(R.id.buttonUndo).setOnClickListener(new MenuItemClickListener(measureMenuViews, 1));
        findViewById(R.id.buttonRedo).setOnClickListener(new MenuItemClickListener(measureMenuViews, 2));
        // Needs undoRedoBar found just above; it also writes the loaded value back to the
        // preferences.
        setUndoRedoPinned(isUndoRedoPinned);
        // Must follow setContentView, because it looks up the panel views; until it has run,
        // updateMeasurementExpandablePanelContent returns at once.
        initMeasurementPanel();

        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        // The adapter gets the inflater and this activity through its public fields before it is
        // attached.
        AdapterAutoCompleteAndroidGeoCoder suggestionAdapter = new AdapterAutoCompleteAndroidGeoCoder(this, R.layout.list_item_autocomplete, R.id.text1);
        suggestionAdapter.layoutInflater = getLayoutInflater();
        suggestionAdapter.mainActivity = this;
        autoCompleteTextView.setAdapter(suggestionAdapter);
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A picked suggestion closes the drop-down and removes focus before the camera
                // moves to the place at DEFAULT_ZOOM.
                hideSearchView();
                showSelectedResultPointOnMap((GeoCoderPoint) parent.getItemAtPosition(position));
            }
        });
        // Two watchers on one field: one for the suggestions and one that drives the clear button,
        // whose click goes back to that same watcher with code 4.
        autoCompleteTextView.addTextChangedListener(new AutoCompleteWatcher(this));
        View clearButton = findViewById(R.id.buttonSearchClear);
        ClearButtonTextWatcher clearButtonTextWatcher = new ClearButtonTextWatcher(this, clearButton);
        autoCompleteTextView.addTextChangedListener(clearButtonTextWatcher);
        clearButton.setOnClickListener(new ClickDispatcher(4, clearButtonTextWatcher));
        // The search button uses dispatcher code 0 on this activity.
        findViewById(R.id.buttonSearch).setOnClickListener(new ClickDispatcher(0, this));

        mMapView = (CustomMapView) findViewById(R.id.mapView);
        // Touches on the map view are first handed to mapTouchAndSearchHandler.
        mMapView.setOnDispatchTouchEventListener(mapTouchAndSearchHandler);
        // The map is created with this activity passed in; the work that needs the map waits in
        // onMapReady.
        new MapFragmentMR(this, R.id.mapView, R.id.mapView, this);

        linearLayoutForBannerBottom = (LinearLayout) findViewById(R.id.linearLayoutForAd);
        // The banner is set up only when PolygonMath.isPremium() is false.
        if (!PolygonMath.isPremium()) {
            initializeAdsAndBanner(this, linearLayoutForBannerBottom);
        }
        initIxvaDexConfig();
        // Shows the starting total (zero in the stored length unit), because isAreaMode is still
        // false here.
        refreshTotalDistance();
    }

    @Override
    public void onMapReady() {
        MapMR map = getMap();
        // This activity takes the map's clicks, marker clicks and marker drags; the my-location
        // button goes to MyLocationClickListener.
        map.setOnMapClickListener(this);
        map.setOnMarkerClickListener(this);
        map.setOnMarkerDragListener(this);
        map.setOnMyLocationButtonClickListener(new MyLocationClickListener(this));
        // The location layer is turned on only with permission; onRequestPermissionsResult turns
        // it on later if permission is granted then.
        map.setMyLocationEnabled(isPermissionLocationEnabled());
        map.setMapType(mapType);
        setZoomControlsEnabled(false);
        setMyLocationButtonEnabled(true);

        bitmapDescriptorMarkerDot_Active = BitmapDescriptorFactoryMR.fromBitmap(createDotBitmap(Color.YELLOW, 9));
        bitmapDescriptorMarkerDraggable = BitmapDescriptorFactoryMR.fromBitmap(createDotBitmap(Color.WHITE, 11));

        // When an autosaved working copy exists, restoreWorkingCopy applies it and redraws;
        // otherwise a fresh measurement is made in the current mode, copied into the stacks and
        // drawn.
        if (!restoreWorkingCopy()) {
            measurementManager.init(map, isAreaMode);
            syncActiveMeasurementToGlobals();
            redrawAllMeasurements();
        }
        // Location updates start here as well, so GPS fixes can arrive once recording is switched
        // on.
        manageFusedLocationServices();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppHelpers.notifyPermissionResult(requestCode, permissions, grantResults, this);
        // Only the location request is acted on. getMap() may still be null when the answer comes
        // before the map is ready; location services are started either way.
        if (requestCode == requestCode_LOCATION && isPermissionLocationEnabled()) {
            if (getMap() != null) {
                getMap().setMyLocationEnabled(true);
            }
            manageFusedLocationServices();
        }
    }

    @Override
    public void onMarkerChanged(MarkerMR markerMR) {
        // A move during a drag keeps the edit-mode flag as it is; the end of the drag passes true
        // (see onMarkerDragEnd).
        pointStackController.onMarkerDragged(markerMR, isEditingPath);
    }

    @Override
    public void onMarkerDragEnd(MarkerMR marker) {
        // The end of a drag redraws the polygon, the total and the labels too, as a move in
        // "Edit path" does.
        pointStackController.onMarkerDragged(marker, true);
    }

    @Override
    public void onMarkerDragStart(MarkerMR marker) {
        // The snapshot is taken when the drag starts, so one undo puts the marker back where it
        // was before the whole drag.
        pushUndoSnapshot();
    }

    // ===== Globals and the active measurement =====

    /** Copies the active measurement into the screen's stacks and totals. */
    public void syncActiveMeasurementToGlobals() {
        // With no active measurement the stacks and totals keep their old values.
        Measurement measurement = measurementManager.getActive();
        if (measurement == null) {
            return;
        }
        // Points and groups are copied into new stacks, so later pushes on the screen side reach
        // the measurement only through syncGlobalsToActiveMeasurement.
        myPointStack = new Stack<>();
        myPointStack.addAll(measurement.points);
        myPointNavigatorStack = new Stack<>();
        myPointNavigatorStack.addAll(measurement.pointNavigatorGroups);
        // Markers are map objects, so both sides hold the same stack.
        myMarkerStack = measurement.markers;
        totalmeter = measurement.totalMeters;
        totalMeterSquare = measurement.totalAreaSquareMeters;
        // The polygon object is shared by reference, like the markers.
        polygon = measurement.outerPolygon;
    }

    /** Copies the screen's stacks and totals into the active measurement. */
    public void syncGlobalsToActiveMeasurement() {
        // Must run before anything reads the active measurement, such as a bundle, a switch or a
        // delete; otherwise stack edits made since the last sync would be lost.
        Measurement measurement = measurementManager.getActive();
        if (measurement == null) {
            return;
        }
        // The measurement's lists are cleared and refilled in place rather than replaced, so any
        // holder of those list objects sees the new contents.
        measurement.points.clear();
        measurement.points.addAll(myPointStack);
        measurement.pointNavigatorGroups.clear();
        measurement.pointNavigatorGroups.addAll(myPointNavigatorStack);
        measurement.markers = myMarkerStack;
        measurement.totalMeters = totalmeter;
        measurement.totalAreaSquareMeters = totalMeterSquare;
        measurement.outerPolygon = polygon;
    }

    public void redrawAllMeasurements() {
        // Uses the no-argument forms, unlike addPoint, which redraws through the per-measurement
        // calls.
        mapDrawingManager.invalidateMarkers();
        mapDrawingManager.invalidatePolyLines();
        refreshTotalDistance();
        updateMeasurementExpandablePanelContent();
    }

    // ===== Points =====

    public MarkerMR invalidateMarker(LatLngMR position) {
        // A new draggable marker at position, centred on the point, with the white 7dp dot (a null
        // measurement selects white).
        MarkerOptionsMR options = new MarkerOptionsMR()
                .position(position.getLatLng())
                .icon(getMeasurementMarkerIconForPoint(null, -1))
                .anchor(0.5f, 0.5f)
                .draggable(true);
        return getMap().addMarker(options);
    }

    public BitmapDescriptorMR getMeasurementMarkerIconForPoint(Measurement measurement, int pointIndex) {
        // Colour comes from the measurement's line colour, or white when no measurement is given;
        // the icon is made once per colour and then reused from markerDotIcons.
        int color = measurement == null ? Color.WHITE : measurement.lineColor;
        BitmapDescriptorMR icon = markerDotIcons.get(color);
        if (icon == null) {
            icon = BitmapDescriptorFactoryMR.fromBitmap(createDotBitmap(color, 7));
            markerDotIcons.put(color, icon);
        }
        return icon;
    }

    /** Index of the last point of the given marker group, or -1 when there is no such group. */
    public int getMarkerPointIndexForGroup(Measurement measurement, int groupIndex) {
        // Example: with groups [3, 1, 2], group 1 gives -1 + 3 + 1 = 3 and group 2 gives 5; a
        // negative or too-large group index gives -1.
        if (measurement == null || groupIndex < 0 || groupIndex >= measurement.pointNavigatorGroups.size()) {
            return -1;
        }
        int lastIndex = -1;
        for (int i = 0; i <= groupIndex; i++) {
            lastIndex += measurement.pointNavigatorGroups.get(i);
        }
        return lastIndex;
    }

    private Bitmap createDotBitmap(int color, int radiusDp) {
        float density = getResources().getDisplayMetrics().density;
        // Radius in pixels, never below 2. Example: 7dp at density 3 gives 21 px, a 42×42 bitmap,
        // a black disc of radius 21 and a coloured disc of 14.7, which leaves a black ring about 6
        // px wide.
        int radius = Math.max(2, Math.round(radiusDp * density));
        Bitmap bitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setColor(color);
        canvas.drawCircle(radius, radius, radius * 0.7f, paint);
        return bitmap;
    }

    /**
     * Adds a point to the active measurement. A new group gets its own marker; otherwise the point
     * joins the last group and that group's marker moves to it.
     */
    public void addPoint(LatLngMR point, boolean newGroup) {
        // Does nothing before the map is ready or when there is no active measurement.
        if (getMap() == null || measurementManager.getActive() == null) {
            return;
        }
        // The added length is measured from the previous point only, so the first point adds 0;
        // this keeps totalmeter equal to the sum over consecutive points, which
        // calculateTotalDistanceWithAllPoints recomputes in full.
        float delta = myPointStack.isEmpty() ? 0f : DistanceCalculator.distanceBetween(myPointStack.peek(), point);
        myPointStack.push(point);
        // A new group starts with size 1; otherwise the top group's size goes up by one, so the
        // group's single marker follows the newest point.
        if (newGroup || myPointNavigatorStack.isEmpty()) {
            myPointNavigatorStack.push(1);
        } else {
            myPointNavigatorStack.push(myPointNavigatorStack.pop() + 1);
        }
        totalmeter += delta;
        // The stacks are copied into the measurement before drawing, because the drawing manager
        // is given the Measurement, not the stacks.
        syncGlobalsToActiveMeasurement();
        Measurement measurement = measurementManager.getActive();
        mapDrawingManager.invalidateMarkers(measurement);
        mapDrawingManager.invalidatePolyLines(measurement);
        refreshTotalDistance();
        updateMeasurementExpandablePanelContent();
    }

    private LatLngMR pointAt(float x, float y) {
        // Screen coordinates are rounded to whole pixels before being turned into a map position.
        return fromScreenLocation(new Point(Math.round(x), Math.round(y)));
    }

    public void touch_start(float x, float y) {
        if (getMap() == null) {
            return;
        }
        // One snapshot per touch-down: the points a stroke adds while moving take no snapshot of
        // their own, so one undo removes the whole stroke.
        pushUndoSnapshot();
        if (isContinousMeasuringStarted) {
            // Labels wait until the finger is lifted.
            isContinousMeasuringFirstPointPut = true;
            lastContinuousX = x;
            lastContinuousY = y;
        }
        // Every touch-down starts a new marker group. In tap mode this is the only point added,
        // since the flag that touch_move and touch_up test stays false.
        addPoint(pointAt(x, y), true);
    }

    public void touch_move(float x, float y) {
        if (getMap() == null || !isContinousMeasuringFirstPointPut) {
            return;
        }
        // A point is added once the finger has moved 8dp from the last one.
        float minStep = 8 * getResources().getDisplayMetrics().density;
        if (Math.hypot(x - lastContinuousX, y - lastContinuousY) < minStep) {
            return;
        }
        lastContinuousX = x;
        lastContinuousY = y;
        // Points added during the stroke join the stroke's group, so its marker moves along with
        // the finger.
        addPoint(pointAt(x, y), false);
    }

    public void touch_up(float x, float y) {
        if (getMap() == null || !isContinousMeasuringFirstPointPut) {
            return;
        }
        // The lift point is added unless it equals the last added position exactly, which avoids a
        // zero-length last segment.
        if (x != lastContinuousX || y != lastContinuousY) {
            addPoint(pointAt(x, y), false);
        }
        isContinousMeasuringFirstPointPut = false;
        // The labels skipped during the stroke are built here, once the stroke ends.
        segmentLabelManager.rebuildSegmentLabels();
    }

    public void resetContinuousGestureState() {
        // Clears both the gesture and the stroke flags, so touch_move and touch_up stop adding
        // points until the next touch_start.
        isContinuousGestureInProgress = false;
        isContinousMeasuringFirstPointPut = false;
        activeContinuousPointerId = -1;
    }

    public boolean isTouchedOnEmptyMapArea() {
        return editedMarker == null;
    }

    public void setContinuousMeasuringStarted(boolean started) {
        // Switching the drawing mode on or off also drops any stroke in progress.
        isContinousMeasuringStarted = started;
        isContinousMeasuringFirstPointPut = false;
        resetContinuousGestureState();
    }

    public void calculateTotalDistance(float delta) {
        // Adds one segment without recounting; after points are moved or removed,
        // calculateTotalDistanceWithAllPoints has to be used instead.
        totalmeter += delta;
        refreshTotalDistance();
    }

    public void calculateTotalDistanceWithAllPoints() {
        // Recomputes the length from every point in myPointStack, which is needed after a drag or
        // delete changes a segment in the middle.
        totalmeter = DistanceCalculator.totalDistance(myPointStack);
        refreshTotalDistance();
    }

    public void applyDeleteAllForCurrentMeasurement() {
        // The snapshot comes first, so clearing all points can be undone.
        pushUndoSnapshot();
        pointStackController.clearAllPoints();
    }

    // ===== Totals and units =====

    public void refreshTotalDistance() {
        // In area mode the text shows the cached area; otherwise the length in the chosen unit,
        // followed by a space and the unit.
        if (isAreaMode) {
            refreshTotalAreaFromCached();
            return;
        }
        textViewTotal.setText(ThrowableWrapper.formatLength(totalmeter, carpanMetre, uzunlukBirimi) + " " + uzunlukBirimi);
    }

    public void refreshTotalArea() {
        // The area labels on the map carry the unit too, so they are redrawn.
        mapDrawingManager.invalidatePolyGon();
        refreshTotalAreaFromCached();
    }

    public void refreshTotalAreaFromCached() {
        // Outside area mode the text stays the length, so this call does nothing.
        if (!isAreaMode) {
            return;
        }
        textViewTotal.setText(ThrowableWrapper.formatDistanceValue(totalMeterSquare, carpanMetreAlan, alanBirimi) + " " + alanBirimi);
    }

    public void refreshMapMeasurementLabels() {
        // After a zoom or unit change, the polygon labels, the segment labels and the photo
        // markers for the new zoom are all redrawn.
        mapDrawingManager.invalidatePolyGon();
        segmentLabelManager.rebuildSegmentLabels();
        mapDrawingManager.refreshLayerPhotoMarkersForCurrentZoom();
    }

    public void scheduleSegmentLabelRefreshAfterMapGesture() {
        // Each call cancels the pending refresh and posts a new one 250 ms later, so a burst of
        // map gestures ends in a single label rebuild.
        mMapView.removeCallbacks(segmentLabelRefresh);
        mMapView.postDelayed(segmentLabelRefresh, 250);
    }

    /**
     * One instance is kept so that removeCallbacks in scheduleSegmentLabelRefreshAfterMapGesture
     * can find and cancel the pending post.
     */
    private final LabelRefreshTask segmentLabelRefresh = new LabelRefreshTask(this, 1);

    /** The segment labels show lengths in the chosen unit, so they are rebuilt. */
    public void invalidateUnitDependentUiHelpers() {
        segmentLabelManager.rebuildSegmentLabels();
    }

    public void setMapType(int type) {
        // The field is kept as well, so onMapReady can apply the same type to a map created later;
        // getMap() must not be null here.
        mapType = type;
        getMap().setMapType(type);
    }

    public void showPremiumUnitSelectionDialog(boolean area) {
        // Both the length and the area unit go through the same dialog; area selects which one.
        settingsMenuCallbacks.showUnitDialog(area);
    }

    // ===== Modes =====

    public void setMeasurementMode(boolean area) {
        // The mode change can be undone, and it is written to the active measurement's isPolygon
        // so that bundles and later syncs carry it.
        pushUndoSnapshot();
        isAreaMode = area;
        Measurement measurement = measurementManager.getActive();
        if (measurement != null) {
            measurement.isPolygon = area;
        }
        mapDrawingManager.invalidatePolyLines();
        refreshTotalDistance();
    }

    /** Starts the path edit mode, or ends it when it is on. */
    public void editPath() {
        // Any held marker is released, the edit bar is shown or hidden, the active measurement's
        // markers are redrawn, and their icons are set for the new mode.
        isEditingPath = !isEditingPath;
        editedMarker = null;
        layoutForEditPath.setVisibility(isEditingPath ? View.VISIBLE : View.GONE);
        mapDrawingManager.invalidateMarkers(measurementManager.getActive());
        pointStackController.refreshMarkerIcons(isEditingPath);
    }

    public void exitEditMode() {
        // Calling editPath only when the mode is on makes this a one-way exit.
        if (isEditingPath) {
            editPath();
        }
    }

    /**
     * In the path edit mode a touch near a marker moves that marker with the finger; touches
     * elsewhere go to the map.
     */
    public boolean handlePrecisionEditTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Touch-down grabs the nearest marker within 24dp; an undo snapshot is taken only
                // when one is grabbed, and the event is consumed only then.
                editedMarker = findMarkerNear(event.getX(), event.getY());
                if (editedMarker != null) {
                    pushUndoSnapshot();
                }
                return editedMarker != null;
            }
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                if (editedMarker == null) {
                    return false;
                }
                // Each move, and the lift, places the marker under the finger and runs the same
                // update as a finished drag, so the lines, total and labels follow.
                editedMarker.setPosition(pointAt(event.getX(), event.getY()));
                pointStackController.onMarkerDragged(editedMarker, true);
                // The lift releases the marker and resets the marker icons.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    editedMarker = null;
                    pointStackController.refreshMarkerIcons(true);
                }
                return true;
            }
            // A cancel drops the marker where the last move left it, without a final update.
            case MotionEvent.ACTION_CANCEL:
                editedMarker = null;
                return false;
            default:
                // Other actions, such as a second finger, are consumed only while a marker is
                // held.
                return editedMarker != null;
        }
    }

    private MarkerMR findMarkerNear(float x, float y) {
        // Example: at density 2 the search radius is 48 px. The radius shrinks to each match, so
        // the closest marker wins; when two are equally close, the later one in the stack wins.
        float radius = 24 * getResources().getDisplayMetrics().density;
        MarkerMR nearest = null;
        for (MarkerMR marker : myMarkerStack) {
            Point point = getMap().getProjection().toScreenLocation(marker.getPosition());
            double distance = Math.hypot(point.x - x, point.y - y);
            if (distance <= radius) {
                radius = (float) distance;
                nearest = marker;
            }
        }
        return nearest;
    }

    public boolean handleManualSplitTouch(MotionEvent event) {
        return false;
    }

    public void finishManualSplitMode() {
        isManualSplitMode = false;
    }

    public boolean handleMoveModeTouch(MotionEvent event) {
        return false;
    }

    // ===== Undo and redo =====

    public void setUndoRedoPinned(boolean pinned) {
        isUndoRedoPinned = pinned;
        // The pinned state is saved at once and decides whether the bar is visible.
        getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("isUndoRedoPinned", pinned).apply();
        undoRedoBar.setVisibility(pinned ? View.VISIBLE : View.GONE);
    }

    /** The measurements as records, with the active index. */
    public MeasurementRecordBundle createMeasurementBundle() {
        // The stacks are synced first, so the snapshot includes edits not yet copied into the
        // measurement.
        syncGlobalsToActiveMeasurement();
        ArrayList<MeasurementRecord> records = new ArrayList<>();
        List<Measurement> measurements = measurementManager.getAll();
        for (int i = 0; i < measurements.size(); i++) {
            // Each record is given the colour for its position in the list.
            records.add(MeasurementRecordMapper.fromMeasurementObject(measurements.get(i), getMap(), MeasurementManager.getColorForIndex(i)));
        }
        MeasurementRecordBundle bundle = new MeasurementRecordBundle();
        bundle.setMeasurements(records);
        bundle.setActiveMeasurementIndex(measurementManager.getActiveIndex());
        return bundle;
    }

    /** Replaces the measurements on the map by those of the bundle. */
    public void applyMeasurementBundle(MeasurementRecordBundle bundle) {
        ArrayList<MeasurementRecord> records = bundle.getMeasurements();
        // A null or empty list leaves one fresh measurement in the current mode.
        if (records == null || records.isEmpty()) {
            measurementManager.init(getMap(), isAreaMode);
        } else {
            // The first record replaces the measurements; each further record is added with a mode
            // read from the record, falling back to isAreaMode, and then filled from the record.
            measurementManager.loadFromMeasurementRecord(records.get(0), getMap(), isAreaMode);
            for (int i = 1; i < records.size(); i++) {
                Measurement measurement = measurementManager.addNewMeasurement(getMap(),
                        MeasurementManager.inferModeFromMeasurementRecord(records.get(i), isAreaMode));
                MeasurementRecordMapper.applyToMeasurementObject(records.get(i), measurement);
            }
            measurementManager.setActiveByIndex(bundle.getActiveMeasurementIndex());
        }
        // The mode follows the restored active measurement, and its points are copied into the
        // stacks before everything is redrawn.
        isAreaMode = measurementManager.getActive().isPolygon;
        syncActiveMeasurementToGlobals();
        redrawAllMeasurements();
    }

    public void pushUndoSnapshot() {
        // Without a map nothing is recorded, because building the bundle passes the map to the
        // record mapper.
        if (getMap() == null) {
            return;
        }
        undoRedoManager.pushSnapshot(createMeasurementBundle());
    }

    public void performUndo() {
        // The present state is passed in with the request; a null result means there is nothing to
        // go back to, and the screen stays as it is.
        MeasurementRecordBundle previous = undoRedoManager.undo(createMeasurementBundle());
        if (previous != null) {
            applyMeasurementBundle(previous);
        }
    }

    public void performRedo() {
        MeasurementRecordBundle next = undoRedoManager.redo(createMeasurementBundle());
        if (next != null) {
            applyMeasurementBundle(next);
        }
    }

    /** Shows the interstitial ad after the given action, never to a paying user. */
    public void maybeShowInterstitial(InterstitialTrigger trigger) {
        // Shown only when an interstitial object exists and the user is not premium; the trigger
        // does not change that test.
        if (mInterstitialAd != null && !PolygonMath.isPremium()) {
            mInterstitialAd.show(this, null);
        }
    }

    // ===== Location and GPS recording =====

    @Override
    public void onDeviceLocationUpdated(Location location, TrackPoint trackPoint) {
        // Fixes are ignored unless recording is on and the map is ready.
        if (!isGpsRecording || getMap() == null) {
            return;
        }
        Measurement measurement = measurementManager.getActive();
        // The first fix of an empty track starts a new marker group; each later fix joins it (see
        // addPoint).
        boolean firstPoint = measurement.trackPoints == null || measurement.trackPoints.isEmpty();
        if (measurement.trackPoints == null) {
            measurement.trackPoints = new ArrayList<>();
        }
        measurement.trackPoints.add(trackPoint);
        // The measurement is marked as recorded from live GPS.
        measurement.sourceType = MeasurementSourceTypes.LIVE_GPS;
        // The whole track is one marker group, its marker at the newest point.
        addPoint(new LatLngMR(location.getLatitude(), location.getLongitude()), firstPoint);
        // The foreground notification gets the new total after each fix.
        updateGpsRecordingService(ACTION_GPS_RECORDING_UPDATE);
    }

    /** Starts or stops recording the device's track into the active measurement. */
    public void setGpsRecordingEnabled(boolean enabled) {
        // Without location permission, the permission is requested and recording stays off; the
        // permission callback does not start recording.
        if (enabled && !isPermissionLocationEnabled()) {
            requestLocationPermission();
            return;
        }
        // An unchanged state returns here, so START and STOP are only sent on a real change.
        if (enabled == isGpsRecording) {
            return;
        }
        if (enabled) {
            // The snapshot is taken before the first fix, so one undo removes the whole recorded
            // track.
            pushUndoSnapshot();
            if (mLocationCallback == null) {
                manageFusedLocationServices();
            }
        }
        isGpsRecording = enabled;
        // Location updates run at high frequency only while a track is recorded.
        setHighFrequencyLocationUpdatesEnabled(enabled);
        LinearLayout indicator = (LinearLayout) findViewById(R.id.linearLayoutGpsIndicator);
        // The indicator update is posted to the indicator's own message queue.
        indicator.post(new TaskRunner(this, 11, indicator));
        updateGpsRecordingService(enabled ? ACTION_GPS_RECORDING_START : ACTION_GPS_RECORDING_STOP);
    }

    /** Shows the GPS indicator while a track is being recorded. */
    public static void invokeGpsRecordingIndicatorLambda(MainActivity activity, LinearLayout indicator) {
        // Reads the flag when it runs, not when it was posted.
        indicator.setVisibility(activity.isGpsRecording ? View.VISIBLE : View.GONE);
    }

    private void updateGpsRecordingService(String action) {
        Intent intent = new Intent(this, GpsRecordingForegroundService.class);
        intent.setAction(action);
        // STOP carries no text and uses startService.
        if (ACTION_GPS_RECORDING_STOP.equals(action)) {
            startService(intent);
            return;
        }
        intent.putExtra(GpsRecordingForegroundService.EXTRA_TEXT, textViewTotal.getText().toString());
        if (ACTION_GPS_RECORDING_START.equals(action)) {
            // START goes through startForegroundService, which on Android expects the service to
            // enter the foreground soon after starting.
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    // ===== Search =====

    public AutoCompleteTextView autoCompleteTextView;
    /**
     * The query most recently given to doSearchWithQuery, kept even when it is blank.
     */
    public String searchQueryString;
    public ArrayList<GeoCoderPoint> searchResultListGeoCoderPoint;
    /**
     * Both dialogs are kept so they can be dismissed later; each dismiss method sets its field
     * back to null.
     */
    public AlertDialog searchLoadingDialog;
    public AlertDialog searchResultsDialog;

    /**
     * The search dialog's query or picked suggestion (MainActivity is singleTop, so it comes back
     * here). A suggestion's data ends with the place's reference, its "lat,lng".
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // A typed query arrives as the QUERY extra. A picked suggestion has no query; its data
            // URI's last segment is split at the comma, e.g. "41.01,28.97" gives latitude 41.01
            // and longitude 28.97.
            String query = intent.getStringExtra(SearchManager.QUERY);
            if (query == null && intent.getData() != null) {
                String[] latLng = intent.getData().getLastPathSegment().split(",");
                animateCamera(new LatLngMR(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])), DEFAULT_ZOOM);
            } else {
                doSearchWithQuery(query);
            }
        }
    }

    public void doSearchWithQuery(String query) {
        searchQueryString = query;
        // Any earlier loading dialog is closed first, even when the new query turns out blank.
        dismissSearchLoadingDialog();
        // GeocoderTask cancels a blank query and closes no dialog.
        if (query == null || query.trim().isEmpty()) {
            return;
        }
        // The loading dialog shows the query itself as its message while the geocoder task runs.
        searchLoadingDialog = new AlertDialog.Builder(this).setMessage(query).show();
        new GeocoderTask(new GeocodingRequest(query, this, mapTouchAndSearchHandler)).execute();
    }

    public void dismissSearchLoadingDialog() {
        // Safe to call repeatedly: the field is null after the first dismiss.
        if (searchLoadingDialog != null) {
            searchLoadingDialog.dismiss();
            searchLoadingDialog = null;
        }
    }

    public void dismissSearchResultsDialog() {
        if (searchResultsDialog != null) {
            searchResultsDialog.dismiss();
            searchResultsDialog = null;
        }
    }

    public void hideSearchView() {
        // Closes the suggestion list and drops the keyboard focus before the camera moves.
        autoCompleteTextView.dismissDropDown();
        autoCompleteTextView.clearFocus();
    }

    public void showSelectedResultPointOnMap(GeoCoderPoint point) {
        animateCamera(new LatLngMR(point.getLatitude(), point.getLongitude()), DEFAULT_ZOOM);
    }

    public void showSearchResultsDialog() {
        // Each row reads "name, short address". A tap indexes the same list, so
        // searchResultListGeoCoderPoint must not change while the dialog is open.
        String[] names = new String[searchResultListGeoCoderPoint.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = searchResultListGeoCoderPoint.get(i).getLocationName() + ", " + searchResultListGeoCoderPoint.get(i).getAddressShort();
        }
        searchResultsDialog = new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideSearchView();
                showSelectedResultPointOnMap(searchResultListGeoCoderPoint.get(which));
            }
        }).show();
    }

    // ── Measurement panel, several measurements, style, photos, records and sessions ──────────

    public static final int REQUEST_CODE_GALLERY = 9001;
    /**
     * Request codes that onActivityResult uses to tell the gallery, camera, picker and export
     * results apart.
     */
    public static final int REQUEST_CODE_PHOTO_CAMERA = 9002;
    public static final int REQUEST_CODE_PHOTO_PICK = 9003;
    public static final int REQUEST_CODE_EXPORT = 9004;

    public View buttonMeasurementPanelStyle, buttonMeasurementPanelPhoto, buttonMeasurementPanelLabel,
            buttonMeasurementPanelExport, buttonMeasurementPanelRename, buttonMeasurementPanelDuplicate,
            buttonMeasurementPanelMore;
    public View measurementPanelExpandHint, measurementPanelDetailSlot, measurementDock, buttonRestoreSwitcher;
    public TextView textViewMeasurementPanelVisibilityChip, textViewMeasurementPanelDetailTitle,
            textViewMeasurementPanelDetailBody;
    public HorizontalScrollView measurementPanelProjectLayersScroll, measurementPanelProjectPhotosScroll;
    public NestedScrollView measurementStyleEditorScrollView;
    /**
     * Card state: overview mode is set by animateMeasurementCardTo whenever the target is taller
     * than the compact height.
     */
    public boolean isMeasurementPanelProjectOverviewMode, isMeasurementCardAnimating, isMeasurementCardExpanded;
    public int measurementCardCompactHeightPx, measurementCardExpandedHeightPx;
    /**
     * The default is replaced in initMeasurementPanel by the stored value, which also defaults to
     * true.
     */
    public boolean isShowLayerPhotoThumbnailsOnMap = true;
    // The open record (or the unsaved project): its name, description and photos.
    public MeasurementRecordBundle currentOpenedRecordBundle = new MeasurementRecordBundle();
    public MeasurementPanelController measurementPanelController;
    public MeasurementPhotoPanel measurementPhotoPanel;
    public MeasurementStyleEditor measurementStyleEditor;
    public MeasurementOverviewUiHelper measurementOverviewUiHelper;

    /**
     * Finds the panel's views and wires the panel; run from onCreate after the layout is set.
     */
    public void initMeasurementPanel() {
        buttonMeasurementPanelStyle = findViewById(R.id.buttonMeasurementPanelStyle);
        buttonMeasurementPanelPhoto = findViewById(R.id.buttonMeasurementPanelPhoto);
        buttonMeasurementPanelLabel = findViewById(R.id.buttonMeasurementPanelLabel);
        buttonMeasurementPanelExport = findViewById(R.id.buttonMeasurementPanelExport);
        buttonMeasurementPanelRename = findViewById(R.id.buttonMeasurementPanelRename);
        buttonMeasurementPanelDuplicate = findViewById(R.id.buttonMeasurementPanelDuplicate);
        buttonMeasurementPanelMore = findViewById(R.id.buttonMeasurementPanelMore);
        measurementPanelExpandHint = findViewById(R.id.measurementPanelExpandHint);
        measurementPanelDetailSlot = findViewById(R.id.measurementPanelDetailSlot);
        measurementDock = findViewById(R.id.measurementDock);
        buttonRestoreSwitcher = findViewById(R.id.buttonRestoreSwitcher);
        textViewMeasurementPanelVisibilityChip = (TextView) findViewById(R.id.textViewMeasurementPanelVisibilityChip);
        textViewMeasurementPanelDetailTitle = (TextView) findViewById(R.id.textViewMeasurementPanelDetailTitle);
        textViewMeasurementPanelDetailBody = (TextView) findViewById(R.id.textViewMeasurementPanelDetailBody);
        measurementPanelProjectLayersScroll = (HorizontalScrollView) findViewById(R.id.measurementPanelProjectLayersScroll);
        measurementPanelProjectPhotosScroll = (HorizontalScrollView) findViewById(R.id.measurementPanelProjectPhotosScroll);
        measurementStyleEditorScrollView = (NestedScrollView) findViewById(R.id.measurementStyleEditorScrollView);
        // The stored thumbnail toggle is read before the photo panel is created.
        isShowLayerPhotoThumbnailsOnMap = getSharedPreferences(PREFERENCES, MODE_PRIVATE)
                .getBoolean("isShowLayerPhotoThumbnailsOnMap", true);
        // The controller and helpers must exist before wireListeners and before the first panel
        // update, which reads all of them.
        measurementPanelController = new MeasurementPanelController(this);
        measurementPhotoPanel = new MeasurementPhotoPanel(this);
        measurementStyleEditor = new MeasurementStyleEditor(this);
        measurementOverviewUiHelper = new MeasurementOverviewUiHelper(this);
        measurementPanelController.wireListeners();
        // Heights are fixed dp values converted for this screen (see the resolve methods).
        measurementCardCompactHeightPx = resolveMeasurementCardCompactHeightPx();
        measurementCardExpandedHeightPx = resolveMeasurementCardExpandedHeightPx();
        textViewMeasurementPanelVisibilityChip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chip always acts on the active measurement.
                toggleMeasurementVisibility(measurementManager.getActiveIndex());
            }
        });
        // A long press hides the card; the restore button then brings it back.
        measurementPanelExpandHint.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Target 0 hides the card; once the animation ends, applyMeasurementCardExpansion
                // shows the restore button.
                animateMeasurementCardTo(0);
                return true;
            }
        });
        buttonRestoreSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The restore work is posted to the button's message queue.
                v.post(new TaskRunner(MainActivity.this, 12, v));
            }
        });
    }

    public static void forwardRestoreMeasurementSwitcher(MainActivity activity, View restoreButton) {
        // Hides the restore button and animates the card back to its compact height.
        restoreButton.setVisibility(View.GONE);
        activity.animateMeasurementCardTo(activity.measurementCardCompactHeightPx);
    }

    /**
     * Shares a snapshot of the map with the given text. Without a stored image only the text is
     * shared.
     */
    public static void runShareMapSnapshotWithText(final MainActivity activity, final String text) {
        // The snapshot arrives later through the callback, which builds and starts the share
        // there.
        activity.getMap().snapshot(new MapMR.SnapshotReadyCallbackMR() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, text);
                // The share is plain text unless the image below is stored.
                share.setType("text/plain");
                Uri image = null;
                if (bitmap != null) {
                    ContentValues values = new ContentValues();
                    // The image file name uses the current time in milliseconds.
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "map_" + System.currentTimeMillis() + ".png");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                    // Without a bitmap, or when the insert gives no URI, only the text is shared.
                    image = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (image != null) {
                    try {
                        OutputStream out = activity.getContentResolver().openOutputStream(image);
                        // The image is written as a lossless PNG; the type switches to image/png
                        // and read access is granted only after the write succeeds.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.close();
                        share.putExtra(Intent.EXTRA_STREAM, image);
                        share.setType("image/png");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (Exception e) {
                        // On a write error the share still goes ahead, with the text only.
                        Log.e("MapsRuler2", "map snapshot not stored", e);
                    }
                }
                // A chooser with no title lets the user pick the target app.
                activity.startActivity(Intent.createChooser(share, null));
            }
        });
    }

    public int dpToPx(float dp) {
        // Example: 210dp at density 2.75 gives 577.5, rounded to 578 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Dims a view and scales it to scale while it is pressed. The touch is not consumed, so
     * clicks still arrive.
     */
    public void attachPressFeedback(View view, final float scale) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only touch-down counts as pressed; lift and cancel restore the view, and moves
                // leave it as it is. With scale 1.0 a pressed view is at 0.97 size and 0.72 alpha.
                boolean pressed = event.getActionMasked() == MotionEvent.ACTION_DOWN;
                if (pressed || event.getActionMasked() == MotionEvent.ACTION_UP
                        || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(pressed ? 0.72f : 1.0f);
                    v.setScaleX(pressed ? scale * 0.97f : 1.0f);
                    v.setScaleY(pressed ? scale * 0.97f : 1.0f);
                }
                // Returning false leaves the event to the view's own handling, so its click
                // listener still fires.
                return false;
            }
        });
    }

    public void styleDialogButtonFeedback(AlertDialog dialog) {
        // The dialog has buttons only after show(); missing buttons are skipped.
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        for (int which : buttons) {
            if (dialog.getButton(which) != null) {
                attachPressFeedback(dialog.getButton(which), 1.0f);
            }
        }
    }

    public boolean isMeasurementPanelProjectOverviewMode() {
        return isMeasurementPanelProjectOverviewMode;
    }

    public MeasurementOverviewUiHelper getMeasurementOverviewUiHelper() {
        return measurementOverviewUiHelper;
    }

    public String getMeasurementDisplayName(int index) {
        Measurement measurement = measurementManager.getAll().get(index);
        // A blank or missing name falls back to the numbered label, counted from 1, so index 0
        // shows the label with 1; real names are trimmed.
        return measurement.name == null || measurement.name.trim().isEmpty()
                ? getString(R.string.measurement_label, index + 1) : measurement.name.trim();
    }

    /**
     * Fills the panel from the active measurement, or from the open record in project overview
     * mode: action buttons, visibility chip, detail text, layer tiles, photo tiles, the map-photo
     * switch and the style editor.
     */
    public void updateMeasurementExpandablePanelContent() {
        // Returns at once while onCreate has not yet built the panel or the manager.
        if (measurementPanelController == null || measurementManager == null) {
            return;
        }
        final MeasurementPanelController panel = measurementPanelController;
        Measurement active = measurementManager.getActive();
        // The button groups must exist before primaryButtons and secondaryButtons are indexed;
        // four primary and three secondary slots are bound here.
        panel.ensureButtonGroups();
        panel.bindActionButton(panel.primaryButtons[0], actionItem(R.id.buttonMeasurementPanelStyleLabel,
                android.R.drawable.ic_menu_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The style button toggles the editor's visibility and refreshes it from
                        // the active measurement.
                        boolean show = measurementStyleEditorScrollView.getVisibility() != View.VISIBLE;
                        measurementStyleEditorScrollView.setVisibility(show ? View.VISIBLE : View.GONE);
                        measurementStyleEditor.updateStyleEditor(measurementManager.getActive());
                    }
                }), false);
        panel.bindActionButton(panel.primaryButtons[1], actionItem(R.id.buttonMeasurementPanelPhotoLabel,
                android.R.drawable.ic_menu_camera, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The photo popup is told whether the panel is in overview mode.
                        measurementPhotoPanel.showSourcePopup(v, isMeasurementPanelProjectOverviewMode);
                    }
                }), false);
        panel.bindActionButton(panel.primaryButtons[2], actionItem(R.id.buttonMeasurementPanelLabelLabel,
                android.R.drawable.ic_menu_info_details, new PanelButtonClickListener(panel, 1)), false);
        panel.bindActionButton(panel.primaryButtons[3], actionItem(R.id.buttonMeasurementPanelExportLabel,
                android.R.drawable.ic_menu_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exportCurrentRecord();
                    }
                }), false);
        panel.bindActionButton(panel.secondaryButtons[0], actionItem(R.id.buttonMeasurementPanelRenameLabel,
                android.R.drawable.ic_menu_edit, new PanelButtonClickListener(panel, 3)), true);
        panel.bindActionButton(panel.secondaryButtons[1], actionItem(R.id.buttonMeasurementPanelDuplicateLabel,
                android.R.drawable.ic_menu_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        duplicateActiveMeasurement();
                    }
                }), true);
        panel.bindActionButton(panel.secondaryButtons[2], actionItem(R.id.buttonMeasurementPanelMoreLabel,
                android.R.drawable.ic_menu_more, new PanelButtonClickListener(panel, 2)), true);
        // With no active measurement the chip reads as visible; a hidden measurement gets a
        // stronger chip background (alpha 90 rather than 40).
        boolean visible = active == null || active.visible;
        textViewMeasurementPanelVisibilityChip.setText(visible ? R.string.measurement_hide : R.string.measurement_show);
        panel.styleChip(textViewMeasurementPanelVisibilityChip, Color.argb(visible ? 40 : 90, 255, 255, 255), !visible);
        // Counts the measurements drawn as polygons, which the detail panel shows next to the
        // total count.
        int areas = 0;
        for (Measurement measurement : measurementManager.getAll()) {
            areas += measurement.isPolygon ? 1 : 0;
        }
        panel.updateDetailPanel(measurementManager.size(), isMeasurementPanelProjectOverviewMode, areas);

        LinearLayout layers = (LinearLayout) findViewById(R.id.measurementPanelProjectLayersContainer);
        // The layer tiles are rebuilt from scratch on each update: one tile per measurement, half
        // transparent when hidden, highlighted when active, and tapping one selects it by index.
        layers.removeAllViews();
        for (int i = 0; i < measurementManager.size(); i++) {
            Measurement measurement = measurementManager.getAll().get(i);
            LinearLayout tile = new LinearLayout(this);
            tile.setOrientation(LinearLayout.HORIZONTAL);
            tile.setGravity(Gravity.CENTER_VERTICAL);
            tile.setPadding(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
            tile.setAlpha(measurement.visible ? 1.0f : 0.5f);
            tile.addView(measurementPhotoPanel.createThumbnailView(measurement, 40));
            TextView name = new TextView(this);
            name.setText(getMeasurementDisplayName(i));
            panel.styleLabel(name, measurement == active);
            tile.addView(name);
            tile.setBackgroundColor(measurement == active ? Color.argb(48, 255, 255, 255) : Color.TRANSPARENT);
            tile.setOnClickListener(new SwitcherClickListener(measurementPhotoPanel, 0, i));
            layers.addView(tile);
        }
        LinearLayout photos = (LinearLayout) findViewById(R.id.measurementPanelProjectPhotosContainer);
        // In overview mode the tiles show the open record's images; otherwise the active
        // measurement's image attachments.
        photos.removeAllViews();
        for (MeasurementAttachment attachment : isMeasurementPanelProjectOverviewMode
                ? measurementPhotoPanel.collectOpenedImages() : MeasurementPhotoPanel.collectImageAttachments(active)) {
            photos.addView(measurementPhotoPanel.createPhotoItem(attachment));
        }
        // The map-photo switch is given null in overview mode and the active measurement
        // otherwise.
        measurementPhotoPanel.refreshMapToggle(isMeasurementPanelProjectOverviewMode ? null : active);
        // The style editor is refreshed only while it is open.
        if (measurementStyleEditorScrollView.getVisibility() == View.VISIBLE) {
            measurementStyleEditor.updateStyleEditor(active);
        }
    }

    // The label shown is the layout's own text for the button.
    private ActionItem actionItem(int labelId, int iconRes, View.OnClickListener listener) {
        // The label id must exist in the layout, because its text is read from there.
        return new ActionItem(true, iconRes, ((TextView) findViewById(labelId)).getText(), listener);
    }

    /**
     * The measurement that owns a photo tile's attachment: the active measurement, or for the open
     * record's photos a stand-alone measurement whose list is the record's own.
     */
    public Measurement getPhotoOwnerMeasurement(MeasurementAttachment attachment) {
        Measurement active = measurementManager.getActive();
        // The attachment is looked up in the active measurement's list with contains, so equal
        // attachments count as found.
        if (active != null && active.attachments != null && active.attachments.contains(attachment)) {
            return active;
        }
        Measurement project = new Measurement(0, 0);
        project.attachments = getCurrentOpenedRecordAttachments();
        return project;
    }

    public ArrayList<MeasurementAttachment> getCurrentOpenedRecordAttachments() {
        // Name, description and photos of the open work all live on currentOpenedRecordBundle,
        // which restoreMeasurementBundle replaces.
        return currentOpenedRecordBundle.getAttachments();
    }

    public String getCurrentOpenedRecordDescription() {
        return currentOpenedRecordBundle.getMapDataSet().getDescription();
    }

    public void setLayerPhotoThumbnailsOnMapEnabled(boolean enabled) {
        // The toggle is saved, and the polygon layer is redrawn so the change shows at once.
        isShowLayerPhotoThumbnailsOnMap = enabled;
        getSharedPreferences(PREFERENCES, MODE_PRIVATE).edit()
                .putBoolean("isShowLayerPhotoThumbnailsOnMap", enabled).apply();
        mapDrawingManager.invalidatePolyGon();
    }

    public void persistAndRefreshMeasurementStyle() {
        Measurement active = measurementManager.getActive();
        if (active != null) {
            // Marks the active measurement as changed, then redraws its lines, polygons and
            // markers.
            active.modified = true;
        }
        mapDrawingManager.invalidatePolyLines();
        mapDrawingManager.invalidatePolyGon();
        mapDrawingManager.invalidateMarkers();
    }

    /**
     * Sets the fill alpha of the active measurement, keeping the fill's colour.
     */
    public void setMeasurementFillOpacity(int progress) {
        Measurement active = measurementManager.getActive();
        if (active == null) {
            return;
        }
        int base = active.fillUsesLineColor || active.fillColor == 0 ? active.lineColor : active.fillColor;
        active.fillColor = (base & 0x00FFFFFF) | (Math.max(0, Math.min(255, progress)) << 24);
        persistAndRefreshMeasurementStyle();
    }

    /**
     * Shows the active measurement after it or the list changed: its stacks, the map, the totals
     * and the panel.
     */
    public void redrawMeasurements() {
        // The stacks are loaded from the active measurement before the mode and the drawing; an
        // active measurement is required here.
        syncActiveMeasurementToGlobals();
        isAreaMode = measurementManager.getActive().isPolygon;
        redrawAllMeasurements();
        updateMeasurementExpandablePanelContent();
    }

    public void switchToMeasurement(int index) {
        // The outgoing measurement receives the stack edits before the active index changes.
        syncGlobalsToActiveMeasurement();
        measurementManager.setActiveByIndex(index);
        redrawMeasurements();
        // The photo strip scroll reset is posted so it runs after the new tiles are laid out.
        measurementPanelProjectPhotosScroll.post(new ScrollResetRunnable(measurementPhotoPanel, 0));
    }

    public void addMeasurement() {
        // Synced and snapshotted first, so undo returns to the list without the new measurement.
        syncGlobalsToActiveMeasurement();
        pushUndoSnapshot();
        measurementManager.addNewMeasurement(getMap(), isAreaMode);
        redrawMeasurements();
        measurementPanelProjectLayersScroll.post(new ScrollRunnable(0, measurementPanelController));
    }

    public void duplicateActiveMeasurement() {
        syncGlobalsToActiveMeasurement();
        Measurement active = measurementManager.getActive();
        if (active == null) {
            return;
        }
        pushUndoSnapshot();
        // The name is taken from the index that is active before addNewMeasurement runs.
        String name = getMeasurementDisplayName(measurementManager.getActiveIndex());
        // The copy is made through a record, the same path used to save measurements, and then
        // applied to the new measurement.
        MeasurementRecord record = MeasurementRecordMapper.fromMeasurementObject(active, getMap(), active.lineColor);
        Measurement copy = measurementManager.addNewMeasurement(getMap(), active.isPolygon);
        // The copy keeps its own new colour so both can be told apart on the map.
        int color = copy.lineColor;
        MeasurementRecordMapper.applyToMeasurementObject(record, copy);
        copy.lineColor = color;
        // The copy's name is the original's display name followed by the copy suffix.
        copy.name = name + " " + getString(R.string.measurement_copy_suffix);
        redrawMeasurements();
    }

    /**
     * Deletes one measurement; the last one is replaced by an empty one. Returns the new active
     * index.
     */
    public int deleteMeasurement(int index) {
        syncGlobalsToActiveMeasurement();
        pushUndoSnapshot();
        // When the last measurement is removed, a fresh empty one is created in the current mode,
        // so an active measurement always remains for redrawMeasurements.
        measurementManager.removeByIndex(index);
        if (measurementManager.size() == 0) {
            measurementManager.init(getMap(), isAreaMode);
        }
        redrawMeasurements();
        return measurementManager.getActiveIndex();
    }

    /**
     * Shows or hides one measurement on the map. Returns the active index.
     */
    public int toggleMeasurementVisibility(int index) {
        syncGlobalsToActiveMeasurement();
        Measurement measurement = measurementManager.getAll().get(index);
        // Visibility changes push no undo snapshot.
        measurement.visible = !measurement.visible;
        redrawMeasurements();
        return measurementManager.getActiveIndex();
    }

    public void showRenameMeasurementDialog(int index) {
        // Target 0 with the measurement's index; the project dialogs below use index -1, which
        // showPanelTextDialog does not read for them.
        showPanelTextDialog(R.string.context_menu_set_name, measurementManager.getAll().get(index).name, 0, index);
    }

    public void showMeasurementDescriptionDialog(int index) {
        showPanelTextDialog(R.string.measurement_panel_detail_title,
                measurementManager.getAll().get(index).description, 1, index);
    }

    public void showProjectTitleDialog() {
        showPanelTextDialog(R.string.context_menu_set_name, currentOpenedRecordBundle.getName(), 2, -1);
    }

    public void showProjectDescriptionDialog() {
        showPanelTextDialog(R.string.project_overview_detail_title, getCurrentOpenedRecordDescription(), 3, -1);
    }

    /**
     * Edits one text: target 0 a measurement's name, 1 its description, 2 the project's name, 3
     * the project's description.
     */
    private void showPanelTextDialog(int titleRes, String value, final int target, final int index) {
        final EditText input = new EditText(this);
        input.setText(value == null ? "" : value);
        // Even targets (names) are single-line and odd targets (descriptions) multi-line; e.g.
        // target 1 allows line breaks.
        input.setSingleLine(target % 2 == 0);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(titleRes)
                .setView(input)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The text is trimmed and may be empty; an empty measurement name makes
                        // getMeasurementDisplayName fall back to the numbered label.
                        String text = input.getText().toString().trim();
                        if (target == 0) {
                            measurementManager.getAll().get(index).name = text;
                        } else if (target == 1) {
                            measurementManager.getAll().get(index).description = text;
                        } else if (target == 2) {
                            currentOpenedRecordBundle.getMapDataSet().setDatasetName(text);
                        } else {
                            currentOpenedRecordBundle.getMapDataSet().setDescription(text);
                        }
                        updateMeasurementExpandablePanelContent();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
        // Called after show(), because the dialog buttons exist only then.
        styleDialogButtonFeedback(dialog);
    }

    // ── Measurement card ──

    public int resolveMeasurementCardCompactHeightPx() {
        return dpToPx(210);
    }

    public int resolveMeasurementCardExpandedHeightPx() {
        return dpToPx(380);
    }

    public int getMeasurementCardCurrentHeight() {
        // A hidden card counts as height 0. Before the first layout getHeight() is 0, so the
        // expected height for the current state is used instead.
        if (measurementDock.getVisibility() != View.VISIBLE) {
            return 0;
        }
        return measurementDock.getHeight() > 0 ? measurementDock.getHeight()
                : isMeasurementCardExpanded ? measurementCardExpandedHeightPx : measurementCardCompactHeightPx;
    }

    /**
     * Animates the card to heightPx: 0 hides it, the expanded height shows the project overview.
     * Asking for the expanded height again collapses it to the compact one.
     */
    public void animateMeasurementCardTo(int heightPx) {
        // Requests made while an animation runs are dropped.
        if (isMeasurementCardAnimating) {
            return;
        }
        // Example at density 2.75: compact is 578 px and expanded 1045 px; asking for 1045 while
        // already expanded animates to 578 instead.
        if (heightPx == measurementCardExpandedHeightPx && isMeasurementCardExpanded) {
            heightPx = measurementCardCompactHeightPx;
        }
        // Overview mode holds only for targets above the compact height; 0 and the compact height
        // both turn it off.
        isMeasurementPanelProjectOverviewMode = heightPx > measurementCardCompactHeightPx;
        // The panel is refilled before the animation, so the card grows with its final content,
        // and the dock is made visible so it can grow from 0.
        updateMeasurementExpandablePanelContent();
        measurementDock.setVisibility(View.VISIBLE);
        isMeasurementCardAnimating = true;
        ValueAnimator animator = ValueAnimator.ofInt(getMeasurementCardCurrentHeight(), heightPx);
        animator.setDuration(220);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = measurementDock.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                measurementDock.setLayoutParams(params);
            }
        });
        // The listener receives the target height, to use once the animation ends.
        animator.addListener(new MeasurementCardAnimationListener(this, heightPx));
        animator.start();
    }

    /**
     * Settles the card: hidden at 0, with the restore button showing, otherwise wrapping its
     * content.
     */
    public void applyMeasurementCardExpansion(int heightPx) {
        ViewGroup.LayoutParams params = measurementDock.getLayoutParams();
        // The fixed animated height is replaced by WRAP_CONTENT, so later content changes resize
        // the card.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        measurementDock.setLayoutParams(params);
        measurementDock.setVisibility(heightPx > 0 ? View.VISIBLE : View.GONE);
        buttonRestoreSwitcher.setVisibility(heightPx > 0 ? View.GONE : View.VISIBLE);
    }

    // ── Records ──

    /**
     * The map's measurements in the open record's bundle, ready to store.
     */
    public MeasurementRecordBundle buildCurrentBundle() {
        // Returns the open record's own bundle object, updated with the map's measurements, active
        // index and time, so its name, description and photos are carried along.
        MeasurementRecordBundle measurements = createMeasurementBundle();
        currentOpenedRecordBundle.setMeasurements(measurements.getMeasurements());
        currentOpenedRecordBundle.setActiveMeasurementIndex(measurements.getActiveMeasurementIndex());
        currentOpenedRecordBundle.setLastModifiedAt(System.currentTimeMillis());
        return currentOpenedRecordBundle;
    }

    /**
     * Puts a stored bundle's measurements on the map; rowId is its saved record, 0 for none.
     */
    public void restoreMeasurementBundle(MeasurementRecordBundle bundle, long rowId) {
        if (bundle == null) {
            return;
        }
        // The measurements are applied before the bundle becomes the open record and rowId becomes
        // the current row.
        applyMeasurementBundle(bundle);
        currentOpenedRecordBundle = bundle;
        currentOpenedRecordRowId = rowId;
        isMapLoadingFromSavedData = true;
        // The camera goes where the active measurement was saved; a record without a zoom stays put.
        if (bundle.getMeasurements() != null && !bundle.getMeasurements().isEmpty()) {
            // The camera target is the record at the active index that applyMeasurementBundle has
            // just set.
            MeasurementRecord shown = bundle.getMeasurements().get(measurementManager.getActiveIndex());
            // X is passed as latitude and Y as longitude. A zoom of 15.6 becomes 16; a zoom of 0
            // or less leaves the camera where it is.
            if (shown.getZoomLevel() > 0) {
                animateCamera(new LatLngMR(convertMicroDegreesToDegrees(shown.getMapCenterPointX()),
                        convertMicroDegreesToDegrees(shown.getMapCenterPointY())), Math.round(shown.getZoomLevel()));
            }
        }
        updateMeasurementExpandablePanelContent();
    }

    /**
     * Restores the working copy autosaved on pause. Returns false when there is none.
     */
    public boolean restoreWorkingCopy() {
        SharedPreferences preferences = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
        String data = preferences.getString("measurementRecordBundleBase64String", null);
        // No stored text, or a bundle that fails to deserialize, returns false, and onMapReady
        // then starts with a fresh measurement.
        MeasurementRecordBundle bundle = data == null ? null : PathObjectStore.deserialize(data);
        if (bundle == null) {
            return false;
        }
        // A working copy saved without a row id opens as unsaved work (row 0).
        restoreMeasurementBundle(bundle, preferences.getLong("currentOpenedRecordRowId", 0L));
        return true;
    }

    public void executeSaveAsNewRecord() {
        MeasurementRecordBundle bundle = buildCurrentBundle();
        // A new record id and row 0 make this a separate record, even when a record is already
        // open.
        bundle.setRecordUuid(UUID.randomUUID().toString());
        saveBundleWithThumbnail(bundle, 0L);
    }

    public void executeUpdateCurrentRecord() {
        // With no row open (0) this also saves a new row.
        saveBundleWithThumbnail(buildCurrentBundle(), currentOpenedRecordRowId);
    }

    /**
     * Saves the bundle to rowId, 0 for a new row, with a small snapshot of the map as the
     * gallery's thumbnail.
     */
    private void saveBundleWithThumbnail(final MeasurementRecordBundle bundle, final long rowId) {
        getMap().snapshot(new MapMR.SnapshotReadyCallbackMR() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                if (bitmap != null) {
                    ByteArrayOutputStream thumbnail = new ByteArrayOutputStream();
                    // Scaled to 256 px wide, keeping the aspect ratio: a 1080×1920 snapshot gives
                    // 256 × 1920 / 1080 = 455 px high, and at least 1.
                    Bitmap.createScaledBitmap(bitmap, 256, Math.max(1, 256 * bitmap.getHeight() / bitmap.getWidth()), true)
                            .compress(Bitmap.CompressFormat.PNG, 100, thumbnail);
                    bundle.setThumbBitmapByteArray(thumbnail.toByteArray());
                }
                // Without a snapshot the bundle is saved without a new thumbnail. A positive row
                // id becomes the current row; otherwise the failure toast is shown.
                long savedRowId = PathObjectStore.saveBundle(MainActivity.this, bundle, rowId);
                if (savedRowId > 0L) {
                    currentOpenedRecordRowId = savedRowId;
                }
                Toast.makeText(MainActivity.this, savedRowId > 0L ? R.string.record_saved : R.string.record_save_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void openSavedRecordsGallery() {
        // The picked record comes back in onActivityResult under REQUEST_CODE_GALLERY.
        startActivityForResult(new Intent(this, GalleryGrid.class), REQUEST_CODE_GALLERY);
    }

    /**
     * The export of the Export button: a format, then the file, through MeasurementExporter.
     */
    public void exportCurrentRecord() {
        // The writers name a nameless bundle after the given name, so they get a copy.
        MeasurementRecordBundle bundle = (MeasurementRecordBundle) PathObjectStore.deserialize(PathObjectStore.serialize(buildCurrentBundle()));
        // A null or blank name becomes the default record name; the file target returns to
        // onActivityResult under REQUEST_CODE_EXPORT.
        MeasurementExporter.chooseFormat(this, bundle, bundle.getName() == null || bundle.getName().trim().isEmpty()
                ? getString(R.string.gallery_default_record_name) : bundle.getName().trim(), REQUEST_CODE_EXPORT);
    }

    /**
     * Shares a snapshot of the map with the active measurement's name and total.
     */
    public void shareMapSnapshot() {
        // The share text is the active measurement's display name, a line break and the current
        // total text; it is posted to the window's decor view.
        getWindow().getDecorView().post(new TaskRunner(this, 13,
                getMeasurementDisplayName(measurementManager.getActiveIndex()) + "\n" + textViewTotal.getText()));
    }

    // ── Recent sessions ──

    public RecentSessionsDialog getRecentSessionsUiHelper() {
        // A new dialog is made on each call, with the current length and area units.
        return new RecentSessionsDialog(this, new DialogHost(this), carpanMetre, carpanMetreAlan, uzunlukBirimi, alanBirimi);
    }

    public ArrayList<SessionEntry> getAutosaveHistoryEntries() {
        SharedPreferences preferences = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
        ArrayList<SessionEntry> entries = new ArrayList<SessionEntry>();
        // Slots 0 to 4 are read; empty or missing slots are skipped, and each entry keeps its slot
        // number for deleteAutosaveHistoryEntry.
        for (int i = 0; i < 5; i++) {
            String data = preferences.getString("autosaveHistoryEntry_" + i, null);
            if (data != null && !data.isEmpty()) {
                entries.add(new SessionEntry(i, data, preferences.getString("autosaveHistoryLabel_" + i, null),
                        preferences.getLong("autosaveHistoryUpdatedAt_" + i, 0L)));
            }
        }
        return entries;
    }

    /**
     * Removes one history slot; the older slots move up by one.
     */
    public void deleteAutosaveHistoryEntry(int slot) {
        SharedPreferences preferences = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String[] keys = {"autosaveHistoryEntry_", "autosaveHistoryLabel_"};
        // Example: deleting slot 1 copies 2 into 1, 3 into 2 and 4 into 3, then clears 4. Deleting
        // slot 4 only clears it. A null copied from an empty slot removes the key, as putString
        // with null does.
        for (int i = slot; i < 4; i++) {
            for (String key : keys) {
                editor.putString(key + i, preferences.getString(key + (i + 1), null));
            }
            editor.putLong("autosaveHistoryUpdatedAt_" + i, preferences.getLong("autosaveHistoryUpdatedAt_" + (i + 1), 0L));
        }
        editor.remove("autosaveHistoryEntry_4").remove("autosaveHistoryLabel_4").remove("autosaveHistoryUpdatedAt_4");
        editor.apply();
    }

    /**
     * Autosave: the working copy and, when it changed, a new slot of the history. A project
     * without any point is not saved.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (measurementManager == null || getMap() == null) {
            return;
        }
        // The open record's bundle is updated, with a new time, even when nothing ends up being
        // saved.
        MeasurementRecordBundle bundle = buildCurrentBundle();
        boolean hasPoints = false;
        for (Measurement measurement : measurementManager.getAll()) {
            // Any point in any measurement is enough; with none, the earlier working copy and
            // history are left untouched.
            hasPoints |= measurement.points != null && !measurement.points.isEmpty();
        }
        if (!hasPoints) {
            return;
        }
        SharedPreferences preferences = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The working copy and its row id are stored together, so restoreWorkingCopy reopens the
        // same record.
        AppHelpers.storeMeasurementBundle(editor, bundle);
        editor.putLong("currentOpenedRecordRowId", currentOpenedRecordRowId);
        editor.apply();
        AppHelpers.saveAutosaveHistory(this, preferences, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without an intent are ignored, including a camera result
        // that returns no data.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_GALLERY) {
            // The gallery returns the bundle as a serialized string and its row id, which becomes
            // the current row.
            restoreMeasurementBundle(PathObjectStore.deserialize(data.getStringExtra("selectedBundleBase64")),
                    data.getLongExtra("rowIdOFPathObject", 0L));
        } else if (requestCode == REQUEST_CODE_PHOTO_PICK && data.getData() != null) {
            try {
                // A lasting read permission is asked for; when the provider refuses, a warning is
                // logged and the photo is still attached.
                getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException e) {
                Log.w("MapsRuler2", "no lasting read permission for " + data.getData());
            }
            measurementPhotoPanel.addImageAttachment(data.getData(), getContentResolver().getType(data.getData()));
        } else if (requestCode == REQUEST_CODE_PHOTO_CAMERA && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            // Without an output file the camera returns a small bitmap, kept in the app's files.
            File file = new File(getFilesDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            try {
                // The photo is stored in the app's files as a JPEG at quality 90, named with the
                // current time in milliseconds, and attached by its file URI.
                FileOutputStream out = new FileOutputStream(file);
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                measurementPhotoPanel.addImageAttachment(Uri.fromFile(file), "image/jpeg");
            } catch (IOException e) {
                // A write failure shows a toast and attaches nothing.
                Toast.makeText(this, R.string.error_loading_photo, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CODE_EXPORT) {
            // The export written after the format choice goes to the URI the user picked.
            MeasurementExporter.writePending(this, data.getData());
        }
    }
}
