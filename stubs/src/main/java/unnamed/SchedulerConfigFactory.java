// Stand-in for datatransport-runtime's SchedulingConfigModule_ConfigFactory (Dagger), the missing piece of
// the datatransport copy in unnamed/ (ContextComponent): the runtime's upload schedule, a base delay of
// 30 s for DEFAULT, 1 s for HIGHEST and a day for VERY_LOW, never more than a day.
package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SchedulerConfigFactory implements Factory<SchedulerConfig> {
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;
    private final Provider<Clock> clockProvider;

    public SchedulerConfigFactory(Provider<Clock> clockProvider) {
        this.clockProvider = clockProvider;
    }

    @Override
    public SchedulerConfig get() {
        Map<Priority, SchedulerConfigBase.SchedulerJobConfigBuilder> values = new HashMap<>();
        values.put(Priority.DEFAULT, new SchedulerConfigBase.SchedulerJobConfigBuilder(30000L, ONE_DAY));
        values.put(Priority.HIGHEST, new SchedulerConfigBase.SchedulerJobConfigBuilder(1000L, ONE_DAY));
        values.put(Priority.VERY_LOW, new SchedulerConfigBase.SchedulerJobConfigBuilder(ONE_DAY, ONE_DAY));
        return new SchedulerConfig(clockProvider.get(), values);
    }
}
