// Stand-in for datatransport-runtime's Scheduler, the missing piece of the datatransport copy in unnamed/:
// what takes a new event (its one implementation is unnamed.EventScheduler, which callers use directly).
package unnamed;

public interface Scheduler {
}
