package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the saved-records database. Each row of "pathobjecttable" holds one serialized record in
 * "pathobject" and the time of its last write in "updated_at_ms".
 */
public class MapsRulerDbHelper extends SQLiteOpenHelper {

    public MapsRulerDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE pathobjecttable (_id INTEGER PRIMARY KEY AUTOINCREMENT, pathobject BLOB, updated_at_ms INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
