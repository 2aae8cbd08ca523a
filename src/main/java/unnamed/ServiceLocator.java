package unnamed;

import java.util.Set;

public abstract class ServiceLocator implements qy {

    @Override
    public <T> Set<T> a(Class<T> aClass) {
        return (Set) c(aClass).get();
    }

    @Override
    public <T> T get(Class<T> cls) {
        q20 provider = b(cls);
        if (provider == null) {
            return null;
        }
        return (T) provider.get();
    }

}
