package unnamed;

public interface TaskContainer
{
    <T> T runGuarded(Task2<T> section);

    interface Task2<T>
    {
        T execute();
    }

}
