package unnamed;

/**
 * Receives the handover reservation detail that HandoverReservationDetailTask loaded. It is called
 * only on success; failures are handled by the task itself.
 */
public interface ReservationDetailCallback {
    void onReservationResult(HandoverReservationDetailJson detail);
}
