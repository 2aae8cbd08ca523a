package unnamed;

import java.util.List;

/**
 * Extends the raw List type, so element types are not checked.
 */
public interface SessionList extends List {
    SessionList getSelf();

    List<?> getItems();

    void addItem(ListItem item);

    Object getItem(int index);
}
