// Stand-in for datatransport-cct's abstract BatchedLogRequest, the missing piece of the cct copy in
// unnamed/: the batch of log requests sent in one upload. Its one value class is unnamed.BatchedLogRequest.
package unnamed;

public abstract class BatchedLogRequestBase {
}
