// Stand-in for datatransport-runtime's Clock, the missing piece of the datatransport copy in unnamed/: the
// wall clock (unnamed.SystemTimeSource) or the uptime clock (unnamed.RealtimeClock), in milliseconds.
package unnamed;

public interface Clock {
    long getTime();
}
