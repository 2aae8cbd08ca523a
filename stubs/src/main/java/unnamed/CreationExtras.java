// Stand-in for the arguments a ViewModel factory is given to create a model (lifecycle's
// CreationExtras, newer than the lifecycle 2.3.1 here). The copy ViewModelFactory only names it.
package unnamed;

public abstract class CreationExtras {
}
