package unnamed;

/**
 * Descriptor that also reports whether the property is const or lateinit.
 */
public interface PropertyFlags<V> extends Descriptor<V> {
    boolean isConst();
    boolean isLateinit();

    public static interface PropertyBase<V> {
    }

    public static interface PropertyMarker<V> extends PropertyBase<V>, Annotated<V> {
    }
}
