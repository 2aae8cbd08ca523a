package unnamed;

/**
 * The party a BLE lock operation runs for (the device database that holds the lock's key); it is
 * handed to DelegatingWrapper together with the result handler.
 */
public interface AuthCallback {
}
