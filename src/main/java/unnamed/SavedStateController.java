/*
 * Pairs a SavedStateOwner with a new StateRegistry. performRestore must run once, while the
 * owner's lifecycle is still INITIALIZED, to attach the observers and load the saved bundle.
 * performSave later writes the registry's state out.
 */
package unnamed;

import android.os.Bundle;

import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry$1;

public final class SavedStateController {

    public final SavedStateOwner owner;
    public final StateRegistry registry;

    public SavedStateController(SavedStateOwner owner) {
        this.owner = owner;
        this.registry = new StateRegistry();
    }

    public void performRestore(Bundle savedState) {
        OwnerLifecycle lifecycle = owner.getLifecycle();
        // Casts the lifecycle to OwnerLifecycleRegistry to read its state, so any other lifecycle
        // type fails here with a ClassCastException.
        if (((OwnerLifecycleRegistry) lifecycle).state != OwnerLifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during "
                    + "owner's initialization stage");
        }
        lifecycle.addObserver(new Recreator(owner));
        StateRegistry registry = this.registry;
        if (registry.restored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        if (savedState != null) {
            // A null savedState leaves restoredState as it was; otherwise the nested bundle under
            // this key is taken, and it may itself be null.
            registry.restoredState = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }
        lifecycle.addObserver(new SavedStateRegistry$1(registry));
        registry.restored = true;
    }

    public void performSave(Bundle outBundle) {
        registry.performSave(outBundle);
    }
}
