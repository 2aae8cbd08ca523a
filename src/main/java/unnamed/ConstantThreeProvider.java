/*
 * A dagger Factory whose get() always returns the boxed Integer 3.
 */
package unnamed;

import dagger.internal.Factory;

public final class ConstantThreeProvider implements Factory {
    public static final ConstantThreeProvider INSTANCE = new ConstantThreeProvider();

    @Override
    public Object get() {
        return 3;
    }
}
