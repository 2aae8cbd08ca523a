// Stand-in for datatransport-runtime's SQLiteEventStore, the missing piece of the datatransport copy in
// unnamed/ (ExpiredRecordsTask, PersistResponseTask, QueryEntriesTransaction, TransactionRunner,
// CallbackRunner): events wait in the SQLite database of unnamed.SchemaManager until uploaded. It is
// also the runtime's guard: runGuarded runs a section in one transaction, and gives up with
// SynchronizationException when the database stays locked longer than the configured time. The static
// methods work inside a transaction their caller opened.
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DatabaseHelper implements EventStore, SynchronizationGuard {
    private static final int MAX_RETRIES = 16;
    private static final long LOCK_RETRY_BACK_OFF_MILLIS = 50;

    public final Clock clock;
    public final Clock uptimeClock;
    public final EventStoreConfig config;
    private final SchemaManager schema;

    public DatabaseHelper(Clock clock, Clock uptimeClock, EventStoreConfig config, SchemaManager schema) {
        this.clock = clock;
        this.uptimeClock = uptimeClock;
        this.config = config;
        this.schema = schema;
    }

    public SQLiteDatabase getDatabase() {
        long start = uptimeClock.getTime();
        while (true) {
            try {
                return schema.getWritableDatabase();
            } catch (SQLiteDatabaseLockedException e) {
                if (uptimeClock.getTime() >= start + config.getCriticalSectionEnterTimeoutMs()) {
                    throw new SynchronizationException("Timed out while trying to open db.", e);
                }
                sleep();
            }
        }
    }

    @Override
    public <T> T runGuarded(SynchronizationGuard.CriticalSection<T> section) {
        SQLiteDatabase db = getDatabase();
        long start = uptimeClock.getTime();
        while (true) {
            try {
                db.beginTransaction();
                break;
            } catch (SQLiteDatabaseLockedException e) {
                if (uptimeClock.getTime() >= start + config.getCriticalSectionEnterTimeoutMs()) {
                    throw new SynchronizationException("Timed out while trying to acquire the lock.", e);
                }
                sleep();
            }
        }
        try {
            T result = section.execute();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void persist(TransportContext transportContext, EventInternal event) {
        EventInternalImpl internal = (EventInternalImpl) event;
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            long pageSize = longQuery(db, "PRAGMA page_size");
            long pageCount = longQuery(db, "PRAGMA page_count");
            if (pageSize * pageCount >= ((EventStoreConfigImpl) config).maxStorageSizeInBytes) {
                return;
            }
            long contextId = ensureContext(db, transportContext);
            ContentValues values = new ContentValues();
            values.put("context_id", contextId);
            values.put("transport_name", internal.transportName);
            values.put("timestamp_ms", internal.eventMillis);
            values.put("uptime_ms", internal.uptimeMillis);
            values.put("payload", internal.encodedPayload.bytes);
            values.put("payload_encoding", internal.encodedPayload.encoding.name);
            values.put("code", internal.code);
            values.put("num_attempts", 0);
            long eventId = db.insert("events", null, values);
            for (Map.Entry<String, String> entry : internal.autoMetadata.entrySet()) {
                ContentValues metadata = new ContentValues();
                metadata.put("event_id", eventId);
                metadata.put("name", entry.getKey());
                metadata.put("value", entry.getValue());
                db.insert("event_metadata", null, metadata);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void markFailed(Iterable events) {
        Object[] ids = ids(events);
        if (ids.length == 0) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            db.execSQL("UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in " + placeholders(ids.length), ids);
            db.execSQL("DELETE FROM events WHERE num_attempts >= ?", new Object[]{MAX_RETRIES});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void markSucceeded(Iterable events) {
        Object[] ids = ids(events);
        if (ids.length == 0) {
            return;
        }
        getDatabase().execSQL("DELETE FROM events WHERE _id in " + placeholders(ids.length), ids);
    }

    @Override
    public void close() {
        schema.close();
    }

    public static Integer deleteExpiredRecords(long cutoffTime, SQLiteDatabase db) {
        return db.delete("events", "timestamp_ms < ?", new String[]{String.valueOf(cutoffTime)});
    }

    public static void saveNextRequestTime(long nextRequestTime, TransportContext transportContext, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("next_request_ms", nextRequestTime);
        String[] key = contextKey(transportContext);
        if (db.update("transport_contexts", values, "backend_name = ? and priority = ? and extras = ?", key) < 1) {
            values.put("backend_name", key[0]);
            values.put("priority", Integer.valueOf(key[1]));
            values.put("extras", key[2]);
            db.insert("transport_contexts", null, values);
        }
    }

    public static Boolean hasPendingEvents(DatabaseHelper helper, TransportContext transportContext, SQLiteDatabase db) {
        Long contextId = findContext(db, transportContext);
        if (contextId == null) {
            return false;
        }
        Cursor cursor = db.rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                new String[]{contextId.toString()});
        try {
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }

    public static Iterable<TransportContext> queryEntries(SQLiteDatabase db) {
        List<TransportContext> contexts = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT DISTINCT c.backend_name, c.priority, c.extras FROM transport_contexts c"
                + " JOIN events e ON e.context_id = c._id", null);
        try {
            while (cursor.moveToNext()) {
                contexts.add(toContext(cursor.getString(0), cursor.getInt(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return contexts;
    }

    public static List<PersistedEvent> loadEvents(DatabaseHelper helper, TransportContext transportContext,
                                                     SQLiteDatabase db) {
        List<PersistedEvent> events = new ArrayList<>();
        Long contextId = findContext(db, transportContext);
        if (contextId == null) {
            return events;
        }
        int limit = ((EventStoreConfigImpl) helper.config).loadBatchSize;
        Cursor cursor = db.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms",
                        "payload_encoding", "payload", "code"}, "context_id = ?", new String[]{contextId.toString()},
                null, null, null, String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String encoding = cursor.isNull(4) ? "proto" : cursor.getString(4);
                Integer code = cursor.isNull(6) ? null : cursor.getInt(6);
                EventInternal event = new EventInternalImpl(cursor.getString(1), code,
                        new EncodedPayload(new Encoding(encoding), cursor.getBlob(5)), cursor.getLong(2),
                        cursor.getLong(3), loadMetadata(db, id));
                events.add(new PersistedEvent(id, transportContext, event));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    private static Map<String, String> loadMetadata(SQLiteDatabase db, long eventId) {
        Map<String, String> metadata = new HashMap<>();
        Cursor cursor = db.query("event_metadata", new String[]{"name", "value"}, "event_id = ?",
                new String[]{String.valueOf(eventId)}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                metadata.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return metadata;
    }

    private static long ensureContext(SQLiteDatabase db, TransportContext transportContext) {
        Long id = findContext(db, transportContext);
        if (id != null) {
            return id;
        }
        String[] key = contextKey(transportContext);
        ContentValues values = new ContentValues();
        values.put("backend_name", key[0]);
        values.put("priority", Integer.valueOf(key[1]));
        values.put("extras", key[2]);
        values.put("next_request_ms", 0);
        return db.insert("transport_contexts", null, values);
    }

    private static Long findContext(SQLiteDatabase db, TransportContext transportContext) {
        Cursor cursor = db.query("transport_contexts", new String[]{"_id"},
                "backend_name = ? and priority = ? and extras = ?", contextKey(transportContext), null, null, null);
        try {
            return cursor.moveToNext() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }

    // backend name, priority number and Base64 extras ("" for none), as stored
    private static String[] contextKey(TransportContext transportContext) {
        TransportContextImpl context = (TransportContextImpl) transportContext;
        String extras = context.extras == null ? "" : Base64.encodeToString(context.extras, Base64.DEFAULT);
        return new String[]{context.backendName, String.valueOf(PriorityMapping.priorityToValue(context.priority)),
                extras};
    }

    private static TransportContext toContext(String backendName, int priority, String extras) {
        TransportContextImpl.TransportContextImplBuilder builder = new TransportContextImpl.TransportContextImplBuilder();
        builder.setBackendName(backendName);
        builder.setPriority(PriorityMapping.valueToPriority(priority));
        builder.extras = extras == null || extras.isEmpty() ? null : Base64.decode(extras, Base64.DEFAULT);
        return builder.build();
    }

    private static Object[] ids(Iterable events) {
        List<Object> ids = new ArrayList<>();
        for (Object event : events) {
            ids.add(((PersistedEvent) event).id);
        }
        return ids.toArray();
    }

    private static String placeholders(int count) {
        StringBuilder sql = new StringBuilder("(");
        for (int i = 0; i < count; i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        return sql.append(')').toString();
    }

    private static long longQuery(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        try {
            return cursor.moveToNext() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(LOCK_RETRY_BACK_OFF_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
