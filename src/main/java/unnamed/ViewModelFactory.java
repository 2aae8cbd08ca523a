package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * Builds a ViewModel from the given CreationExtras.
 */
public interface ViewModelFactory {
    ViewModel create(CreationExtras args);
}
