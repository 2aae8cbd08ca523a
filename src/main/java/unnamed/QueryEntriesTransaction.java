/*
 * Reads the pending transport contexts from the event store's SQLite database inside a transaction
 * and then asks the work scheduler to schedule each of them.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class QueryEntriesTransaction implements SynchronizationGuard.CriticalSection {

    public final TaskDependencies context;

    public QueryEntriesTransaction(TaskDependencies context) {
        this.context = context;
    }

    @Override
    public Object execute() {
        // The event store must be a DatabaseHelper, or this cast throws.
        SQLiteDatabase db = ((DatabaseHelper)context.eventStore).getDatabase();
        db.beginTransaction();
        Iterable<TransportContext> pending;
        try {
            pending = DatabaseHelper.queryEntries(db);
            db.setTransactionSuccessful();
        } finally {
            // The transaction ends before scheduling, so the scheduler never runs while the
            // database transaction is open.
            db.endTransaction();
        }
        for (TransportContext transportContext : pending) {
          context.workScheduler.schedule(transportContext, 1);
        }
        return null;
    }
}
