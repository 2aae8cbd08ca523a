// Stand-in for the marker interface that the orphan unnamed.ExtensibleMarker extends (unattributed
// library); it declares nothing.
package unnamed;

public interface BaseMarker {
}
