/*
 * Holder for a Platform enum with unknown and Android values.
 */
package unnamed;

public abstract class PlatformTypes {

    public enum  Platform
    {
        UNKNOWN,
        ANDROID;

        private Platform() {
        }
    }
}
