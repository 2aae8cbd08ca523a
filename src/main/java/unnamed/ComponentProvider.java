package unnamed;

import android.content.Context;
import android.os.Build;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComponentProvider implements Factory {
    public final Provider<Context> contextProvider;
    public final Provider<ComponentA> componentAProvider;
    public final Provider<SchedulerConfig> componentBProvider;
    public final Provider<Clock> clockProvider;

    /**
     * Arguments bind to fields in order: a context, b ComponentA, c ComponentB, d clock.
     */
    public ComponentProvider(Provider<Context> a, Provider<ComponentA> b, Provider<SchedulerConfig> c, Provider<Clock> d) {
        contextProvider = a;
        componentAProvider = b;
        componentBProvider = c;
        clockProvider = d;
    }

    @Override
    public Object get() {
        // Every provider is resolved on each call, so a new ProviderResult is built every time.
        Context context = contextProvider.get();
        ComponentA a = componentAProvider.get();
        SchedulerConfig b = componentBProvider.get();
        Clock d = clockProvider.get();
        int versionCode = Build.VERSION.SDK_INT;

        ProviderResult result = new ProviderResult(context, a, b);
        // Enforces the non-null contract of this provides method.
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
