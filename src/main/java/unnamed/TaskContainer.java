package unnamed;

public interface TaskContainer
{
    interface Task2<T>
    {
        T execute();
    }

}
