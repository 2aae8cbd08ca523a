/*
 * Reads lookup rows from the HoDefectItemsLookup table of a SQLite database named
 * HandoverDefectLookup. The constructor opens that database through HoDefectItemsLookupDbHelper
 * and keeps it in the helper's static sharedDatabase, so instances share one connection. Each
 * finder runs a query with one column-equals condition, turns each row into a HandoverDefectItem
 * through readDefectItem, and closes the cursor before returning.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class HandoverDefectDao {

    public SQLiteDatabase database;

    public HandoverDefectDao(Context context, int version) {
        // Opens the database only when none is stored or the stored one is closed. Otherwise the
        // version argument has no effect and the existing connection is reused.
        if (HoDefectItemsLookupDbHelper.sharedDatabase == null || !HoDefectItemsLookupDbHelper.sharedDatabase.isOpen()) {
            HoDefectItemsLookupDbHelper.sharedDatabase = new HoDefectItemsLookupDbHelper(context,
                "HandoverDefectLookup", null, version).getWritableDatabase();
        }

        this.database = HoDefectItemsLookupDbHelper.sharedDatabase;
    }

    /**
     * The cursor must already sit on a row. Column indexes are looked up by name on every call.
     */
    public HandoverDefectItem readDefectItem(Cursor cursor) {
        HandoverDefectItem item = new HandoverDefectItem();
        cursor.getInt(cursor.getColumnIndex("id"));
        item.code = cursor.getString(cursor.getColumnIndex("code"));
        item.type = cursor.getString(cursor.getColumnIndex("type"));
        item.parent = cursor.getString(cursor.getColumnIndex("parent"));
        item.seq = cursor.getInt(cursor.getColumnIndex("seq"));
        item.nameEn = cursor.getString(cursor.getColumnIndex("name_en"));
        item.nameZht = cursor.getString(cursor.getColumnIndex("name_zht"));
        item.nameZhs = cursor.getString(cursor.getColumnIndex("name_zhs"));
        return item;
    }

    public HandoverDefectItem findByCode(String code) {
        // This fresh, unfilled item is what comes back when no row matches, so the result is never
        // null.
        HandoverDefectItem item = new HandoverDefectItem();
        // String.valueOf turns a null code into the text null, so that word is matched rather than
        // SQL NULL.
        Cursor cursor = this.database.query("HoDefectItemsLookup", null, "code = ?",
                new String[]{String.valueOf(code)}, null, null, null, null);

        // The last matching row wins
        while (cursor.moveToNext()) {
            item = this.readDefectItem(cursor);
        }

        cursor.close();
        return item;
    }

    public List<HandoverDefectItem> findByParent(String parent) {
        List<HandoverDefectItem> items = new ArrayList<>();
        // No order clause is given, so items arrive in the order SQLite returns them; an empty
        // list means no row matched.
        Cursor cursor = this.database.query("HoDefectItemsLookup", null, "parent = ?",
                new String[]{String.valueOf(parent)}, null, null, null, null);

        while (cursor.moveToNext()) {
            HandoverDefectItem item = this.readDefectItem(cursor);
            items.add(item);
        }

        cursor.close();
        return items;
    }

    public List<HandoverDefectItem> findByType(String type) {
        List<HandoverDefectItem> items = new ArrayList<>();
        // Same pattern as findByParent, filtered on the type column instead.
        Cursor cursor = this.database.query("HoDefectItemsLookup", null, "type = ?",
                new String[]{String.valueOf(type)}, null, null, null, null);

        while (cursor.moveToNext()) {
            HandoverDefectItem item = this.readDefectItem(cursor);
            items.add(item);
        }

        cursor.close();
        return items;
    }
}
