/*
 * Recognises GPX input and passes the bytes of the first matching part to MapsRulerGpxParser,
 * which builds the MapDataSet. canHandle and importData share three part tests: a "gpx" extension,
 * a MIME type containing "gpx", or "<gpx" within the first 1024 bytes. canHandle also accepts a
 * source whose detected format is "gpx", and importData skips parts with no data. Each decision is
 * logged under the MapsRulerGpx tag.
 */
package com.ixvadex.MapsRuler3Library.format;

import android.text.TextUtils;
import android.util.Log;

import com.ixvadex.persistence.mapdata.MapDataSet;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

public class GpxImportHandler implements ImportFormatHandler {
    private static final String TAG = "MapsRulerGpx";

    @Override
    public boolean canHandle(ImportSource importSource) {
        if (importSource == null) {
            Log.d(TAG, "canHandle: importSource is null");
            return false;
        }
        if ("gpx".equalsIgnoreCase(importSource.getDetectedFormat())) {
            Log.d(TAG, "canHandle: detected format is GPX");
            return true;
        }
        for (ImportSourcePart part : importSource.getParts()) {
            if (part == null) {
                continue;
            }
            if ("gpx".equalsIgnoreCase(part.getExtension())) {
                Log.d(TAG, "canHandle: matched extension for part=" + part.getDisplayName());
                return true;
            }
            if (!TextUtils.isEmpty(part.getMimeType())
                    && part.getMimeType().toLowerCase(Locale.US).contains("gpx")) {
                Log.d(TAG, "canHandle: matched mimeType=" + part.getMimeType());
                return true;
            }
            if (looksLikeGpx(part.getData())) {
                Log.d(TAG, "canHandle: matched GPX content sniff for part=" + part.getDisplayName());
                return true;
            }
        }
        Log.d(TAG, "canHandle: no GPX match for displayName=" + importSource.getDisplayName());
        return false;
    }

    @Override
    public String getFormatId() {
        return "gpx";
    }

    /**
     * Only the first part that has data and matches is parsed. Later parts are never tried, and
     * any exception from the parser propagates.
     */
    @Override
    public MapDataSet importData(ImportSource importSource) throws Exception {
        if (importSource == null) {
            return null;
        }

        ArrayList<ImportSourcePart> parts = importSource.getParts();
        for (ImportSourcePart part : parts) {
            if (part == null || part.getData() == null || part.getData().length == 0) {
                continue;
            }
            if ("gpx".equalsIgnoreCase(part.getExtension()) || canReadMimeType(part.getMimeType()) || looksLikeGpx(part.getData())) {
                Log.d(TAG, "importData: reading part displayName=" + part.getDisplayName()
                        + ", extension=" + part.getExtension()
                        + ", mimeType=" + part.getMimeType()
                        + ", dataLength=" + part.getData().length);
                return MapsRulerGpxParser.parseMapDataSet(
                        new ByteArrayInputStream(part.getData()),
                        resolveFallbackName(importSource, part));
            }
        }
        Log.w(TAG, "importData: no readable GPX part found for displayName=" + importSource.getDisplayName());
        return null;
    }

    private boolean canReadMimeType(String mimeType) {
        return mimeType != null && mimeType.toLowerCase(Locale.US).contains("gpx");
    }

    /**
     * Decodes at most the first 1024 bytes as UTF-8 and lowercases them, so "<GPX" also matches. A
     * root tag placed after a long prologue, beyond 1024 bytes, is not found.
     */
    private boolean looksLikeGpx(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        String content = new String(data, 0, Math.min(data.length, 1024), StandardCharsets.UTF_8).toLowerCase(Locale.US);
        return content.contains("<gpx");
    }

    /**
     * Prefers the part's display name with its known extension removed. Otherwise it uses the
     * source display name, or "Imported GPX" when the source is null.
     */
    private String resolveFallbackName(ImportSource importSource, ImportSourcePart part) {
        if (part != null && !TextUtils.isEmpty(part.getDisplayName())) {
            return ImportSourceFactory.stripKnownExtension(part.getDisplayName());
        }
        if (importSource == null) {
            return "Imported GPX";
        }
        return importSource.getDisplayName();
    }
}
