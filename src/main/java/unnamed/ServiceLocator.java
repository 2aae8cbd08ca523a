/*
 * Implements ComponentContainer's setOf and get on top of provider lookups supplied by subclasses.
 * get returns null when no provider exists, while setOf uses its provider without a null check.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.inject.Provider;

import java.util.Set;

public abstract class ServiceLocator implements ComponentContainer {

    @Override
    public <T> Set<T> setOf(Class<T> aClass) {
        return (Set) setOfProvider(aClass).get();
    }

    @Override
    public <T> T get(Class<T> cls) {
        Provider provider = getProvider(cls);
        if (provider == null) {
            return null;
        }
        return (T) provider.get();
    }

}
