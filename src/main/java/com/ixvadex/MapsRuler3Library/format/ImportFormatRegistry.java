/*
 * Builds a new list on each call, holding one handler per format in a fixed order: KMZ, KML, GPX,
 * GeoJSON, Shapefile. The order matters to any caller that takes the first handler accepting a
 * source.
 */
package com.ixvadex.MapsRuler3Library.format;

import java.util.ArrayList;
import java.util.List;

public final class ImportFormatRegistry {
    private ImportFormatRegistry() {
    }

    public static List<ImportFormatHandler> createDefaultHandlers() {
        ArrayList<ImportFormatHandler> handlers = new ArrayList<ImportFormatHandler>();
        handlers.add(new KmzImportHandler());
        handlers.add(new KmlImportHandler());
        handlers.add(new GpxImportHandler());
        handlers.add(new GeoJsonImportHandler());
        handlers.add(new ShapefileImportHandler());
        return handlers;
    }
}
