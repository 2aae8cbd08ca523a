/*
 * Base for sync outcomes, with factories for transient and fatal errors that build UploadResponse
 * objects carrying a retry delay of -1.
 */
package unnamed;

public abstract class SyncResult
{
	public enum Outcome
	{
		OK,
		TRANSIENT_ERROR,
		FATAL_ERROR
	}
	
	public static SyncResult fatalError() { return new UploadResponse(Outcome.FATAL_ERROR, -1L); }
	
	public static SyncResult transientError() { return new UploadResponse(Outcome.TRANSIENT_ERROR, -1L); }
	
	public abstract long getRetryDelay();
}
