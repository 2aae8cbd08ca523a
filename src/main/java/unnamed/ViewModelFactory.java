package unnamed;

/**
 * Builds a ViewModel from the given FactoryArgs.
 */
public interface ViewModelFactory {
    ViewModel create(FactoryArgs args);
}
