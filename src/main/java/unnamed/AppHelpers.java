/*
 * Gathers unrelated helpers used across the app: autosave history and content fingerprints for
 * measurement bundles, constraint and elevation updates for views, permission checks and dispatch,
 * resource and XML reading, and lookup in a linked list of segments. It also declares abstract
 * callbacks for list reordering and view dragging that subclasses must implement, with no-op
 * defaults for the optional ones. Several helpers build on each other: saveAutosaveHistory
 * compares bundleFingerprint results, requestPermissions relies on hasPermissions and
 * notifyPermissionResult, refreshElevation delegates to updateElevation, and throwUninitialized
 * trims frames with trimStackTrace. findSegment treats the shared CLOSED object as an end marker
 * and compares it by identity.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.appbar.AppBarLayout;
import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.MapsRuler3Library.MainActivity;
import com.ixvadex.MapsRuler3Library.MapsAbstractActivity;
import com.ixvadex.MapsRuler3Library.MeasurementRecordMapper;
import com.ixvadex.persistence.mapdata.MapCoordinateSystemInfo;
import com.ixvadex.persistence.mapdata.MapDataSetMetadata;
import com.ixvadex.persistence.mapdata.MapFeatureSourceInfo;
import com.ixvadex.persistence.mapdata.MapGeometry;
import com.ixvadex.persistence.mapdata.MapGeometryType;
import com.ixvadex.persistence.mapdata.MapIssue;
import com.ixvadex.persistence.mapdata.MapStyle;
import com.ixvadex.persistence.record.MeasurementRecord;
import com.ixvadex.persistence.record.MeasurementRecordBundle;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Combines abstract callbacks with static utilities. Instances hold no fields of their own, so
 * subclasses supply only the callbacks they need to override.
 */
public abstract class AppHelpers {
   
	/**
	 * Reports that one item holder's transition moved relative to another.
	 */
	public abstract void onTransitionChanged(DragPointer holder, DragPointer target);

	public abstract void onFailure(DragPointer holder, Thread throwable);

	/**
	 * Called when the captured view is let go, with its release velocity on each axis.
	 */
	public abstract void onViewReleased(View captured, float xVelocity, float yVelocity);

	/**
	 * The boolean result tells the caller whether the swap of the two items was accepted.
	 */
	public abstract boolean onItemSwapped(DragHost dragListView, Object dragItem, Object dropItem);
    
    // Copies the bundle without ids, timestamps and view state, so bundles with equal content encode equally
    public static String bundleFingerprint(MeasurementRecordBundle bundle) {
        // Stays null when bundle is null, in which case the method returns an empty string.
        MeasurementRecordBundle cleaned = null;
        if (bundle != null) {
            cleaned = new MeasurementRecordBundle();
            cleaned.setDataVersion(bundle.getDataVersion());
            // Ids, names, descriptions and timestamps are set to fixed values, so two bundles that
            // differ only in these produce the same fingerprint.
            cleaned.setRecordUuid("");
            cleaned.setActiveMeasurementIndex(bundle.getActiveMeasurementIndex());
            cleaned.setCreatedAt(0);
            cleaned.setLastModifiedAt(0);
            cleaned.setName("");
            cleaned.getMapDataSet().setDescription("");
            cleaned.getMapDataSet().setSourceLayerName("");
            cleaned.setSourceFormat("");
            MapDataSetMetadata metadata = bundle.getMapDataSetMetadata();
            MapDataSetMetadata metadataCleaned = null;
            // A bundle without metadata leaves metadataCleaned null in the copy.
            if (metadata != null) {
                metadataCleaned = new MapDataSetMetadata();
                metadataCleaned.setSourceFormat(metadata.getSourceFormat());
                metadataCleaned.setDatasetName(metadata.getDatasetName());
                metadataCleaned.setSourceLayerNameDefault(metadata.getSourceLayerNameDefault());
                MapCoordinateSystemInfo coordinateSystemInfoSource = metadata.getCoordinateSystemInfo();
                MapCoordinateSystemInfo coordinateSystemInfoCleaned = null;
                if (coordinateSystemInfoSource != null) {
                    coordinateSystemInfoCleaned = new MapCoordinateSystemInfo();
                    coordinateSystemInfoCleaned.setCoordinateSystemName(coordinateSystemInfoSource.getCoordinateSystemName());
                    coordinateSystemInfoCleaned.setEpsgCode(coordinateSystemInfoSource.getEpsgCode());
                    coordinateSystemInfoCleaned.setProjectionDefinitionWkt(coordinateSystemInfoSource.getProjectionDefinitionWkt());
                    coordinateSystemInfoCleaned.setAssumedStandardGpsCoordinates(coordinateSystemInfoSource.isAssumedStandardGpsCoordinates());
                }
                metadataCleaned.setCoordinateSystemInfo(coordinateSystemInfoCleaned);
                ArrayList<MapIssue> metadataIssuesOriginal = metadata.getIssues();
                // The copy always gets a list, so null and empty issue lists fingerprint the same.
                // Null issue entries are dropped here, unlike null measurements below.
                ArrayList<MapIssue> metadataIssuesCleaned = new ArrayList<MapIssue>();
                if (metadataIssuesOriginal != null) {
                    for (MapIssue mapIssueOriginal : metadataIssuesOriginal) {
                        if (mapIssueOriginal != null) {
                            MapIssue mapIssueCleaned = new MapIssue();
                            mapIssueCleaned.setCode(mapIssueOriginal.getCode());
                            mapIssueCleaned.setMessage(mapIssueOriginal.getMessage());
                            mapIssueCleaned.setSeverity(mapIssueOriginal.getSeverity());
                            mapIssueCleaned.setRelatedFeatureId(mapIssueOriginal.getRelatedFeatureId());
                            metadataIssuesCleaned.add(mapIssueCleaned);
                        }
                    }
                }
                metadataCleaned.setIssues(metadataIssuesCleaned);
                metadataCleaned.setOriginalFeatureCount(metadata.getOriginalFeatureCount());
                // The import time and handler version are kept, unlike the bundle's own
                // timestamps, so the same data imported twice can still give different
                // fingerprints.
                metadataCleaned.setImportedAt(metadata.getImportedAt());
                metadataCleaned.setImportHandlerVersion(metadata.getImportHandlerVersion());
            }
            cleaned.setMapDataSetMetadata(metadataCleaned);
            // The thumbnail and attachments are cleared, so changing them alone does not change
            // the fingerprint.
            cleaned.setThumbBitmapByteArray(null);
            cleaned.setAttachments(new ArrayList<>());
            ArrayList<MeasurementRecord> measurementRecordsCleaned = new ArrayList<MeasurementRecord>();
            if (bundle.getMeasurements() != null) {
                for (MeasurementRecord measurementRecordSource : bundle.getMeasurements()) {
                    // A null source entry adds a null to the list, which keeps later measurements
                    // at their original positions.
                    MeasurementRecord measurementRecordCleaned = null;
                    if (measurementRecordSource != null) {
                        measurementRecordCleaned = new MeasurementRecord();
                        measurementRecordCleaned.setMeasurementUuid("");
                        measurementRecordCleaned.setName(measurementRecordSource.getName());
                        measurementRecordCleaned.setDescription(measurementRecordSource.getDescription());
                        measurementRecordCleaned.setVisible(measurementRecordSource.isVisible());
                        // Style, source info and geometry are wrapped in new instances built from
                        // the source objects. The navigator groups below are passed on as the same
                        // reference the getter returns.
                        measurementRecordCleaned.setMapStyle(new MapStyle(measurementRecordSource.getMapStyle()));
                        measurementRecordCleaned.setCreatedAt(0);
                        measurementRecordCleaned.setUpdatedAt(0);
                        measurementRecordCleaned.setSourceInfo(new MapFeatureSourceInfo(measurementRecordSource.getSourceInfo()));
                        measurementRecordCleaned.setMapGeometry(new MapGeometry(measurementRecordSource.getMapGeometry()));
                        measurementRecordCleaned.setPointNavigatorGroups(measurementRecordSource.getPointNavigatorGroups());
                        measurementRecordCleaned.setTotalMeters(measurementRecordSource.getTotalMeters());
                        measurementRecordCleaned.setTotalAreaSquareMeters(measurementRecordSource.getTotalAreaSquareMeters());
                        measurementRecordCleaned.setSourceType(measurementRecordSource.getSourceType());
                        measurementRecordCleaned.setTrackMetadata(MeasurementRecordMapper.copyTrackMetadata(measurementRecordSource.getTrackMetadata()));
                        measurementRecordCleaned.setTrackPoints(MeasurementRecordMapper.copyTrackPoints(measurementRecordSource.getTrackPoints()));
                        measurementRecordCleaned.setPointInfos(MeasurementRecordMapper.copyPointInfos(measurementRecordSource.getPointInfos()));
                        // Map type, centre and zoom are zeroed, so panning or zooming the map does
                        // not change the fingerprint.
                        measurementRecordCleaned.setMapType(0);
                        measurementRecordCleaned.setMapCenterPointX(0);
                        measurementRecordCleaned.setMapCenterPointY(0);
                        measurementRecordCleaned.setZoomLevel(0f);
                        measurementRecordCleaned.setAttachments(new ArrayList<>());
                    }
                    measurementRecordsCleaned.add(measurementRecordCleaned);
                }
            }
            cleaned.setMeasurements(measurementRecordsCleaned);
        }
        String jsonString = "";
        if (cleaned != null) {
            // The result is the Base64 text of the serialized copy. Base64.DEFAULT inserts line
            // breaks, and equality checks compare this text as it is.
            String encodedCleanedBundle = Base64.encodeToString(PathObjectStore.serialize(cleaned), Base64.DEFAULT);
            if (encodedCleanedBundle != null) {
                jsonString = encodedCleanedBundle;
            }
        }
        return jsonString;
    }


    /**
     * On each axis where the root does not wrap content and the child matches its parent, both
     * anchors are fixed by equalities and the child's offset and size are set directly. Example:
     * root width 400 with left margin 16 and right margin 24 gives left 16, right 376 and width
     * 360. Axes that fail the test keep resolution -1 and are left for the solver.
     */
    public static void applyConstraints(ConstraintLayoutBase root, EquationSolver system, LayoutWidget child) {
    	int top;
		int left;
		int bottom;
		int right;
    
        // -1 marks an axis as unresolved. Only the branches below replace it with 2.
        child.horizontalDimensionResolution = -1;
        child.verticalDimensionResolution = -1;
        if(root.dimensionBehaviours[0] != SizeBehaviour.WRAP_CONTENT && child.dimensionBehaviours[0] == SizeBehaviour.MATCH_PARENT) {
            left = child.leftAnchor.position;
            // The right anchor's position is its margin from the root's right edge, so it is
            // subtracted from the root width to get an absolute coordinate.
            right = root.getWidth() - child.rightAnchor.position;
           
            child.leftAnchor.solverVariable = system.createObjectVariable(child.leftAnchor);
            child.rightAnchor.solverVariable = system.createObjectVariable(child.rightAnchor);
       
            system.addEquality(child.leftAnchor.solverVariable, left);
            system.addEquality(child.rightAnchor.solverVariable, right);
            child.horizontalDimensionResolution = 2;
            child.horizontalOffset = left;
            child.width = right - left;
            // Only the stored width is raised to minWidth. The equalities already added still pin
            // the anchors, so with minWidth 400 in the example the anchors stay at 16 and 376.
            if(child.width < child.minWidth) {
                child.width = child.minWidth;
            }
        }

        if(root.dimensionBehaviours[1] != SizeBehaviour.WRAP_CONTENT && child.dimensionBehaviours[1] == SizeBehaviour.MATCH_PARENT) {
            top = child.topAnchor.position;
            // Measured from the root's bottom edge in the same way as the right anchor.
            bottom = root.getHeight() - child.bottomAnchor.position;

            child.topAnchor.solverVariable = system.createObjectVariable(child.topAnchor);
            child.bottomAnchor.solverVariable = system.createObjectVariable(child.bottomAnchor);
            
            system.addEquality(child.topAnchor.solverVariable, top);
            system.addEquality(child.bottomAnchor.solverVariable, bottom);
        
            // visibility 8 is GONE
            if(child.baselineDistance > 0 || child.visibility == 8) {

                child.baselineAnchor.solverVariable = system.createObjectVariable(child.baselineAnchor);
                // The baseline is pinned relative to the top anchor. Example: top 10 and
                // baselineDistance 20 put it at 30.
                system.addEquality(child.baselineAnchor.solverVariable, top + child.baselineDistance);
            }
        
            child.verticalDimensionResolution = 2;
            child.verticalOffset = top;
            // Like the width, this is clamped to minHeight after the anchor equalities are fixed.
            child.height = bottom - top;
            if(child.height < child.minHeight) {
                child.height = child.minHeight;
            }
        }

    }

	public abstract boolean onItemChanged(DragHost list, DragPointer fromPosition, DragPointer toPosition);

	/**
	 * Two nulls, or the same reference, count as equal. A null first argument with a non-null
	 * second gives false without calling equals.
	 */
	public static boolean equalsOrNull(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
     }

	/**
	 * Does nothing when the background is not an ElevatedDrawable.
	 */
	public static void setBackgroundElevation(ViewGroup root, float elevation) {
	        Drawable background = root.getBackground();
	        if(background instanceof ElevatedDrawable) {
	            ElevatedDrawable elevatedBackground = (ElevatedDrawable)background;
	            elevatedBackground.setElevation(elevation);
	        }

	 }

    
	public abstract DragViewState createItemView(DragHost list);

	/**
	 * Returns -1, 0 or 1 without subtracting, so extreme values cannot overflow. Example: a-b for
	 * Integer.MIN_VALUE and 1 would wrap to a positive number, but this returns -1.
	 */
	public static int compareInts(int a, int b) {
	      return a < b?-1:(a == b?0:1);
	}
	
	/**
	 * Same three-way result as compareInts, applied to long values.
	 */
	public static int compareLongs(long a, long b) {
	      return a < b?-1:(a == b?0:1);
	}

	/**
	 * Only cornerFamily 1 gives a CutCorner. Any other value, 0 included, gives a RoundedCorner.
	 */
	public static CornerStyle createCornerStyle(int cornerFamily) {
	      if(cornerFamily != 0) {
	         if(cornerFamily != 1) {
	            return new RoundedCorner();
	         }
	         return new CutCorner();
	      }
	      return new RoundedCorner();
	}

	/**
	 * Re-reads the ancestor elevation for the root's own background, and only when that background
	 * is an ElevatedDrawable.
	 */
	public static void refreshElevation(ViewGroup root) {
        Drawable background = root.getBackground();
        if(background instanceof ElevatedDrawable) {
            updateElevation(root, (ElevatedDrawable)background);
        }

	 }
	
	public abstract boolean onItemMoved(DragHost list, DragViewState fromPosition, DragViewState toPosition);
	
	/**
	 * Same result as equalsOrNull. Here the null case is tested first, and a non-null first
	 * argument's equals decides the rest.
	 */
	public static boolean objectsEqual(Object a, Object b) {
	      return a == null?b == null:a.equals(b);
	}

	/**
	 * Finds the last frame whose class name exactly equals the given name, then keeps only the
	 * frames after it. Example: frames [A, X, X, Caller] with name X give [Caller]. With no match
	 * the index stays -1, copyOfRange starts at 0, and the trace is kept whole.
	 */
	public static void trimStackTrace(RuntimeException exception, String internalBuilderStackPrefix) {
    	StackTraceElement[] st = exception.getStackTrace();
        int index = -1;

        for(int i = 0; i < st.length; ++i) {
            StackTraceElement element = st[i];
            if(internalBuilderStackPrefix.equals(element.getClassName())) {
                index = i;
            }
        }

        exception.setStackTrace(Arrays.copyOfRange(st, index + 1, st.length));

	 }
	
	/**
	 * Sums the elevations of all View ancestors into the drawable's offset, and only when its
	 * shadow spec is enabled. Example: a parent at 4 and a grandparent at 2 give 6. The shadow is
	 * refreshed only when the sum changed, which avoids redrawing when nothing moved.
	 */
	public static void updateElevation(View view, ElevatedDrawable drawable) {
	        ShadowSpec spec = drawable.shadowState.spec;
	        if(spec != null && spec.enabled) {
	            float elevation = 0.0F;
	            Object parent = view.getParent();

	            // The walk stops at the first parent that is not a View, such as the root's view
	            // parent.
	            while(parent instanceof View) {
	                elevation += ((View)parent).getElevation();
	                parent = ((View)parent).getParent();
	            }

	            if(drawable.shadowState.elevationOffset != elevation) {
	                drawable.shadowState.elevationOffset = elevation;
	                drawable.refreshShadow();
	            }

	        }
	 }
	
    
	public abstract DragPointer findItemHolder(DragHost list);

	/**
	 * End marker that findSegment returns and compares by identity. A new ChannelState with equal
	 * arguments would not match it.
	 */
	public static final ChannelState CLOSED = new ChannelState("CLOSED", 5);

	/**
	 * Three flags, all false until something writes them.
	 */
	public static final boolean[] FLAGS = new boolean[3];

	/**
	 * Throws a message such as "lateinit property adapter has not been initialized" for the name
	 * adapter. Frames up to and including this class are cut from the trace, so it begins at the
	 * code that read the property.
	 */
	public static void throwUninitialized(String propertyName) {
	      String message = TextConcat.concat("lateinit property ", propertyName, " has not been initialized");
	      UninitializedPropertyException ex = new UninitializedPropertyException(message, 6);
	      trimStackTrace(ex, AppHelpers.class.getName());
	      throw ex;
	}
	
	/**
	 * Keeps up to five autosave slots (0 to 4). Each slot stores the encoded bundle, a label and a
	 * save time under indexed keys. A new entry is written only when its fingerprint differs from
	 * slot 0's. Older entries move down one slot and the oldest is dropped.
	 */
	public static void saveAutosaveHistory(MainActivity mainActivity, SharedPreferences preferences, MeasurementRecordBundle currentModel) {
	        String encodedCurrentModel = Base64.encodeToString(PathObjectStore.serialize(currentModel), Base64.DEFAULT);
	        // An empty encoding writes nothing at all.
	        if (encodedCurrentModel != null && !encodedCurrentModel.isEmpty()) {
	            String currentFingerprint = bundleFingerprint(currentModel);
	            String latestBundle = preferences.getString("autosaveHistoryEntry_0", null);
	            String latestFingerprint = "";
	            if (latestBundle != null && !latestBundle.isEmpty()) {
	                // The stored entry is decoded and fingerprinted the same way, so ids,
	                // timestamps and map view state do not count as a change.
	                latestFingerprint = bundleFingerprint(PathObjectStore.deserialize(latestBundle));
	            }
	            // Saving an unchanged bundle again returns early and leaves the history and its
	            // timestamps as they were.
	            if (currentFingerprint.equals(latestFingerprint)) {
	                return;
	            }
	            MeasurementRecordBundle bundle = currentModel;
	            String title = "";
	            // The label lets the first non-blank measurement name end the whole lookup and
	            // skip the generated fallback labels.
	            titleLookup:
	            if (bundle != null) {
	                if (bundle.getName() != null) {
	                    title = bundle.getName().trim();
	                }
	
	                // A blank or whitespace-only bundle name falls through to the measurement
	                // names.
	                if (title.isEmpty()) {
	                    ArrayList<MeasurementRecord> measurements = bundle.getMeasurements();
	                    if (measurements != null) {
	                        for (MeasurementRecord measurementRecord : measurements) {
	                            if (measurementRecord != null && measurementRecord.getName() != null) {
	                                title = measurementRecord.getName().trim();
	                                if (!title.isEmpty()) {
	                                    break titleLookup;
	                                }
	                            }
	                        }
	                    }
	
	                    // Reached only when no measurement has a non-blank name. A value the loop
	                    // left behind is overwritten here: more than one measurement gets the
	                    // plural label, otherwise the active measurement's geometry chooses
	                    // between the area and route labels.
	                    if (measurements != null && measurements.size() > 1) {
	                        title = mainActivity.getString(R.string.auto_name_measurements);
	                    } else {
	                        MeasurementRecord record = null;
	                        if (measurements != null && !measurements.isEmpty()) {
	                            int rawActiveIndex = bundle.getActiveMeasurementIndex();
	                            // Clamps the stored index into the list. Example: with 3
	                            // measurements, index 5 becomes 2 and -1 becomes 0.
	                            int safeActiveIndex = Math.max(0, Math.min(rawActiveIndex, measurements.size() - 1));
	                            record = measurements.get(safeActiveIndex);
	                        }
	
	                        // Only polygon geometry gives the area label. A missing record or any
	                        // other geometry type gives the route label.
	                        if (record != null && record.getMapGeometry().getGeometryType() == MapGeometryType.POLYGON) {
	                            title = mainActivity.getString(R.string.auto_name_area);
	                        } else {
	                            title = mainActivity.getString(R.string.auto_name_route);
	                        }
	                    }
	                }
	            }
	            long timestamp = System.currentTimeMillis();
	            SharedPreferences.Editor editor = preferences.edit();
	            // Shift older entries down by one slot, keeping slots 0 to 4
	            for (int i = 4; i > 0; i--) {
	                // Reads come from preferences, which pending editor changes do not touch
	                // before apply, so slot i always receives the old contents of slot i-1. The
	                // old slot 4 is overwritten and thereby dropped.
	                String olderEntry = preferences.getString("autosaveHistoryEntry_" + (i - 1), null);
	                String olderTitle = preferences.getString("autosaveHistoryLabel_" + (i - 1), null);
	                long olderTimestamp = preferences.getLong("autosaveHistoryUpdatedAt_" + (i - 1), 0L);
	                // An empty older slot clears slot i, so no stale entry is left behind after
	                // the shift.
	                if (olderEntry == null || olderEntry.isEmpty()) {
	                    editor.remove("autosaveHistoryEntry_" + i);
	                    editor.remove("autosaveHistoryLabel_" + i);
	                    editor.remove("autosaveHistoryUpdatedAt_" + i);
	                } else {
	                    editor.putString("autosaveHistoryEntry_" + i, olderEntry);
	                    editor.putString("autosaveHistoryLabel_" + i, olderTitle);
	                    editor.putLong("autosaveHistoryUpdatedAt_" + i, olderTimestamp);
	                }
	            }
	            editor.putString("autosaveHistoryEntry_0", encodedCurrentModel);
	            editor.putString("autosaveHistoryLabel_0", title);
	            editor.putLong("autosaveHistoryUpdatedAt_0", timestamp);
	            // All slot moves and the new slot 0 go out in one asynchronous batch.
	            editor.apply();
	        }
	 }

	/**
	 * Writes the bundle under the current key and removes the other key in the same edit. Nothing
	 * is saved until the caller commits or applies the editor.
	 */
	public static void storeMeasurementBundle(SharedPreferences.Editor editor, MeasurementRecordBundle bundle) {
	        editor.putString("measurementRecordBundleBase64String", Base64.encodeToString(PathObjectStore.serialize(bundle), Base64.DEFAULT));
	        editor.remove("pathObjectBase64String");
	}
	
    
	public abstract boolean tryCaptureView(int pointerId, View child);
	
	public abstract int clampHorizontal(int left, View child);
	
	/**
	 * Takes a raw ArrayList and returns its last element. An empty list first triggers
	 * reportEmptyList and then returns null if that call returns.
	 */
	public static Object lastElement(ArrayList list) {
	      if(!list.isEmpty()) {
	         return list.get(list.size() - 1);
	      } else {
	         ListHelpers.reportEmptyList();
	         return null;
	      }
	}
	
	public abstract int clampVertical(int top, View child);

	/**
	 * Returns false at the first permission whose check result is not 0. An empty permission list
	 * gives true. A null context calls illegalArg and returns false if that call returns.
	 */
	public static boolean hasPermissions(Context context, String... perms) {
        if(context != null) {
           for(String perm : perms) {
              if(BundleCopier.checkSelfPermission(context, perm) != 0) {
                 return false;
              }
           }
         
           return true;
        } else {
           ComponentRegistrarDispatcher.illegalArg("Can't check permissions for null context");
           return false;
        }
	}
	
	/**
	 * True only when every bit of flag is set in flags. Example: flags 0b0110 with flag 0b0010
	 * gives true, with 0b0011 gives false. A flag of 0 always gives true.
	 */
	public static final boolean hasFlag(int flags, int flag) {
	      return (flags & flag) == flag;
	}
	
	public abstract void onViewPositionChanged(View changedView, int left, int top);

    /**
     * Splits the results into granted and denied lists, then for each receiver calls its
     * ActivityCallbacks methods. When the request was fully granted, it also runs that receiver's
     * methods annotated with OnPermissionGranted for this requestCode. grantResults must be at
     * least as long as permissions, or indexing it fails.
     */
    public static void notifyPermissionResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();

        // Iterate over permissions and results, populate "granted" and "denied" list
        for (int i = 0; i < permissions.length; ++i) {
           String perm = permissions[i];
           if (grantResults[i] == 0) { // PERMISSION_GRANTED
              granted.add(perm);
           } else {
              denied.add(perm);
           }
        }

        // Notify callbacks
        for (Object object : receivers) {
           if (!granted.isEmpty() && object instanceof ActivityCallbacks) {
              ((ActivityCallbacks) object).onPermissionsGranted(requestCode, granted);
           }

           if (!denied.isEmpty() && object instanceof ActivityCallbacks) {
              ((ActivityCallbacks) object).onPermissionsDenied(requestCode, denied);
           }

           // Annotated methods run only when at least one permission was granted and none was
           // denied, so an empty permission array runs none of them.
           if (!granted.isEmpty() && denied.isEmpty()) {
              Class clazz = object.getClass();
              boolean generatedSubclass;
              if (object.getClass().getSimpleName().endsWith("_")) {
                 try {
                    // Loads the interface by name, so without that library on the classpath the
                    // check simply yields false.
                    generatedSubclass = Class.forName("org.androidannotations.api.view.HasViews").isInstance(object);
                 } catch (ClassNotFoundException e) {
                    generatedSubclass = false;
                 }
              } else {
                 generatedSubclass = false;
              }
              // AndroidAnnotations generates a subclass; start the lookup at the annotated class
              if (generatedSubclass) {
                 clazz = clazz.getSuperclass();
              }

              // Walks up to Object, so annotated methods declared in superclasses also run. Each
              // matching method in the hierarchy is invoked.
              for (; clazz != null; clazz = clazz.getSuperclass()) {
                 for (Method method : clazz.getDeclaredMethods()) {
                    OnPermissionGranted ann = (OnPermissionGranted) method.getAnnotation(OnPermissionGranted.class);
                    if (ann != null && ann.value() == requestCode) {
                       if (method.getParameterTypes().length > 0) {
                          // A matching method with parameters stops the whole dispatch, including
                          // any receivers not yet handled.
                          throw new RuntimeException("Cannot execute method " + method.getName() + " because it is non-void method and/or has input parameters.");
                       }

                       try {
                          if (!method.isAccessible()) {
                             method.setAccessible(true);
                          }

                          method.invoke(object);
                       } catch (IllegalAccessException exception) {
                          // Access and invocation failures are only logged, so the remaining
                          // annotated methods and receivers still run.
                          Log.e("EasyPermissions", "runDefaultMethod:IllegalAccessException", exception);
                       } catch (InvocationTargetException exception) {
                          Log.e("EasyPermissions", "runDefaultMethod:InvocationTargetException", exception);
                       }
                    }
                 }
              }
           }
        }
    }

    /**
     * When every permission is already held, the callbacks run at once as if the request had just
     * been granted. Otherwise the helper is asked, per permission, whether the rationale path
     * applies. One match sends the rationale path via logTrace; with no match logEvent sends the
     * plain request.
     */
    public static void requestPermissions(MapsAbstractActivity parent, String rationale, int requestCode, String... perms) {
        AbstractAndroidBackend helper = new PermissionRequest(0, parent);
        if (rationale == null) {
           // A null rationale is replaced by the default text from resources.
           rationale = helper.getContext().getString(R.string.rationale_ask);
        }
    
        String successMessage = helper.getContext().getString(android.R.string.ok);
        String failureMessage = helper.getContext().getString(android.R.string.cancel);
        // The array is cloned before each hand-off, so no callee can change the caller's array or
        // the copies used later.
        String[] parsedPerms = perms.clone();
        if (hasPermissions(helper.getContext(), parsedPerms.clone())) {
           Object host = helper.store;
           String[] grantedPerms = parsedPerms.clone();
           // A new int array holds only zeros, which notifyPermissionResult counts as granted for
           // every permission.
           notifyPermissionResult(requestCode, grantedPerms, new int[grantedPerms.length], host);
           return;
        }

        String[] requestedPerms = parsedPerms.clone();
        for (String perm : requestedPerms) {
           if (helper.isEnabled(perm)) {
              helper.logTrace(rationale, successMessage, failureMessage, -1, requestCode, requestedPerms);
              return;
           }
        }

        helper.logEvent(requestCode, requestedPerms);
    }
	
	public static final int[] STATE_LIST_ANIMATOR_ATTRS = {16843848};
 	
	/**
	 * StateListAnimator uses the first state set that matches. Enabled views in the three-state
	 * set drop to 0, other enabled views animate to the given elevation, and all remaining states
	 * fall to 0 immediately. Each animated change takes the duration from resources.
	 */
	public static void setElevationStateAnimator(AppBarLayout appBarLayout, float elevation) {
        Resources resources = appBarLayout.getResources();
        int duration = resources.getInteger(R.integer.app_bar_elevation_anim_duration);
        StateListAnimator stateListAnimator = new StateListAnimator();
        View view = appBarLayout;
        stateListAnimator.addState(new int[]{android.R.attr.state_enabled, R.attr.state_liftable, -2130969709}, ObjectAnimator.ofFloat(view, "elevation", new float[]{0.0F}).setDuration((long) duration));
        stateListAnimator.addState(new int[]{android.R.attr.state_enabled}, ObjectAnimator.ofFloat(view, "elevation", new float[]{elevation}).setDuration((long) duration));
        // An empty state set matches any state, so it must stay last or it would hide the entries
        // above it.
        stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(view, "elevation", new float[]{0.0F}).setDuration(0L));
        appBarLayout.setStateListAnimator(stateListAnimator);
	}
	 
	public abstract void onViewDragStateChanged(int currentDragState);

	/**
	 * Returning 0 reports no horizontal drag range unless a subclass overrides it.
	 */
	public int getViewHorizontalDragRange(View capturedChild) {
        return 0;
    }

	/**
	 * Returning 0 reports no vertical drag range unless a subclass overrides it.
	 */
	public int getViewVerticalDragRange() {
        return 0;
    }

	/**
	 * Optional hooks for edge touches, capture and idle. They do nothing unless overridden.
	 */
	public void onEdgeTouched(int edgeFlags, int pointerId) {
    }

	public void onViewCaptured(int activePointerId, View capturedChild) {
    }

	public void onDragIdle() {}
	
	/**
	 * Boxed, so null can be told apart from true and false.
	 */
	public static Boolean cachedFlag;
	public static String cachedFontName;
	
	/**
	 * Turns a resource id into a list of lists of decoded byte arrays. An id of 0 or an empty
	 * typed array gives Collections.EMPTY_LIST, which is immutable. A plain string array gives one
	 * inner list, and an array of references gives one inner list per non-zero reference.
	 */
	public static List loadBase64Arrays(Resources resources, int certificatesId) {
        if(certificatesId == 0) {
           return Collections.EMPTY_LIST;
        } else {
           TypedArray array = resources.obtainTypedArray(certificatesId);

           ArrayList i;
           // The finally block recycles the typed array on every exit, including the early return
           // for an empty array and any exception from decoding.
           try {
              if(array.length() == 0) {
                 return Collections.EMPTY_LIST;
              }

              i = new ArrayList();
              // With references, each entry names its own string array and becomes its own set,
              // and entries with id 0 are skipped. Otherwise the whole array is one set.
              if(array.getType(0) == TypedValue.TYPE_REFERENCE) {
                 for(int ss = 0; ss < array.length(); ++ss) {
                    int certId = array.getResourceId(ss, 0);
                    if(certId != 0) {
                       String[] encodedCertificates = resources.getStringArray(certId);
                       ArrayList signatures = new ArrayList();

                       for(String item : encodedCertificates) {
                          // Flag 0 is Base64.DEFAULT. An entry that is not valid Base64 throws,
                          // and no partial result is returned.
                          byte[] decodedArray = Base64.decode(item, 0);
                          signatures.add(decodedArray);
                       }

                       i.add(signatures);
                    }
                 }
              } else {
                 String[] encodedCertificates = resources.getStringArray(certificatesId);
                 ArrayList signatures = new ArrayList();

                 for(String item : encodedCertificates) {
                    byte[] decodedArray = Base64.decode(item, 0);
                    signatures.add(decodedArray);
                 }

                 i.add(signatures);
              }
           } finally {
              array.recycle();
           }

           return i;
        }
     }

	/**
	 * Unchecked generic rethrow: the cast to T is erased, so any Throwable, checked ones included,
	 * leaves unchanged and unwrapped. The RuntimeException return type only lets callers write
	 * "throw rethrow(e)" so the compiler sees the branch end. Nothing is ever returned.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
	
	/**
	 * Call with the parser on a START_TAG. It consumes events up to the matching END_TAG. Example:
	 * starting at <a> in <a><b/></a>, <b> raises the depth to 2, </b> lowers it to 1, and </a>
	 * lowers it to 0, which ends the loop.
	 */
	public static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
	      int depth = 1;

	      while(depth > 0) {
	         int eventType = parser.next();
	         if(eventType != XmlPullParser.START_TAG) {
	            if(eventType == XmlPullParser.END_TAG) {
	               --depth;
	            }
	         } else {
	            ++depth;
	         }
	      }

	}

	/**
	 * Walks from start to the first segment that is not removed and whose id is at least id. Along
	 * the way it creates any missing next segment and returns CLOSED if the chain ends there. The
	 * segment found can have a larger id than requested when removed segments are skipped.
	 */
	public static final Object findSegment(ListSegment start, long id, SuspendBlock createNext) {
	      ListSegment current = start;
	      while(current.id < id || current.isRemoved()) {
	         Object next = current.nextOrClosed();
	         ChannelState closed = AppHelpers.CLOSED;
	         if(next == closed) {
	            return closed;
	         }
	         ListSegment nextSegment = (ListSegment) next;
	         if(nextSegment == null) {
	            // The new segment's id follows the current one, so the chain can be extended one
	            // id at a time.
	            nextSegment = (ListSegment) createNext.invoke(current.id + 1L, current);
	            // If another thread installed a next segment first, this one is discarded and the
	            // loop re-reads the winner.
	            if(!current.trySetNext(nextSegment)) {
	               continue;
	            }
	            // The current segment may have been marked removed while the link was being added,
	            // so it is unlinked here once it has a next segment.
	            if(current.isRemoved()) {
	               current.remove();
	            }
	         }
	         current = nextSegment;
	      }
	      return current;
	}
	  
	/**
	 * Builds the message with String.format only when the check fails, so a passing call costs no
	 * formatting. The template uses format specifiers such as %s.
	 */
	public static void checkArgument(boolean expression, String msgTemplate, Object... msgArgs) {
	      if(!expression) {
	         throw new IllegalArgumentException(String.format(msgTemplate, msgArgs));
	      }
	}

}
