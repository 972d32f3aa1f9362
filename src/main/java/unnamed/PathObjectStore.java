package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import com.ixvadex.MapsRuler3Library.PathObjectGeneral;
import com.ixvadex.persistence.record.MeasurementRecordBundle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns records into bytes and back, and writes them to "pathobjecttable". A row holds either a
 * MeasurementRecordBundle or a legacy com.ixvadex.MapsRuler2Pro.PathObject.
 */
public final class PathObjectStore {
    private static final String TAG = "MapsRuler2";

    private PathObjectStore() {
    }

    /**
     * Java serialization of the bundle; null if it cannot be written.
     */
    public static byte[] serialize(MeasurementRecordBundle bundle) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(bundle);
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, "PathObjectStore.serialize failed", e);
            return null;
        }
    }

    /**
     * Gives a MeasurementRecordBundle as is and wraps a legacy path object in PathObjectGeneral.
     * Null, empty or unreadable bytes give null.
     */
    public static Object deserialize(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            Object object = in.readObject();
            in.close();
            if (object instanceof com.ixvadex.MapsRuler2Pro.PathObject) {
                return new PathObjectGeneral(object);
            }
            return object;
        } catch (Exception e) {
            Log.e(TAG, "PathObjectStore.deserialize failed", e);
            return null;
        }
    }

    /**
     * Base64 (DEFAULT) text of serialize; null unless it holds a bundle.
     */
    public static MeasurementRecordBundle deserialize(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            Object object = deserialize(Base64.decode(base64, Base64.DEFAULT));
            return object instanceof MeasurementRecordBundle ? (MeasurementRecordBundle) object : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Inserts the bundle for rowId 0 (or less), else updates that row. Returns the row id, or a
     * value of 0 or less on failure.
     */
    public static long saveBundle(Context context, MeasurementRecordBundle bundle, long rowId) {
        MapsRulerDbHelper dbHelper = new MapsRulerDbHelper(context, "mapsruler2", null, 3);
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (rowId <= 0L) {
                return db.insert("pathobjecttable", null, toValues(bundle));
            }
            return update(db, bundle, rowId) > 0 ? rowId : -1L;
        } catch (Exception e) {
            Log.e(TAG, "PathObjectStore.saveBundle failed", e);
            return -1L;
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Writes the bundle over the given row of the holder's open database.
     */
    public static int updateBundle(DatabaseHolder holder, MeasurementRecordBundle bundle, long rowId) {
        return update((SQLiteDatabase) holder.database, bundle, rowId);
    }

    private static int update(SQLiteDatabase db, MeasurementRecordBundle bundle, long rowId) {
        return db.update("pathobjecttable", toValues(bundle), "_id=?", new String[]{String.valueOf(rowId)});
    }

    private static ContentValues toValues(MeasurementRecordBundle bundle) {
        ContentValues values = new ContentValues();
        values.put("pathobject", serialize(bundle));
        values.put("updated_at_ms", System.currentTimeMillis());
        return values;
    }
}
