// Stand-in for droidparts' EventReceiver, the missing piece of the droidparts EventBus copy
// (unnamed.EventBus): what an event of a topic is delivered to.
package unnamed;

public interface Subscriber<T> {
    void deliver(String topic, T value);
}
