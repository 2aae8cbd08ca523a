// Stand-in for datatransport's TransportScheduleCallback, the missing piece of the datatransport copy in
// unnamed/: told once an event is stored, with null, or with the exception that kept it from being stored.
package unnamed;

public interface TransportScheduleCallback {
    void onError(Exception exception);
}
