/*
 * Records an upload's result inside the guard's critical section. A transient error marks the
 * events failed and reschedules the job with attemptCount plus one; any other outcome marks them
 * succeeded. On OK, the current clock time plus the response's retry delay is saved as the next
 * request time. After any outcome other than a transient error, the job is scheduled again with
 * attempt 1 if events are still pending for this context.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class PersistResponseTask implements SynchronizationGuard.CriticalSection {

    public final Uploader store;
    public final SyncResult response;
    public final Iterable events;
    public final TransportContext jobInfo;
    public final int attemptCount;

    @Override
    public Object execute() {
        Uploader store = this.store;
        SyncResult response = this.response;
        Iterable events = this.events;
        TransportContext jobInfo = this.jobInfo;
        int attemptCount = this.attemptCount;
        // The response must be an UploadResponse, or this cast throws.
        UploadResponse uploadResponse = (UploadResponse) response;
        if (uploadResponse.status == SyncResult.Outcome.TRANSIENT_ERROR) {
            ((DatabaseHelper) store.helper).markFailed(events);
            store.jobScheduler.schedule(jobInfo, attemptCount + 1);
        } else {
            ((DatabaseHelper) store.helper).markSucceeded(events);
            if (uploadResponse.status == SyncResult.Outcome.OK) {
                EventStore helper = store.helper;
                long now = store.clock.getTime();
                // A clock reading of 10000 ms and a retry delay of 5000 give a next request time
                // of 15000.
                long nextRequestTime = response.getRetryDelay() + now;

                SQLiteDatabase database = ((DatabaseHelper) helper).getDatabase();
                // If the save throws, endTransaction runs without setTransactionSuccessful and the
                // write is rolled back.
                database.beginTransaction();
                try {
                    DatabaseHelper.saveNextRequestTime(nextRequestTime, jobInfo, database);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }

            DatabaseHelper dbHelper = (DatabaseHelper) store.helper;
            SQLiteDatabase db = dbHelper.getDatabase();
            db.beginTransaction();

            Boolean hasPending;
            try {
                // Read in its own transaction after the success marking, so it sees events that
                // are still pending.
                hasPending = DatabaseHelper.hasPendingEvents(dbHelper, jobInfo, db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            if (hasPending) {
                store.jobScheduler.schedule(jobInfo, 1);
            }
        }

        return null;
    }

    public PersistResponseTask(Uploader store, SyncResult response, Iterable events, TransportContext jobInfo, int attemptCount) {
        this.store = store;
        this.response = response;
        this.events = events;
        this.jobInfo = jobInfo;
        this.attemptCount = attemptCount;
    }
}
