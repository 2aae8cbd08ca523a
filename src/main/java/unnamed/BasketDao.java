/*
 * Reads and clears a food-order basket kept in a local SQLite database with two tables: one of
 * basket lines and one of set-meal sub-items linked by a refId column. Every instance shares one
 * static connection held on the database helper. The first constructor call opens it, and later
 * calls reopen it only when it is missing or closed. Each query maps cursor rows by column name
 * into ClubFoodOrderDaoObject values and closes the cursor before returning.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syralio.liveEasy.club.food.object.ClubFoodOrderDaoObject;

import java.util.ArrayList;

public class BasketDao {

    public SQLiteDatabase database;

    /**
     * Opens the shared connection only when needed; the helper is built with database name
     * "ClubFoodOrderBasket" and the given schema version, and getWritableDatabase may run its
     * create or upgrade callbacks.
     */
    public BasketDao(Context context, int version) {
        if(ClubFoodOderDbHelper.database == null || !ClubFoodOderDbHelper.database.isOpen()) {
            ClubFoodOderDbHelper clubFoodOderDbHelper = new ClubFoodOderDbHelper(context, "ClubFoodOrderBasket", null, version);
            ClubFoodOderDbHelper.database = clubFoodOderDbHelper.getWritableDatabase();
        }
        // Copies the shared reference even when no connection was opened here, so every instance
        // queries the same connection.
        database = ClubFoodOderDbHelper.database;
    }


    //region set meal order
    public ArrayList<ClubFoodOrderDaoObject> getSetMealItems(int id) {
        // Builds the filter as text, e.g. id 7 gives refId = '7', selecting the rows whose refId
        // column matches 7.
        String sqlWhere = UiHelper.concat("refId = '", id, "'");
        ArrayList<ClubFoodOrderDaoObject> items = new ArrayList<>();

        // With every other argument null this returns all columns, ungrouped, unordered and
        // unlimited.
        Cursor cursor = database.query("ClubFoodOderSetMealItem", null, sqlWhere, null, null, null, null, null);

        while (cursor.moveToNext()) {
            // Set-meal rows fill refId but not type, price or qty, which stay unset on each
            // object.
            ClubFoodOrderDaoObject daoObject = new ClubFoodOrderDaoObject();
            daoObject.setId(cursor.getInt(cursor.getColumnIndex("id")));
            daoObject.setRefId(cursor.getInt(cursor.getColumnIndex("refId")));
            daoObject.setCode(cursor.getString(cursor.getColumnIndex("code")));
            daoObject.setParentCode(cursor.getString(cursor.getColumnIndex("parentCode")));
            daoObject.setNameEn(cursor.getString(cursor.getColumnIndex("nameEn")));
            daoObject.setNameZht(cursor.getString(cursor.getColumnIndex("nameZht")));
            daoObject.setNameZhs(cursor.getString(cursor.getColumnIndex("nameZhs")));
            items.add(daoObject);
        }

        // An empty table yields an empty list, not null.
        cursor.close();
        return items;
    }
    //endregion


    public ArrayList<ClubFoodOrderDaoObject> getBasketItems() {
        ArrayList<ClubFoodOrderDaoObject> items = new ArrayList<>();
        // Reads the whole basket table with no filter or ordering.
        Cursor cursor = database.query("ClubFoodOderBasketDao", null, null, null, null, null, null, null);

        while (cursor.moveToNext()) {
            ClubFoodOrderDaoObject daoObject = new ClubFoodOrderDaoObject();
            daoObject.setId(cursor.getInt(cursor.getColumnIndex("id")));
            daoObject.setCode(cursor.getString(cursor.getColumnIndex("code")));
            daoObject.setParentCode(cursor.getString(cursor.getColumnIndex("parentCode")));
            daoObject.setType(cursor.getString(cursor.getColumnIndex("type")));
            daoObject.setNameEn(cursor.getString(cursor.getColumnIndex("nameEn")));
            daoObject.setNameZht(cursor.getString(cursor.getColumnIndex("nameZht")));
            daoObject.setNameZhs(cursor.getString(cursor.getColumnIndex("nameZhs")));
            daoObject.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
            daoObject.setQty(cursor.getInt(cursor.getColumnIndex("qty")));
            items.add(daoObject);
        }

        cursor.close();
        return items;
    }

    public void clearAll() {
        // Basket lines are deleted first, then set-meal items, as two separate statements rather
        // than one transaction.
        database.delete("ClubFoodOderBasketDao", null, null);
        database.delete("ClubFoodOderSetMealItem", null, null);
    }

    public int count() {
        // Counts basket lines only, not set-meal items; an empty table still returns one row
        // holding 0.
        final String count = "SELECT COUNT(*) FROM ClubFoodOderBasketDao";
        Cursor cursor = database.rawQuery(count, null);
        int result = 0;
        // The default 0 stands if the cursor returns no row.
        if (cursor.moveToNext()) result = cursor.getInt(0);
        cursor.close();
        return result;
    }
}
