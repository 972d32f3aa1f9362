/*
 * Handles plain KML imports: canHandle accepts a detected format of "kml" or any part with a kml
 * extension or the KML MIME type, and importData parses the first non-empty matching part with
 * MapsRulerKmlParser.
 */
package com.ixvadex.MapsRuler3Library.format;

import android.text.TextUtils;

import com.ixvadex.persistence.mapdata.MapDataSet;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

public class KmlImportHandler implements ImportFormatHandler {
    @Override
    public String getFormatId() {
        return "kml";
    }

    /**
     * Parts are checked even when another format was detected, so the kml entries of a zip
     * detected as "kmz" also pass.
     */
    @Override
    public boolean canHandle(ImportSource importSource) {
        if (importSource == null) {
            return false;
        }
        if ("kml".equalsIgnoreCase(importSource.getDetectedFormat())) {
            return true;
        }
        ArrayList<ImportSourcePart> parts = importSource.getParts();
        for (ImportSourcePart part : parts) {
            if (part == null) {
                continue;
            }
            if ("kml".equalsIgnoreCase(part.getExtension())) {
                return true;
            }
            if (!TextUtils.isEmpty(part.getMimeType())
                    && "application/vnd.google-earth.kml+xml".equalsIgnoreCase(part.getMimeType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first matching part decides the result: its parse result is returned even if null, and
     * later parts are not tried; null when no part matches.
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
            if (!"kml".equalsIgnoreCase(part.getExtension())
                    && !"application/vnd.google-earth.kml+xml".equalsIgnoreCase(part.getMimeType())) {
                continue;
            }
            return MapsRulerKmlParser.parseMapDataSet(new ByteArrayInputStream(part.getData()),
                    resolveFallbackName(importSource, part));
        }
        return null;
    }

    /**
     * The part's display name, with its extension still present, is preferred over the source's
     * stripped name.
     */
    private String resolveFallbackName(ImportSource importSource, ImportSourcePart part) {
        if (part != null && !TextUtils.isEmpty(part.getDisplayName())) {
            return part.getDisplayName();
        }
        return importSource.getDisplayName();
    }
}
