package unnamed;

public abstract class SyncResult
{
	public enum Status2
	{
		OK,
		TRANSIENT_ERROR,
		FATAL_ERROR
	}
	
	public static SyncResult fatalError() { return new BackendResponse(Status2.FATAL_ERROR, -1L); }
	
	public static SyncResult transientError() { return new BackendResponse(Status2.TRANSIENT_ERROR, -1L); }
	
	public abstract long getRetryDelay();
}
