// Stand-in for the lockis BLE SDK's scan states (unnamed.BleScanCallback): scanning, or stopped by the
// scan timeout.
package unnamed;

public enum ScanState {
    SCAN_PROCESS,
    SCAN_TIMEOUT
}
