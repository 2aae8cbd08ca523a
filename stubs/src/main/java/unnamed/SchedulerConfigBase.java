// Stand-in for datatransport-runtime's abstract SchedulerConfig, the missing piece of the datatransport copy
// in unnamed/: per priority, the base delay between upload attempts and the longest delay allowed
// (SchedulerJobConfigBuilder, the real ConfigValue). Its value class is unnamed.SchedulerConfig.
package unnamed;

public abstract class SchedulerConfigBase {

    public static final class SchedulerJobConfigBuilder {
        public final long delta;
        public final long maxAllowedDelay;

        public SchedulerJobConfigBuilder(long delta, long maxAllowedDelay) {
            this.delta = delta;
            this.maxAllowedDelay = maxAllowedDelay;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SchedulerJobConfigBuilder)) {
                return false;
            }
            SchedulerJobConfigBuilder that = (SchedulerJobConfigBuilder) o;
            return delta == that.delta && maxAllowedDelay == that.maxAllowedDelay;
        }

        @Override
        public int hashCode() {
            return (int) (delta ^ (delta >>> 32)) * 1000003 ^ (int) (maxAllowedDelay ^ (maxAllowedDelay >>> 32));
        }

        @Override
        public String toString() {
            return "ConfigValue{delta=" + delta + ", maxAllowedDelay=" + maxAllowedDelay + "}";
        }
    }
}
