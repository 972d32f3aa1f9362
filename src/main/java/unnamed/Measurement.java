package unnamed;

import com.ixvadex.maps.LatLngMR;
import com.ixvadex.maps.MarkerMR;
import com.ixvadex.maps.PolygonMR;
import com.ixvadex.maps.PolylineMR;
import com.ixvadex.persistence.record.MeasurementAttachment;
import com.ixvadex.persistence.record.MeasurementPointInfo;
import com.ixvadex.persistence.record.TrackMetadata;
import com.ixvadex.persistence.record.TrackPoint;

import java.util.ArrayList;
import java.util.Stack;

/**
 * One distance line or area polygon with its map objects. Defaults match a fresh
 * MeasurementRecord, so saving and loading an untouched measurement changes nothing.
 */
public final class Measurement {
    public int index;
    public String name;
    public String description;

    public Stack<LatLngMR> points = new Stack<LatLngMR>();
    // Points per marker group, the first group at the bottom.
    public Stack<Integer> pointNavigatorGroups = new Stack<Integer>();
    // One marker per point group.
    public Stack<MarkerMR> markers = new Stack<MarkerMR>();
    public ArrayList<ArrayList<LatLngMR>> innerBoundaries = new ArrayList<ArrayList<LatLngMR>>();
    public ArrayList<MeasurementPointInfo> pointInfos = new ArrayList<MeasurementPointInfo>();

    public boolean visible = true;
    // Area measurement: the points form a closed ring.
    public boolean isPolygon;
    public int lineColor;
    // Width in pixels; 0 or less uses the default line width.
    public float strokeWidth;
    public boolean fillEnabled = true;
    public boolean outlineEnabled = true;
    // 0 makes the fill follow the line colour.
    public int fillColor;
    public boolean fillUsesLineColor = true;

    public float totalMeters;
    public double totalAreaSquareMeters;

    public ArrayList<MeasurementAttachment> attachments = new ArrayList<MeasurementAttachment>();
    public boolean showPhotoThumbnailOnMap = true;
    public String sourceType = "MANUAL";
    public TrackMetadata trackMetadata;
    public ArrayList<TrackPoint> trackPoints = new ArrayList<TrackPoint>();
    public boolean modified;

    // Map objects drawn for this measurement.
    public PolylineMR outlinePolyline;
    public PolylineMR strokePolyline;
    public PolygonMR outerPolygon;
    public ArrayList<PolygonMR> polygonParts = new ArrayList<PolygonMR>();
    public ArrayList<MarkerMR> partLabels = new ArrayList<MarkerMR>();
    public ArrayList<MarkerMR> layerPhotoMarkers = new ArrayList<MarkerMR>();

    public Measurement(int number, int color) {
        this.index = number;
        this.lineColor = color;
    }
}
