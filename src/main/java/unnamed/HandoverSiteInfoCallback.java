/*
 * Receives a HandoverSiteInfo result through its single method onResult.
 */
package unnamed;

public interface HandoverSiteInfoCallback {
    void onResult(HandoverSiteInfo info);
}
