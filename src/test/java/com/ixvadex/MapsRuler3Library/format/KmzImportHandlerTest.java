/*
 * Robolectric test that a zip of KML files becomes a kmz data set. It builds a two-entry zip in
 * the cache directory and wraps its file URI with ImportSourceFactory.fromUri. It then imports
 * through KmzImportHandler and checks the detected format, the data set's name and format, and the
 * first feature.
 */
package com.ixvadex.MapsRuler3Library.format;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.ixvadex.persistence.mapdata.MapDataSet;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KmzImportHandlerTest {

    @Test
    public void zipOfKmlFilesImportsTheFirstOneWithPlacemarks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File zip = new File(app.getCacheDir(), "trip.zip");
        // The first entry, styles.kml, holds only a document name and no Placemark. The second,
        // walk.kml, holds one LineString placemark with two lon,lat pairs, so the handler has to
        // move past the first entry.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("styles.kml"));
            out.write("<kml><Document><name>Styles only</name></Document></kml>".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("walk.kml"));
            out.write(("<kml><Placemark><name>Walk</name><LineString><coordinates>29,41 29.1,41.1"
                    + "</coordinates></LineString></Placemark></kml>").getBytes("UTF-8"));
        }
        ImportSource source = ImportSourceFactory.fromUri(app, Uri.fromFile(zip));

        // The factory labels the unpacked zip "kmz", so this handler is the one to read it
        MapDataSet dataSet = new KmzImportHandler().importData(source);
        // The detected format is read from the source after import, as the factory set it.
        assertEquals("kmz", source.getDetectedFormat());
        // The lower-case "walk" matches the entry name walk.kml without its extension, while the
        // feature keeps the placemark's own name "Walk".
        assertEquals("walk", dataSet.getDatasetName());
        assertEquals("kmz", dataSet.getSourceFormat());
        assertEquals("Walk", dataSet.getFeatures().get(0).getName());
    }
}
