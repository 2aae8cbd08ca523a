/*
 * Extends KCallable with const and lateinit queries; the nested interfaces declare nothing, one
 * also extending KFunction.
 */
package unnamed;

import kotlin.reflect.KCallable;
import kotlin.reflect.KFunction;

public interface PropertyFlags<V> extends KCallable<V> {
    boolean isConst();
    boolean isLateinit();

    public static interface PropertyBase<V> {
    }

    public static interface PropertyMarker<V> extends PropertyBase<V>, KFunction<V> {
    }
}
