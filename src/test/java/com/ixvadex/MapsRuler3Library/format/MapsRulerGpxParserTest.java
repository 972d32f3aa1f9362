/*
 * Robolectric test that MapsRulerGpxParser.parseMapDataSet turns the bundled sample.gpx, given
 * with its file name, into a data set. It checks the data set's name, the order and count of
 * features, and each feature's name, description, source layer, point count and fill colour.
 */
package com.ixvadex.MapsRuler3Library.format;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixvadex.persistence.mapdata.MapDataSet;
import com.ixvadex.persistence.mapdata.MapFeature;
import com.ixvadex.persistence.mapdata.MapGeometryType;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapsRulerGpxParserTest {

    @Test
    public void parsesSampleGpxWithMetadataNameRouteAndTrackSegments() throws Exception {
        // The sample is read from the test class path root; a missing resource would give a null
        // stream.
        InputStream in = getClass().getResourceAsStream("/samples/sample.gpx");
        MapDataSet dataSet = MapsRulerGpxParser.parseMapDataSet(in, "sample.gpx");

        // metadata/author/name and the rtept names must not rename the data set or the route
        assertEquals("GPX sample", dataSet.getDatasetName());
        // Four features are expected in order: one waypoint, one route, then two track features.
        assertEquals(4, dataSet.getFeatures().size());
        MapFeature waypoint = dataSet.getFeatures().get(0);
        assertEquals(MapGeometryType.POINT, waypoint.getGeometry().getGeometryType());
        assertEquals("Waypoint 1", waypoint.getName());
        assertEquals("comment", waypoint.getDescription());
        // The waypoint's source info carries the layer name "layer-src".
        assertEquals("layer-src", waypoint.getSourceInfo().getLayerName());
        assertEquals("Route A", dataSet.getFeatures().get(1).getName());
        // The route is expected to keep both of its points.
        assertEquals(2, dataSet.getFeatures().get(1).getGeometry().getPoints().size());
        assertEquals("Hike", dataSet.getFeatures().get(2).getName());
        // The fourth feature's expected name is the third's with " (2)" appended, so the two names
        // differ.
        assertEquals("Hike (2)", dataSet.getFeatures().get(3).getName());
        assertEquals("Two segments", dataSet.getFeatures().get(3).getDescription());
        // The fill colour is compared as one packed int, alpha included.
        assertEquals(0x482AA1B3, dataSet.getFeatures().get(3).getStyle().getFillColor());
    }
}
