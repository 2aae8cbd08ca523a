// Stand-in for datatransport's Destination, the missing piece of the datatransport copy in unnamed/: where a
// transport's events are to be uploaded (its one implementation is unnamed.CCTDestination).
package unnamed;

public interface Destination {
}
