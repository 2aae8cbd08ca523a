/*
 * Immutable pairing of a clock with a map from priority to job config builder. Both are required,
 * and equality, hashing and the text form cover exactly these two fields.
 */
package unnamed;

import java.util.Map;

public final class SchedulerConfig extends SchedulerConfigBase {
    public final Clock clock;
    public final Map<Priority, SchedulerConfigBase.SchedulerJobConfigBuilder> values;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SchedulerConfigBase) {
            SchedulerConfig other = (SchedulerConfig) o;
            return this.clock.equals(other.clock) && this.values.equals(other.values);
        }
        return false;
    }

    public SchedulerConfig(Clock clock, Map<Priority, SchedulerConfigBase.SchedulerJobConfigBuilder> values) {
        // Checks run in field order, so when both arguments are null, the clock is the one
        // reported.
        if (clock == null) {
            throw new NullPointerException("Null clock");
        }
        this.clock = clock;
        if (values == null) {
            throw new NullPointerException("Null values");
        }
        this.values = values;
    }

    @Override
    public int hashCode() {
        // The clock hash is scaled by 1000003 before the map hash is mixed in, so the two fields
        // are weighted differently.
        return ((this.clock.hashCode() ^ 1000003) * 1000003) ^ this.values.hashCode();
    }

    @Override
    public String toString() {
        return UiHelper.newBuilder("SchedulerConfig{clock=").append(this.clock).append(", values=").append(this.values).append("}").toString();
    }
}
