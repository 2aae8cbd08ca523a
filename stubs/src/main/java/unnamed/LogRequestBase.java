// Stand-in for datatransport-cct's abstract LogRequest, the missing piece of the cct copy in unnamed/: the
// log events of one log source with the client info and times of the request. Its one value class is
// unnamed.LogRequest.
package unnamed;

public abstract class LogRequestBase {
}
