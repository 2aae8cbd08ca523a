package unnamed;

public interface TaskContainer
{
    <T> T runGuarded(CriticalSection<T> section);

    interface CriticalSection<T>
    {
        T execute();
    }

}
