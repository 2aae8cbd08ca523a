package unnamed;

/**
 * Callbacks that attach, detach and release an in-progress PendingTransaction.
 */
public interface TransactionListener {
  PendingTransaction attach(PendingTransaction.Options options);

  void detach(PendingTransaction transactionInProgress);

  void release(PendingTransaction transactionInProgress);
}
