package com.ixvadex.MapsRuler3Library.backup;

import java.io.IOException;
import java.io.StringWriter;

import unnamed.ek0;
import unnamed.yd0;
import unnamed.zd0;

public class MapsRulerBackupJson {

    /**
     * Built once in the static block and shared by toJson and fromJson.
     */
    private static final yd0 GSON;

    static {
        zd0 builder = new zd0();
        builder.i = false;
        builder.j = true;
        GSON = builder.a();
    }

    public static String toJson(MapsRulerBackup backup) {
        yd0 gson = GSON;
        // A null backup needs its own path because backup.getClass() below would throw
        // NullPointerException.
        if (backup == null) {
            // A null backup is written as a JSON null
            StringWriter writer = new StringWriter();
            try {
                gson.e(gson.d(writer));
            } catch (IOException e) {
                // Rethrown unchecked because toJson declares no checked exceptions.
                throw new ek0(e);
            }
            return writer.toString();
        }
        Class<?> type = backup.getClass();
        StringWriter writer = new StringWriter();
        try {
            // Uses the runtime class, so a subclass instance is written with its own type.
            gson.f(backup, type, gson.d(writer));
        } catch (IOException e) {
            throw new ek0(e);
        }
        return writer.toString();
    }

    public static MapsRulerBackup fromJson(String json) {
        return (MapsRulerBackup) GSON.b(MapsRulerBackup.class, json);
    }
}
