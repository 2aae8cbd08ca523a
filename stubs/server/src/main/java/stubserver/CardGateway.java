package stubserver;

/**
 * Stands in for the billing services behind the estate's server: the card gateway (MPGS) that
 * charges a saved card, and the Octopus app that pays an Octopus payment. Neither is rebuilt:
 * a charge is declined and an Octopus payment stays unpaid, unless a test itself says that the
 * next one is paid.
 */
public final class CardGateway {

    private static boolean approveNext;

    private CardGateway() {
    }

    /** The next card charge or Octopus payment is paid (once). Only tests call this. */
    public static synchronized void approveNext() {
        approveNext = true;
    }

    /** Whether a charge is paid: only when a test asked for it; the approval is used up. */
    static synchronized boolean charge() {
        boolean paid = approveNext;
        approveNext = false;
        return paid;
    }

    static synchronized void reset() {
        approveNext = false;
    }
}
