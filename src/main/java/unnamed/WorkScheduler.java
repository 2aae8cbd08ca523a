/*
 * Declares one method that takes a transport context and an attempt number.
 */
package unnamed;

public interface WorkScheduler {
    void schedule(TransportContext transportContext, int attempt);
}
