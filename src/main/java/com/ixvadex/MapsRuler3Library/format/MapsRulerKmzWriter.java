/*
 * Packages the KML text from MapsRulerKmlWriter into an in-memory KMZ zip holding a single UTF-8
 * "doc.kml" entry. It returns null when the KML is null or blank, or when zipping fails.
 */
package com.ixvadex.MapsRuler3Library.format;

import com.ixvadex.persistence.record.MeasurementRecordBundle;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class MapsRulerKmzWriter
{
    private MapsRulerKmzWriter()
    {
    }

    static public byte[] toKmz(MeasurementRecordBundle bundle, String fallbackName)
    {
        String kml = MapsRulerKmlWriter.toKml(bundle, fallbackName);
        if (kml == null || kml.trim().isEmpty())
        {
            return null;
        }

        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
             ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream, StandardCharsets.UTF_8))
        {
            ZipEntry entry = new ZipEntry("doc.kml");
            zipOutputStream.putNextEntry(entry);
            zipOutputStream.write(kml.getBytes(StandardCharsets.UTF_8));
            zipOutputStream.closeEntry();
            // finish writes the zip's central directory before toByteArray reads the buffer. The
            // try-with-resources close runs only after the return value is taken, so without this
            // call the returned archive would be incomplete.
            zipOutputStream.finish();
            return outputStream.toByteArray();
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
