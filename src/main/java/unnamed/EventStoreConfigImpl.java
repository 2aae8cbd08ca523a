/*
 * Immutable value holder for four event-store settings: a storage size limit, a load batch size, a
 * critical-section entry timeout in milliseconds and a clean-up age. The constructor fixes all
 * four in final fields, and two overridden getters expose two of them. equals, hashCode and
 * toString all work from the same four values, so equal configs hash alike and print identically.
 */
package unnamed;

public final class EventStoreConfigImpl extends EventStoreConfig {
    public final long eventCleanUpAge;
    public final int criticalSectionEnterTimeoutMs;
    public final int loadBatchSize;
    public final long maxStorageSizeInBytes;

    public EventStoreConfigImpl(long maxStorageSize, int loadBatchSize, int criticalSectionEnterTimeout, long eventCleanUpAge, EventStoreConfigAccess access) {
        this.maxStorageSizeInBytes = maxStorageSize;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeout;
        this.eventCleanUpAge = eventCleanUpAge;
    }

    @Override
    public int getCriticalSectionEnterTimeoutMs() {
        return this.criticalSectionEnterTimeoutMs;
    }

    @Override
    public long getEventCleanUpAge() {
        return this.eventCleanUpAge;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (obj == this) {
            result = true;
            return result;
        } else if (obj instanceof EventStoreConfig) {
            EventStoreConfig other = (EventStoreConfig)obj;
            if (this.maxStorageSizeInBytes == ((EventStoreConfigImpl)other).maxStorageSizeInBytes && this.loadBatchSize == ((EventStoreConfigImpl)other).loadBatchSize && this.criticalSectionEnterTimeoutMs == ((EventStoreConfigImpl)other).criticalSectionEnterTimeoutMs && this.eventCleanUpAge == ((EventStoreConfigImpl)other).eventCleanUpAge) {
                return true;
            }
        }

        result = false;
        return result;
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XORing its high and low 32-bit halves; for example,
        // 4294967301 (2^32 + 5) gives 1 ^ 5 = 4. The four values are then chained with XOR and
        // multiplication by 1000003, in the same field order as equals.
        long cleanUpTime = eventCleanUpAge;
        int cleanUpAgeHash = (int) (cleanUpTime ^ (cleanUpTime >>> 32));
        long storageSize = maxStorageSizeInBytes;
        int storageSizeHash = (int) (storageSize ^ (storageSize >>> 32));

        return (((storageSizeHash ^ 1000003) * 1000003 ^ loadBatchSize) * 1000003 ^ criticalSectionEnterTimeoutMs) * 1000003 ^ cleanUpAgeHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = UiHelper.newBuilder("EventStoreConfig{maxStorageSizeInBytes=");
        builder.append(maxStorageSizeInBytes);
        builder.append(", loadBatchSize=");
        builder.append(loadBatchSize);
        builder.append(", criticalSectionEnterTimeoutMs=");
        builder.append(criticalSectionEnterTimeoutMs);
        builder.append(", eventCleanUpAge=");
        builder.append(eventCleanUpAge);
        builder.append("}");
        return builder.toString();
    }
}
