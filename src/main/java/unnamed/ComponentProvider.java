package unnamed;

import android.content.Context;
import android.os.Build;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ComponentProvider implements Factory {
    public final Provider<Context> contextProvider;
    public final Provider<EventStore> componentAProvider;
    public final Provider<SchedulerConfig> componentBProvider;
    public final Provider<Clock> clockProvider;

    /**
     * Arguments bind to fields in order: a context, b EventStore, c ComponentB, d clock.
     */
    public ComponentProvider(Provider<Context> a, Provider<EventStore> b, Provider<SchedulerConfig> c, Provider<Clock> d) {
        contextProvider = a;
        componentAProvider = b;
        componentBProvider = c;
        clockProvider = d;
    }

    @Override
    public Object get() {
        // Every provider is resolved on each call, so a new JobInfoScheduler is built every time.
        Context context = contextProvider.get();
        EventStore a = componentAProvider.get();
        SchedulerConfig b = componentBProvider.get();
        Clock d = clockProvider.get();
        int versionCode = Build.VERSION.SDK_INT;

        JobInfoScheduler result = new JobInfoScheduler(context, a, b);
        // Enforces the non-null contract of this provides method.
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
