package unnamed;

/**
 * The callback slot of a running BLE lock operation (BleManager.callback); DelegatingWrapper fills
 * it and carries the RequestHandler that gets the result.
 */
public interface Delegate {
}
