package com.ixvadex.MapsRuler3Library.format;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixvadex.persistence.mapdata.MapDataSet;
import com.ixvadex.persistence.mapdata.MapFeature;
import com.ixvadex.persistence.mapdata.MapGeometryType;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeoJsonImportHandlerTest {

    @Test
    public void importsSampleFeatureCollectionThroughGson() throws Exception {
        ImportSourcePart part = new ImportSourcePart();
        part.setExtension("geojson");
        part.setData(readSample("/samples/sample.geojson"));
        ArrayList<ImportSourcePart> parts = new ArrayList<>();
        parts.add(part);
        ImportSource source = new ImportSource();
        source.setDisplayName("sample.geojson");
        source.setParts(parts);

        MapDataSet dataSet = new GeoJsonImportHandler().importData(source);

        assertEquals("GeoJSON sample", dataSet.getDatasetName());
        assertEquals("urn:ogc:def:crs:OGC:1.3:CRS84", dataSet.getCoordinateSystemInfo().getCoordinateSystemName());
        // The unsupported MultiPoint and the null geometry give no feature.
        assertEquals(5, dataSet.getFeatures().size());
        MapFeature line = dataSet.getFeatures().get(1);
        assertEquals("Line B", line.getName());
        assertEquals(0xFFFF0000, (int) line.getStyle().getStrokeColor());
        assertEquals(3, line.getGeometry().getPoints().size());
        MapFeature polygon = dataSet.getFeatures().get(2);
        assertEquals(MapGeometryType.POLYGON, polygon.getGeometry().getGeometryType());
        assertEquals(1, polygon.getGeometry().getInnerBoundaries().size());
    }

    private byte[] readSample(String name) throws Exception {
        InputStream in = getClass().getResourceAsStream(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
