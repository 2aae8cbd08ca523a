// Stand-in for the transaction type of the orphan unnamed.TransactionListener (unattributed library): a
// transaction in progress, started with its Options.
package unnamed;

public class PendingTransaction {
    public final Options options;

    public PendingTransaction(Options options) {
        this.options = options;
    }

    public static class Options {
    }
}
