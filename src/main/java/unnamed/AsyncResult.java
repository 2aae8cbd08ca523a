/*
 * Interface exposing a readiness flag and a ProtoMessage result.
 */
package unnamed;

public interface AsyncResult {

    boolean isReady();

    ProtoMessage getResult();
}
