package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * Builds a ViewModel from the given FactoryArgs.
 */
public interface ViewModelFactory {
    ViewModel create(FactoryArgs args);
}
