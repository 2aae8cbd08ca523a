/*
 * Registers the three extension sets with ComponentRegistry when the class is first loaded. It
 * also exposes the default message instance.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class RegistryInitializer  {

    static {
        @SuppressWarnings("unused")
        DefaultExtensions unused = new DefaultExtensions();
        defaultInstance = DefaultMessage.DEFAULT_INSTANCE;
        try {
            registerExtensions();
        } catch (GeneralSecurityException e) {
            // A registration failure makes loading the class fail, so any later use of it throws.
            throw new ExceptionInInitializerError(e);
        }
    }

    @Deprecated
    public static final DefaultMessage defaultInstance;

    /**
     * Public and can be called again; the static initializer already calls it once when the class
     * loads.
     */
    public static void registerExtensions() throws GeneralSecurityException {
        ComponentRegistry.register(new DefaultExtensions(),
                true);
        ComponentRegistry.register(new FullExtensions(),
                true);
        ComponentRegistry.register(new CoreExtensions());
    }

}
