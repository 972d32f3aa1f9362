package com.ixvadex.MapsRuler3Library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.MapsRuler3Library.format.MapsRulerGeoJsonWriter;
import com.ixvadex.MapsRuler3Library.format.MapsRulerGpxWriter;
import com.ixvadex.MapsRuler3Library.format.MapsRulerKmlWriter;
import com.ixvadex.MapsRuler3Library.format.MapsRulerKmzWriter;
import com.ixvadex.persistence.record.MeasurementRecordBundle;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Exports a record as KML, KMZ, GPX or GeoJSON through the format writers. The measurement
 * panel's Export button calls chooseFormat; the document picker returns to the caller's
 * onActivityResult, which hands the chosen Uri to writePending.
 */
public final class MeasurementExporter {
    public static final String[] FORMATS = {"kml", "kmz", "gpx", "geojson"};
    private static final String[] FORMAT_LABELS = {"KML", "KMZ", "GPX", "GeoJSON"};
    private static final String[] MIME_TYPES = {
            "application/vnd.google-earth.kml+xml",
            "application/vnd.google-earth.kmz",
            "application/gpx+xml",
            "application/geo+json"
    };

    /**
     * Holds the exported bytes until the picker returns; cleared by writePending.
     */
    private static byte[] pendingBytes;

    private MeasurementExporter() {
    }

    /**
     * The record in one of FORMATS, or null when the writer gives nothing (no points, or a
     * failure). A given name is used for a nameless record.
     */
    public static byte[] export(MeasurementRecordBundle bundle, String name, String format) {
        if ("kmz".equals(format)) {
            return MapsRulerKmzWriter.toKmz(bundle, name);
        }
        String text;
        if ("kml".equals(format)) {
            text = MapsRulerKmlWriter.toKml(bundle, name);
        } else if ("gpx".equals(format)) {
            text = MapsRulerGpxWriter.toGpx(bundle, name);
        } else {
            text = MapsRulerGeoJsonWriter.toGeoJson(bundle, name);
        }
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Asks for a format, then opens a document picker for "name.ext" with requestCode.
     */
    public static void chooseFormat(final Activity activity, final MeasurementRecordBundle bundle,
                                    final String name, final int requestCode) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.export_dialog_title)
                .setItems(FORMAT_LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pendingBytes = export(bundle, name, FORMATS[which]);
                        if (pendingBytes == null) {
                            Toast.makeText(activity, activity.getString(R.string.toast_export_failed), Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType(MIME_TYPES[which]);
                        intent.putExtra(Intent.EXTRA_TITLE,
                                (TextUtils.isEmpty(name) ? "measurement" : name) + "." + FORMATS[which]);
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Writes the pending export to uri and reports the outcome in a toast. Returns false when
     * nothing was pending or the write failed.
     */
    public static boolean writePending(Context context, Uri uri) {
        byte[] bytes = pendingBytes;
        pendingBytes = null;
        if (bytes == null || uri == null) {
            return false;
        }
        try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri)) {
            outputStream.write(bytes);
            outputStream.flush();
            Toast.makeText(context, context.getString(R.string.toast_export_succeeded), Toast.LENGTH_LONG).show();
            return true;
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.toast_export_failed), Toast.LENGTH_LONG).show();
            return false;
        }
    }
}
