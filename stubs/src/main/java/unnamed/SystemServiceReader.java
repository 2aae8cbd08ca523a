// Stand-in for droidparts' system-service reader, the missing piece of the droidparts injector copy
// (unnamed.BindingResolver). BindingResolver calls it as ServiceLocator.resolve, but ServiceLocator is the
// Firebase component container (unnamed/ServiceLocator.java), so the reader has this name of its own.
// The named service, or the service of the field's type when no name is given.
package unnamed;

import android.content.Context;

public final class SystemServiceReader {
    public static Object resolve(Context context, String serviceName, Class<?> type) {
        if (serviceName == null || serviceName.isEmpty()) {
            return context.getSystemService(type);
        }
        return context.getSystemService(serviceName);
    }
}
