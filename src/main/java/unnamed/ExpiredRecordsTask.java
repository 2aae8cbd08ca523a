/*
 * Deletes stored records older than the configured clean-up age and returns how many were removed.
 * It runs as a critical section: it takes the store, works out a cutoff from the store's clock and
 * config, and deletes inside one transaction.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class ExpiredRecordsTask implements SynchronizationGuard.CriticalSection<Integer>{
    public final EventStore source;

    public ExpiredRecordsTask(EventStore source) {
        this.source = source;
    }

    @Override
    public Integer execute() {
        // The cast assumes the store passed in is a DatabaseHelper; any other EventStore throws
        // ClassCastException here.
        DatabaseHelper dbHelper = (DatabaseHelper) this.source;

        long retentionMillis = dbHelper.config.getEventCleanUpAge();
        // Example: a clock at 10,000 ms and an age of 3,000 ms give a cutoff of 7,000.
        long cutoffTime = dbHelper.clock.getTime() - retentionMillis;

        SQLiteDatabase database = dbHelper.getDatabase();
        Integer resultCount;
        database.beginTransaction();
        try {
            resultCount = DatabaseHelper.deleteExpiredRecords(cutoffTime, database);
            database.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran, so an exception from
            // the delete rolls the transaction back.
            database.endTransaction();
        }
        return resultCount.intValue();
    }
}
