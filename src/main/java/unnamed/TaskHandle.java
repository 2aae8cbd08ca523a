/*
 * Contract for work that can be cancelled, released and checked for completion.
 */
package unnamed;

public interface TaskHandle {
    void release();
    void cancel();
    boolean isDone();
}
