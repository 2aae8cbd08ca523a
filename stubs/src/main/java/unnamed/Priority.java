// Stand-in for datatransport's Priority, the missing piece of the datatransport copy in unnamed/: how soon
// an event wants to be uploaded (unnamed.PriorityMapping gives each its stored number).
package unnamed;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
