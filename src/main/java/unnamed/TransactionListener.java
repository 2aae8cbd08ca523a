package unnamed;

/**
 * Callbacks that attach, detach and release an in-progress FragmentTransaction2.
 */
public interface TransactionListener {
  FragmentTransaction2 attach(FragmentTransaction2.Options options);

  void detach(FragmentTransaction2 transactionInProgress);

  void release(FragmentTransaction2 transactionInProgress);
}
