// Stand-in for the lockis BLE SDK's linked list of scan start times (unnamed.BleScanCallback): a sentinel
// head node, new values pushed after the tail, and a size count. BleScanCallback drops entries from the
// front itself.
package unnamed;

public class LinkedQueue<T> {
    public Node<T> head = new Node<>(null);
    public Node<T> tail = head;
    public int size;

    public void push(T value) {
        Node<T> node = new Node<>(value);
        tail.next = node;
        tail = node;
        size++;
    }

    public static class Node<T> {
        public T value;
        public Node<T> next;

        public Node(T value) {
            this.value = value;
        }
    }
}
