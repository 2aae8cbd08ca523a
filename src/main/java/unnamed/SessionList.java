package unnamed;

import java.util.List;

/**
 * A list of strings whose elements may also be held as bytes.
 */
public interface SessionList extends List<String> {
    SessionList getSelf();

    List<?> getItems();

    void addItem(ByteString item);

    Object getItem(int index);
}
