/*
 * Opens the local SQLite database holding the HoDefectItemsLookup table: a code, type, parent,
 * sort sequence and a name in three languages per row. Creating the database builds the table; any
 * version upgrade drops it and recreates it empty, so its rows must be loaded again afterwards.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HoDefectItemsLookupDbHelper extends SQLiteOpenHelper {

    public static SQLiteDatabase sharedDatabase;

    /**
     * The name and version go to SQLiteOpenHelper, which calls onCreate for a new database and
     * onUpgrade when the stored version is lower than paramInt.
     */
    public HoDefectItemsLookupDbHelper(Context paramContext, String paramString,
                                       SQLiteDatabase.CursorFactory paramCursorFactory, int paramInt) {
        super(paramContext, paramString, paramCursorFactory, paramInt);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except id is NOT NULL, so each insert must supply all seven values; id is
        // assigned automatically.
        db.execSQL(
                "CREATE TABLE HoDefectItemsLookup(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "code TEXT NOT NULL," +
                        "type TEXT NOT NULL," +
                        "parent TEXT NOT NULL," +
                        "seq INTEGER NOT NULL, " +
                        "name_en TEXT NOT NULL," +
                        "name_zht TEXT NOT NULL," +
                        "name_zhs TEXT NOT NULL)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        UiHelper.newBuilder("oldVersion:").append(String.valueOf(oldVersion)).append(",newVersion:").append(String.valueOf(newVersion)).toString();
        // IF EXISTS lets the upgrade succeed even when the table is missing. Every existing row is
        // discarded here.
        db.execSQL("DROP TABLE IF EXISTS HoDefectItemsLookup");
        db.execSQL(
                "CREATE TABLE HoDefectItemsLookup(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "code TEXT NOT NULL," +
                        "type TEXT NOT NULL," +
                        "parent TEXT NOT NULL," +
                        "seq INTEGER NOT NULL, " +
                        "name_en TEXT NOT NULL," +
                        "name_zht TEXT NOT NULL," +
                        "name_zhs TEXT NOT NULL)"
        );
    }
}
