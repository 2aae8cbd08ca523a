/*
 * Stores and deletes PayPal payment rows in the Paypal_Payment table of an SQLite database held in
 * the static PaymentDbHelper.database field. The constructor opens that database only when it is
 * missing or closed, so all instances share one connection. Each insert tags its row with the
 * current LoginSession.memberId. The string overload records the payment's own type. The int
 * overload fixes the type to club food ordering and also stores payment_aid.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syralio.liveEasy.club.food.object.PayPalClubPayment;

public class PaypalPaymentDao {

    public SQLiteDatabase database;

    public PaypalPaymentDao(Context context, int versionCode) {
        // Reopens when the shared handle was closed elsewhere, so a closed handle is never reused.
        if (PaymentDbHelper.database == null || !PaymentDbHelper.database.isOpen()) {
            PaymentDbHelper.database = new PaymentDbHelper(context, "PaypalPayment", null, versionCode).getWritableDatabase();
        }

        database = PaymentDbHelper.database;
    }

    public void insertPayment(String refId, PayPalClubPayment paypalClubPayment) {
        ContentValues values = new ContentValues();
        values.put("ref_id", refId);
        values.put("payment_sid", paypalClubPayment.getPayment_sid());
        values.put("member_id", LoginSession.memberId);
        values.put("payment_type", paypalClubPayment.getType());
        values.put("site_code", paypalClubPayment.getSiteCode());
        database.insert("Paypal_Payment", null, values);
    }

    /* Club Food Ordering */
    public void insertPayment(int refId, PayPalClubPayment paypalClubPayment) {
        // Unlike the String overload, this one stores payment_aid and ignores the payment's own
        // type.
        ContentValues values = new ContentValues();
        values.put("ref_id", refId);
        values.put("payment_sid", paypalClubPayment.getPayment_sid());
        values.put("payment_aid", paypalClubPayment.getPayment_aid());
        values.put("member_id", LoginSession.memberId);
        values.put("payment_type", PayPalClubPayment.TYPE_CLUB_FOOD_ORDERING);
        values.put("site_code", paypalClubPayment.getSiteCode());
        database.insert("Paypal_Payment", null, values);
    }

    public int countPayments() {
        String sql = "SELECT COUNT(*) FROM Paypal_Payment";
        Cursor cursor = database.rawQuery(sql, null);
        try {
            // COUNT(*) returns exactly one row, so the 0 branch only covers an empty cursor.
            if (cursor.moveToNext()) {
                return cursor.getInt(0);
            } else {
                return 0;
            }
        } finally {
            // Closing in finally releases the cursor even when reading the count throws.
            cursor.close();
        }
    }

    public void deletePayment(String refId) {
        String where = "ref_id = ?";
        // Removes every row with that ref_id; the value is passed as a bound argument rather than
        // placed in the SQL text.
        database.delete("Paypal_Payment", where, new String[]{refId});
    }
}
