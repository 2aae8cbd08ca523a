/*
 * Builds the local SQLite schema of two tables, a basket of ordered items and the items of set
 * meals. On upgrade it drops and recreates both, so stored rows are lost on any version increase.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ClubFoodOderDbHelper extends SQLiteOpenHelper {

    public static SQLiteDatabase database;

    public ClubFoodOderDbHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except id is NOT NULL, so an insert must give each one; price and qty are
        // stored as text.
        db.execSQL ("CREATE TABLE ClubFoodOderBasketDao(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "code TEXT NOT NULL," +
                "parentCode TEXT NOT NULL," +
                "type TEXT NOT NULL," +
                "nameEn TEXT NOT NULL," +
                "nameZht TEXT NOT NULL," +
                "nameZhs TEXT NOT NULL," +
                "price TEXT NOT NULL," +
                "qty TEXT NOT NULL)");
        // No foreign key is declared on refId, so the database does not check its value against
        // any row.
        db.execSQL ("CREATE TABLE ClubFoodOderSetMealItem(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "refId INTEGER NOT NULL," +
                "code TEXT NOT NULL," +
                "parentCode TEXT NOT NULL," +
                "nameEn TEXT NOT NULL," +
                "nameZht TEXT NOT NULL," +
                "nameZhs TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        UiHelper.newBuilder("oldVersion:").append(String.valueOf(oldVersion)).append(",newVersion:").append(String.valueOf(newVersion)).toString();

        // IF EXISTS lets the drop run even when a table is absent; onCreate then rebuilds both
        // tables empty.
        sqLiteDatabase.execSQL ("DROP TABLE IF EXISTS ClubFoodOderBasketDao");
        sqLiteDatabase.execSQL ("DROP TABLE IF EXISTS ClubFoodOderSetMealItem");
        this.onCreate(sqLiteDatabase);
    }
}
