/*
 * Abstract base whose nested builder must accept an event code.
 */
package unnamed;

public abstract class OptionsBase {

    public abstract static class OptionsBuilder {

        public abstract OptionsBuilder setEventCode(int eventCode);
    }
}
