/*
 * Runnable that casts the owner's settings to DatabaseHelper and passes a new
 * QueryEntriesTransaction for the owner to runGuarded.
 */
package unnamed;

public final class CallbackRunner implements Runnable {
    public final TaskDependencies owner;

    @Override
    public void run() {
        ((DatabaseHelper) this.owner.settings).runGuarded(new QueryEntriesTransaction(this.owner));
    }

    public CallbackRunner(TaskDependencies owner) {
        this.owner = owner;
    }
}
