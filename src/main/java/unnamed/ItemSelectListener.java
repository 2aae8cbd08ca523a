package unnamed;

public interface ItemSelectListener {
    void onSelected(SelectableItem item, int position);
}
