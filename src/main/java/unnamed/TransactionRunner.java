/*
 * Loads the stored events for one TransportContext inside a single SQLite transaction, packaged as
 * a critical section that a SynchronizationGuard runs for the owning Uploader.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public final class TransactionRunner implements SynchronizationGuard.CriticalSection {
  public final Uploader owner;
  public final TransportContext request;

  public TransactionRunner(Uploader owner, TransportContext request) {
    this.owner = owner;
    this.request = request;
  }

  @Override
  public Object execute() {
    Uploader access = this.owner;
    TransportContext transportContext = this.request;
    // The owner's helper is cast, so it must be a DatabaseHelper.
    DatabaseHelper helper = (DatabaseHelper) access.helper;
    SQLiteDatabase database = helper.getDatabase();
    database.beginTransaction();

    List list;
    try {
      list = DatabaseHelper.loadEvents(helper, transportContext, database);
      // The transaction is marked successful only if loadEvents returns. If it throws,
      // endTransaction rolls the work back and the exception propagates to the caller.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }

    return list;
  }
}
