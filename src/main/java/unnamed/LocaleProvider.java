/*
 * Lazily created singleton that exposes the current default locale, read afresh on each call, plus
 * a string pass-through that returns its input unchanged.
 */
package unnamed;

import java.util.Locale;

public final class LocaleProvider
{
    public static volatile LocaleProvider instance;
    
    public static LocaleProvider getInstance() {
        // Double-checked locking: the volatile field makes the unsynchronized first check see a
        // fully built instance.
        if (LocaleProvider.instance == null) {
            synchronized (LocaleProvider.class) {
                if (LocaleProvider.instance == null) {
                    LocaleProvider.instance = new LocaleProvider();
                }
            }
        }
        return LocaleProvider.instance;
    }
    
    public final String identity(final String s) {
        return s;
    }
    
    public final Locale getLocale() {
        return Locale.getDefault();
    }
    
    public final com.paypal.android.sdk.ei getPayPalLocale() {
        return new com.paypal.android.sdk.ei(Locale.getDefault().getCountry());
    }
}
