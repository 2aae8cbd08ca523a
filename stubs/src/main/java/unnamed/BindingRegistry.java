// Stand-in for droidparts' DependencyReader, the missing piece of the droidparts injector copy
// (unnamed.BindingResolver). On first use it creates the dependency provider the manifest names in the
// application meta-data "droidparts_dependency_provider" (a class with a Context constructor) and maps
// each of its public methods by return type; BindingResolver calls the method that gives a field's type.
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class BindingRegistry {
    public static final HashMap<Class<?>, AnnotatedMethod> providers = new HashMap<>();
    public static Object registry;
    private static volatile boolean initialized;

    public static synchronized void ensureInitialized(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        String className = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                className = metaData.getString("droidparts_dependency_provider");
            }
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.warn(e);
        }
        if (className == null) {
            DebugLog.warn("No dependency provider in the manifest.");
            return;
        }
        if (className.startsWith(".")) {
            className = context.getPackageName() + className;
        }
        try {
            registry = Class.forName(className).getConstructor(Context.class)
                    .newInstance(context.getApplicationContext());
        } catch (Exception e) {
            DebugLog.warn(e);
            return;
        }
        for (Method method : registry.getClass().getMethods()) {
            if (method.getDeclaringClass() != Object.class && method.getReturnType() != void.class) {
                providers.put(method.getReturnType(), new AnnotatedMethod(method, null));
            }
        }
    }
}
