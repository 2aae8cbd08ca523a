/*
 * Opens a SQLite database through SQLiteOpenHelper and defines its single table, Paypal_Payment,
 * with a reference id, two payment ids, a member id, a payment type and a site code per row. The
 * schema is created on first open. Any version change, up or down, drops the table and recreates
 * it empty, so stored rows do not survive a version change.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PaymentDbHelper extends SQLiteOpenHelper {

    public static SQLiteDatabase database;

    /**
     * Name, cursor factory and version go to SQLiteOpenHelper unchanged; comparing this version
     * with the stored one is what triggers onUpgrade or onDowngrade.
     */
    public PaymentDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Only payment_aid may be null, so every other column must be given on insert; the table
        // declares no primary key.
        database.execSQL("CREATE TABLE Paypal_Payment("
                + "ref_id INTEGER NOT NULL,"
                + "payment_sid TEXT NOT NULL,"
                + "payment_aid TEXT NULL,"
                + "member_id TEXT NOT NULL,"
                + "payment_type TEXT NOT NULL,"
                + "site_code TEXT NOT NULL"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        String s = "oldVersion:" + String.valueOf(oldVersion) + ","
                + "newVersion:" + String.valueOf(newVersion);
        // Dropping first lets the CREATE below succeed whether or not the table already exists.
        database.execSQL("DROP TABLE IF EXISTS Paypal_Payment");
        database.execSQL("CREATE TABLE Paypal_Payment("
                + "ref_id INTEGER NOT NULL,"
                + "payment_sid TEXT NOT NULL,"
                + "payment_aid TEXT NULL,"
                + "member_id TEXT NOT NULL,"
                + "payment_type TEXT NOT NULL,"
                + "site_code TEXT NOT NULL"
                + ")");
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        String s = "oldVersion:" + String.valueOf(oldVersion) + ","
                + "newVersion:" + String.valueOf(newVersion);
        database.execSQL("DROP TABLE IF EXISTS Paypal_Payment");
        database.execSQL("CREATE TABLE Paypal_Payment("
                + "ref_id INTEGER NOT NULL,"
                + "payment_sid TEXT NOT NULL,"
                + "payment_aid TEXT NULL,"
                + "member_id TEXT NOT NULL,"
                + "payment_type TEXT NOT NULL,"
                + "site_code TEXT NOT NULL"
                + ")");
    }
}
