// Stand-in for net.sqlcipher.database.SQLiteDatabase (SQLCipher for Android,
// net.zetetic:android-database-sqlcipher, whose native library links Android's bionic libc and cannot be
// loaded on a JVM). Only the members the app calls. It wraps the platform's
// android.database.sqlite.SQLiteDatabase: the password is ignored, so the file is plain (unencrypted)
// SQLite, and loadLibs has no native library to load.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteStatement;

import java.io.File;

public class SQLiteDatabase {

    /** Only used to type the factory argument; the app passes null. */
    public interface CursorFactory {
    }

    /** The SQL words for conflict algorithms 0 (none) to 5 (replace), as in the platform class. */
    private static final String[] CONFLICT_CLAUSES = {
        "", " OR ROLLBACK", " OR ABORT", " OR FAIL", " OR IGNORE", " OR REPLACE"
    };

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** Loads the native SQLCipher library on a device; there is none to load here. */
    public static void loadLibs(Context context) {
    }

    /** Opens the database file, creating it if missing. The password is ignored. */
    public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null));
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new RowCursor(db.rawQuery(sql, selectionArgs));
    }

    /** Returns the new row id, or -1 on error. */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    /**
     * Updates the rows matching whereClause with values; conflictAlgorithm 0 to 5 (none, rollback,
     * abort, fail, ignore, replace). whereArgs are bound by their type (null, number, byte[], else
     * text). Returns the number of rows changed.
     */
    public int update(String table, int conflictAlgorithm, ContentValues values, String whereClause,
            Object[] whereArgs) {
        if (values == null || values.size() == 0) {
            throw new IllegalArgumentException("Empty values");
        }
        if (conflictAlgorithm < 0 || conflictAlgorithm >= CONFLICT_CLAUSES.length) {
            throw new IllegalArgumentException("Unknown conflict algorithm: " + conflictAlgorithm);
        }
        StringBuilder sql = new StringBuilder(120);
        sql.append("UPDATE").append(CONFLICT_CLAUSES[conflictAlgorithm]).append(' ')
                .append(table).append(" SET ");
        int setCount = values.size();
        int argCount = setCount + (whereArgs == null ? 0 : whereArgs.length);
        Object[] bindArgs = new Object[argCount];
        int i = 0;
        for (String column : values.keySet()) {
            sql.append(i > 0 ? "," : "").append(column).append("=?");
            bindArgs[i++] = values.get(column);
        }
        if (whereArgs != null) {
            for (Object arg : whereArgs) {
                bindArgs[i++] = arg;
            }
        }
        if (whereClause != null && !whereClause.isEmpty()) {
            sql.append(" WHERE ").append(whereClause);
        }
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            for (int n = 0; n < bindArgs.length; n++) {
                bind(statement, n + 1, bindArgs[n]);
            }
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    public void close() {
        db.close();
    }

    private static void bind(SQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof byte[]) {
            statement.bindBlob(index, (byte[]) value);
        } else if (value instanceof Float || value instanceof Double) {
            statement.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            statement.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof Boolean) {
            statement.bindLong(index, ((Boolean) value) ? 1 : 0);
        } else {
            statement.bindString(index, value.toString());
        }
    }

    /** A platform cursor seen as the SQLCipher cursor type. */
    private static final class RowCursor extends CursorWrapper implements net.sqlcipher.Cursor {
        RowCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
