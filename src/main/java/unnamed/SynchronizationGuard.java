/*
 * Contract for running a CriticalSection's execute() under a guard and handing back its result.
 */
package unnamed;

public interface SynchronizationGuard
{
    <T> T runGuarded(CriticalSection<T> section);

    interface CriticalSection<T>
    {
        T execute();
    }

}
