/*
 * Marker interface that adds no members to AsyncResult.
 */
package unnamed;

public interface QrScanner extends AsyncResult {
	
}
