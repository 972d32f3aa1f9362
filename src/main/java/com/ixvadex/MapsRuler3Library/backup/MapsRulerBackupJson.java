/*
 * Converts MapsRulerBackup objects to and from JSON text through one shared Gson instance that is
 * configured once when the class loads. Output is pretty-printed, HTML characters are not escaped,
 * and NaN and infinite values are allowed.
 */
package com.ixvadex.MapsRuler3Library.backup;

import java.io.IOException;
import java.io.StringWriter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;

public class MapsRulerBackupJson {

    /**
     * This is built once in the static block, and toJson and fromJson both rely on its settings.
     */
    private static final Gson GSON;

    static {
        GsonBuilder builder = new GsonBuilder();
        // Without this, characters such as < and & in names and descriptions would be written as
        // unicode escapes.
        builder.disableHtmlEscaping();
        builder.setPrettyPrinting();
        // Track points keep unknown values as NaN; Gson refuses them unless asked to write them.
        builder.serializeSpecialFloatingPointValues();
        GSON = builder.create();
    }

    public static String toJson(MapsRulerBackup backup) {
        Gson gson = GSON;
        if (backup == null) {
            // A null backup is written as a JSON null
            StringWriter writer = new StringWriter();
            try {
                gson.toJson(JsonNull.INSTANCE, gson.newJsonWriter(writer));
            } catch (IOException e) {
                // Gson's unchecked wrapper is used so that callers need not handle IOException.
                throw new JsonIOException(e);
            }
            return writer.toString();
        }
        // Using the runtime class means that fields of any subclass are written too.
        Class<?> type = backup.getClass();
        StringWriter writer = new StringWriter();
        try {
            gson.toJson(backup, type, gson.newJsonWriter(writer));
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
        return writer.toString();
    }

    public static MapsRulerBackup fromJson(String json) {
        // A null or empty string makes Gson return null instead of throwing.
        return GSON.fromJson(json, MapsRulerBackup.class);
    }
}
