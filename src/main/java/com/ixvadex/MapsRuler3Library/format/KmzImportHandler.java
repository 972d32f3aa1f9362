package com.ixvadex.MapsRuler3Library.format;

import android.text.TextUtils;

import com.ixvadex.persistence.mapdata.MapDataSet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Imports KML data found inside a KMZ archive part, or in the KML entries of an unpacked zip.
 */
public class KmzImportHandler implements ImportFormatHandler {
    @Override
    public String getFormatId() {
        return "kmz";
    }

    @Override
    public boolean canHandle(ImportSource importSource) {
        if (importSource == null) {
            return false;
        }
        // A "kmz" detected format is enough here: the factory gives it to a zip holding KML, whose
        // unpacked kml parts importData reads.
        if ("kmz".equalsIgnoreCase(importSource.getDetectedFormat())) {
            return true;
        }
        ArrayList<ImportSourcePart> parts = importSource.getParts();
        for (ImportSourcePart part : parts) {
            if (part != null && "kmz".equalsIgnoreCase(part.getExtension())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first non-empty part with a kmz extension is used, while kml parts are tried in
     * order until one parses. A parsed result is tagged "kmz" regardless of what the parser set.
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
            if ("kml".equalsIgnoreCase(part.getExtension())) {
                // An entry of a zip the factory unpacked and labelled "kmz"; like an archive
                // entry, a KML part that parses to null gives way to the next one.
                MapDataSet parsed = MapsRulerKmlParser.parseMapDataSet(
                        new ByteArrayInputStream(part.getData()),
                        ImportSourceFactory.stripKnownExtension(part.getDisplayName()));
                if (parsed != null) {
                    parsed.setSourceFormat("kmz");
                    return parsed;
                }
                continue;
            }
            if (!"kmz".equalsIgnoreCase(part.getExtension())) {
                continue;
            }
            MapDataSet mapDataSet = parseKmz(part, importSource.getDisplayName());
            if (mapDataSet != null) {
                mapDataSet.setSourceFormat("kmz");
            }
            return mapDataSet;
        }
        return null;
    }

    /**
     * Walks the archive in entry order. The first .kml entry (any case) that parses to a non-null
     * result wins. When the parser returns null, later .kml entries are tried.
     */
    private MapDataSet parseKmz(ImportSourcePart part, String fallbackName) throws Exception {
        try (ZipInputStream zipInputStream = new ZipInputStream(new ByteArrayInputStream(part.getData()))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zipInputStream.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                String entryName = entry.getName();
                if (TextUtils.isEmpty(entryName) || !entryName.toLowerCase(Locale.US).endsWith(".kml")) {
                    continue;
                }
                // Copying the entry into memory hands the parser a stream limited to this one
                // entry.
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                int count;
                while ((count = zipInputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
                // The entry name loses its ".kml" suffix but keeps any folder, so "files/doc.kml"
                // is named "files/doc".
                MapDataSet parsed = MapsRulerKmlParser.parseMapDataSet(
                        new ByteArrayInputStream(output.toByteArray()),
                        ImportSourceFactory.stripKnownExtension(firstNonEmpty(entryName, fallbackName))
                );
                if (parsed != null) {
                    return parsed;
                }
            }
        }
        return null;
    }

    private String firstNonEmpty(String preferred, String fallback) {
        return TextUtils.isEmpty(preferred) ? fallback : preferred;
    }
}
