// Stand-in for datatransport-runtime's MetadataBackendRegistry, the missing piece of the datatransport copy
// in unnamed/ (ContextComponentProviderFactory): the backends the manifest declares as meta-data of the
// runtime's TransportBackendDiscovery service, "backend:<class>" naming a TransportBackend class (built with
// the creation context, unnamed.DependencyHolder) and its value the backend names it serves. This app
// declares none, so no backend is found.
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class MetadataBackendRegistry implements BackendRegistry {
    private static final String DISCOVERY =
            "com.google.android.datatransport.runtime.backends.TransportBackendDiscovery";

    private final Context context;
    private final DependencyHolder creationContext;
    private Map<String, TransportBackend> backends;

    public MetadataBackendRegistry(Context context, DependencyHolder creationContext) {
        this.context = context;
        this.creationContext = creationContext;
    }

    @Override
    public synchronized TransportBackend getBackend(String name) {
        if (backends == null) {
            backends = discover();
        }
        return backends.get(name);
    }

    private Map<String, TransportBackend> discover() {
        Map<String, TransportBackend> found = new HashMap<>();
        Bundle metaData;
        try {
            ServiceInfo info = context.getPackageManager().getServiceInfo(
                    new ComponentName(context, DISCOVERY), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("BackendRegistry", "Application info not found.");
            return found;
        }
        if (metaData == null) {
            return found;
        }
        for (String key : metaData.keySet()) {
            Object names = metaData.get(key);
            if (!key.startsWith("backend:") || !(names instanceof String)) {
                continue;
            }
            try {
                TransportBackend backend = (TransportBackend) Class.forName(key.substring("backend:".length()))
                        .getConstructor(DependencyHolder.class).newInstance(creationContext);
                for (String name : ((String) names).split(",", -1)) {
                    if (!name.trim().isEmpty()) {
                        found.put(name.trim(), backend);
                    }
                }
            } catch (ReflectiveOperationException e) {
                Log.w("BackendRegistry", "Could not instantiate " + key, e);
            }
        }
        return found;
    }
}
