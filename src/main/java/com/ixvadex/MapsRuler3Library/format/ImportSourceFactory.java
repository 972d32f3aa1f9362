/*
 * Reads a content URI fully into memory and wraps it as an ImportSource made of parts plus a
 * detected format string. fromUri takes the display name and MIME type from the ContentResolver,
 * reads all bytes and builds a root part. A "zip" extension expands the archive into one part per
 * file entry, and the format is then judged from those entries instead of the root. Formats are
 * recognised mainly by extension, with the MIME type consulted only for json and xml extensions,
 * and shapefile sets are matched across entries by normalized base name.
 */
package com.ixvadex.MapsRuler3Library.format;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ImportSourceFactory {
    private ImportSourceFactory() {
    }

    /**
     * Returns null when context or uri is null or the content has no bytes; failures while opening
     * or reading the stream propagate to the caller.
     */
    public static ImportSource fromUri(Context context, Uri uri) throws Exception {
        if (context == null || uri == null) {
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        String displayName = resolveDisplayName(contentResolver, uri);
        String mimeType = contentResolver.getType(uri);
        // The whole content is held in memory, and zip entries are later unpacked from this array.
        byte[] data = readAllBytes(contentResolver, uri);
        if (data == null || data.length == 0) {
            return null;
        }

        ImportSourcePart rootPart = new ImportSourcePart();
        rootPart.setDisplayName(displayName);
        // Stored as an empty string when the resolver reports no MIME type.
        rootPart.setMimeType(mimeType == null ? "" : mimeType);
        rootPart.setExtension(resolveExtension(displayName));
        rootPart.setData(data);

        ImportSource importSource = new ImportSource();
        // Drops a known extension case-insensitively, e.g. "Trail.GPX" becomes "Trail".
        importSource.setDisplayName(stripKnownExtension(displayName));

        // For a zip the root part is not added; only its file entries become parts, and the format
        // is "kmz" if any entry is .kml, "shapefile" if a .shp/.shx/.dbf set is present, otherwise
        // "".
        if ("zip".equalsIgnoreCase(rootPart.getExtension())) {
            importSource.setParts(unpackZipParts(rootPart));
            importSource.setDetectedFormat(detectFormat(importSource.getParts()));
            return importSource;
        }

        importSource.setDetectedFormat(detectFormat(rootPart));
        importSource.getParts().add(rootPart);
        return importSource;
    }

    /**
     * Example: "Data\Roads.SHP" becomes "Data/Roads.SHP", then "Roads.SHP" after the last slash,
     * then "Roads" before the last dot, then "roads". A trailing slash keeps the whole string, and
     * a dot at index 0 is kept, so ".shp" stays ".shp". Lowercasing with Locale.US keeps
     * comparisons independent of the device locale.
     */
    public static String normalizeBaseName(String displayName) {
        if (TextUtils.isEmpty(displayName)) {
            return "";
        }
        String value = displayName.replace('\\', '/');
        int slash = value.lastIndexOf('/');
        if (slash >= 0 && slash < value.length() - 1) {
            value = value.substring(slash + 1);
        }
        int dot = value.lastIndexOf('.');
        if (dot > 0) {
            value = value.substring(0, dot);
        }
        return value.toLowerCase(Locale.US);
    }

    /**
     * An empty result means undetected. Generic extensions need a matching MIME type, e.g.
     * "data.json" with "application/geo+json" gives "geojson" but with "application/json" gives
     * "".
     */
    private static String detectFormat(ImportSourcePart rootPart) {
        if (rootPart == null) {
            return "";
        }
        String extension = rootPart.getExtension();
        if ("kmz".equalsIgnoreCase(extension)) {
            return "kmz";
        }
        if ("kml".equalsIgnoreCase(extension)) {
            return "kml";
        }
        if ("geojson".equalsIgnoreCase(extension)) {
            return "geojson";
        }
        if ("gpx".equalsIgnoreCase(extension)) {
            return "gpx";
        }
        if ("zip".equalsIgnoreCase(extension)) {
            return "shapefile";
        }
        if ("json".equalsIgnoreCase(extension) && !TextUtils.isEmpty(rootPart.getMimeType())
                && rootPart.getMimeType().toLowerCase(Locale.US).contains("geo+json")) {
            return "geojson";
        }
        if ("xml".equalsIgnoreCase(extension) && !TextUtils.isEmpty(rootPart.getMimeType())
                && rootPart.getMimeType().toLowerCase(Locale.US).contains("gpx")) {
            return "gpx";
        }
        return "";
    }

    /**
     * KML takes priority: a zip holding both a .kml entry and a complete shapefile set reports
     * "kmz".
     */
    private static String detectFormat(ArrayList<ImportSourcePart> parts) {
        if (parts == null || parts.isEmpty()) {
            return "";
        }
        boolean hasKml = false;
        for (ImportSourcePart part : parts) {
            if (part == null) {
                continue;
            }
            if ("kml".equalsIgnoreCase(part.getExtension())) {
                hasKml = true;
            }
        }
        if (hasKml) {
            return "kmz";
        }
        if (containsShapefileSet(parts)) {
            return "shapefile";
        }
        return "";
    }

    /**
     * A set needs .shx and .dbf parts whose normalized base name equals that of some .shp part,
     * e.g. "roads.shp", "ROADS.SHX" and "dir/roads.dbf" all normalize to "roads" and match; the
     * search stops at the first complete set.
     */
    private static boolean containsShapefileSet(ArrayList<ImportSourcePart> parts) {
        if (parts == null || parts.isEmpty()) {
            return false;
        }
        for (ImportSourcePart part : parts) {
            if (part == null) {
                continue;
            }
            if ("shp".equalsIgnoreCase(part.getExtension())) {
                String baseName = normalizeBaseName(part.getDisplayName());
                if (hasPartWithBaseName(parts, baseName, "shx")
                        && hasPartWithBaseName(parts, baseName, "dbf")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An empty base name returns false, so a .shp part without a display name never forms a set.
     */
    private static boolean hasPartWithBaseName(ArrayList<ImportSourcePart> parts, String baseName, String extension) {
        if (parts == null || TextUtils.isEmpty(baseName) || TextUtils.isEmpty(extension)) {
            return false;
        }
        for (ImportSourcePart part : parts) {
            if (part == null) {
                continue;
            }
            if (extension.equalsIgnoreCase(part.getExtension())
                    && baseName.equals(normalizeBaseName(part.getDisplayName()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the resolver gives no stream; otherwise copies it in 8 KB chunks, and
     * try-with-resources closes the stream even when a read fails.
     */
    private static byte[] readAllBytes(ContentResolver contentResolver, Uri uri) throws Exception {
        InputStream inputStream = contentResolver.openInputStream(uri);
        if (inputStream == null) {
            return null;
        }
        try (InputStream in = inputStream;
             ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return output.toByteArray();
        }
    }

    /**
     * Any exception from the query is swallowed and the cursor is closed in finally, so a failed
     * lookup falls back to the URI's last path segment and then to "imported-data".
     */
    private static String resolveDisplayName(ContentResolver contentResolver, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    String displayName = cursor.getString(index);
                    if (!TextUtils.isEmpty(displayName)) {
                        return displayName;
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        String lastSegment = uri.getLastPathSegment();
        return TextUtils.isEmpty(lastSegment) ? "imported-data" : lastSegment;
    }

    /**
     * Returns the lowercased text after the last dot, e.g. "Map.Backup.KMZ" gives "kmz"; no dot or
     * a trailing dot gives "".
     */
    private static String resolveExtension(String displayName) {
        if (TextUtils.isEmpty(displayName)) {
            return "";
        }
        int dot = displayName.lastIndexOf('.');
        if (dot >= 0 && dot < displayName.length() - 1) {
            return displayName.substring(dot + 1).toLowerCase(Locale.US);
        }
        return "";
    }

    /**
     * Empty input yields "imported-data", and a name without a listed extension is returned
     * unchanged.
     */
    public static String stripKnownExtension(String displayName) {
        if (TextUtils.isEmpty(displayName)) {
            return "imported-data";
        }
        String lowerName = displayName.toLowerCase(Locale.US);
        // ".geojson" is tested before ".json" and only the first match is removed, so "x.geojson"
        // becomes "x" rather than "x.geo".
        String[] known = new String[]{".kml", ".kmz", ".gpx", ".geojson", ".json", ".zip"};
        for (String extension : known) {
            if (lowerName.endsWith(extension)) {
                return displayName.substring(0, displayName.length() - extension.length());
            }
        }
        return displayName;
    }

    /**
     * Returns an empty list for missing or empty data; each non-directory entry becomes a part
     * named by its full entry path, with an empty MIME type.
     */
    private static ArrayList<ImportSourcePart> unpackZipParts(ImportSourcePart rootPart) throws Exception {
        ArrayList<ImportSourcePart> parts = new ArrayList<ImportSourcePart>();
        if (rootPart == null || rootPart.getData() == null || rootPart.getData().length == 0) {
            return parts;
        }
        try (ZipInputStream zipInputStream = new ZipInputStream(new ByteArrayInputStream(rootPart.getData()))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zipInputStream.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                int count;
                // read returns -1 at the end of the current entry, so each entry's bytes are
                // collected separately while the buffer is reused.
                while ((count = zipInputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
                ImportSourcePart entryPart = new ImportSourcePart();
                entryPart.setDisplayName(entry.getName());
                entryPart.setExtension(resolveExtension(entry.getName()));
                entryPart.setMimeType("");
                entryPart.setData(output.toByteArray());
                parts.add(entryPart);
            }
        }
        return parts;
    }
}
