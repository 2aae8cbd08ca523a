/*
 * Reads handover defect rows from SQLite through a database handle kept in a static field of
 * HoDefectDbHelper. loadDefects filters the HoDefect table by the session's member and property
 * ids. It maps each row through toDefect into a KeyInfo list.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class HandoverDefectStore {
    public SQLiteDatabase db;

    /**
     * Every instance shares the static handle. The helper is rebuilt only when that handle is null
     * or closed, so version matters only then.
     */
    public HandoverDefectStore(Context context, int version) {
        SQLiteDatabase instance = HoDefectDbHelper.instance;
        if (instance == null || !instance.isOpen()) {
            HoDefectDbHelper.instance = new HoDefectDbHelper(context, "HandoverTakeDefect", null, version).getWritableDatabase();
        }
        db = HoDefectDbHelper.instance;
    }

    public ArrayList<KeyInfo> loadDefects() {
        ArrayList<KeyInfo> list = new ArrayList<>();

        // Defects of the logged-in member for the current property
        String query = "member_id = ? and " + "property_id" + " = ?";
        // Both ids come from LoginSession at call time, so a list loaded before a login or
        // property change reflects the old values.
        String[] queryArgs = {String.valueOf(LoginSession.memberId), String.valueOf(LoginSession.propertyId)};

        // A null column list returns every column, and with no order clause rows come back in
        // SQLite's order.
        Cursor cursor = db.query("HoDefect", null, query, queryArgs, null, null, null, null);

        while (cursor.moveToNext()) {
            KeyInfo defect = toDefect(cursor);
            list.add(defect);
        }
        cursor.close();
        return list;
    }

    /**
     * Expects the cursor already positioned on a row, as loadDefects does after each moveToNext.
     */
    public KeyInfo toDefect(Cursor cursor) {
        KeyInfo defect = new KeyInfo();
        // Columns are read by name into KeyInfo fields: id→id, seq→seq, location→locationCode,
        // type→categoryCode, item→itemCode, desc→defectCode.
        defect.id = cursor.getInt(cursor.getColumnIndex("id"));
        defect.seq = cursor.getInt(cursor.getColumnIndex("seq"));
        defect.locationCode = cursor.getString(cursor.getColumnIndex("defect_location"));
        defect.categoryCode = cursor.getString(cursor.getColumnIndex("defect_type"));
        defect.itemCode = cursor.getString(cursor.getColumnIndex("defect_item"));
        defect.defectCode = cursor.getString(cursor.getColumnIndex("defect_desc"));
        return defect;
    }
}
