/*
 * Creates and versions the local SQLite database that holds the HoDefect table. Creation, upgrade
 * and downgrade all end with the same table schema. Any version change drops the table, and every
 * stored row with it, before recreating it empty.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HoDefectDbHelper extends SQLiteOpenHelper {

	public static SQLiteDatabase instance;

    @Override

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    	UiHelper.newBuilder("oldVersion:").append(String.valueOf(oldVersion))
				.append(",newVersion:").append(String.valueOf(newVersion)).toString();

        // Dropping first lets the CREATE below succeed whatever the old schema was. Any column
        // change has to be copied into all three CREATE statements.
        db.execSQL("DROP TABLE IF EXISTS HoDefect");

	    db.execSQL("CREATE TABLE HoDefect(id INTEGER PRIMARY KEY AUTOINCREMENT,seq INTEGER NOT NULL,defect_location TEXT NOT NULL,defect_type INTEGER NOT NULL," +
			    " defect_item TEXT NOT NULL,defect_desc TEXT NOT NULL,property_id TEXT NOT NULL,member_id TEXT NOT NULL)");
    }

    @Override

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	
    // Notes: on downgrade, all db records would be wiped out  

    	UiHelper.newBuilder("oldVersion:").append(String.valueOf(oldVersion))
				.append(",newVersion:").append(String.valueOf(newVersion)).toString();

        // Same as in onUpgrade: the table is dropped and recreated empty, so downgrading loses the
        // same rows.
        db.execSQL("DROP TABLE IF EXISTS HoDefect");
        
	    db.execSQL("CREATE TABLE HoDefect(id INTEGER PRIMARY KEY AUTOINCREMENT,seq INTEGER NOT NULL,defect_location TEXT NOT NULL,defect_type INTEGER NOT NULL," +
			    " defect_item TEXT NOT NULL,defect_desc TEXT NOT NULL,property_id TEXT NOT NULL,member_id TEXT NOT NULL)");

    }

    /**
     * SQLiteOpenHelper compares the version given here with the stored version on open. That
     * comparison decides whether onCreate, onUpgrade or onDowngrade runs.
     */
    public HoDefectDbHelper(Context ctx, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(ctx, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	
	    // Runs only when the database has no stored version yet.
	    db.execSQL("CREATE TABLE HoDefect(id INTEGER PRIMARY KEY AUTOINCREMENT,seq INTEGER NOT NULL,defect_location TEXT NOT NULL,defect_type INTEGER NOT NULL," +
			    " defect_item TEXT NOT NULL,defect_desc TEXT NOT NULL,property_id TEXT NOT NULL,member_id TEXT NOT NULL)");

    }

}
