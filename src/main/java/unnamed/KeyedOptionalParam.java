package unnamed;

/**
 * Holds the "key" and "optional" values of a {@link ConfigKey} annotation.
 */
public final class KeyedOptionalParam extends AnnotationValues<ConfigKey> {

    public final String key;
    public final boolean optional;

    public KeyedOptionalParam(ConfigKey config) {
        super(config);
        // Read from the holder's value map when available, otherwise from the annotation itself.
        if (AnnotationValues.reflectionEnabled) {
            key = (String) values.get("key");
            // Unboxing means a missing "optional" entry throws NullPointerException.
            optional = (Boolean) values.get("optional");
            // The map is dropped once both fields are copied, so the holder keeps no reference to
            // it.
            values = null;
        } else {
            key = config.key();
            optional = config.optional();
        }
    }
}
