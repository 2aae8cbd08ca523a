/*
 * Bundles an Android Context and two Clock instances in one object that an injection framework
 * builds through the annotated constructor.
 */
package unnamed;

import android.content.Context;

import javax.inject.Inject;

public class DependencyHolder {
    public final Context context;
    public final Clock primary;
    public final Clock secondary;

    @Inject
    public DependencyHolder(Context context, Clock primary, Clock secondary) {
        this.context = context;
        this.primary = primary;
        this.secondary = secondary;
    }
}
