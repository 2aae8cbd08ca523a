// Stand-in for net.sqlcipher.Cursor (SQLCipher for Android, net.zetetic:android-database-sqlcipher,
// whose native library runs only on Android): the cursor type SQLiteDatabase.rawQuery returns. It is an
// android.database.Cursor; the FIELD_TYPE_* constants and getType(int) the app reads come from there.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
