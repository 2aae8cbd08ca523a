/*
 * Reads an item id and a click flag either from the reflected values map, which it then drops, or
 * directly from the binding's id() and click().
 */
package unnamed;

public final class ItemState extends AnnotationValues<FieldBinding> {

    public final int itemId;
    public final boolean clickable;

    public ItemState(FieldBinding viewResInfo) {
        super(viewResInfo);
        if (AnnotationValues.reflectionEnabled) {
            this.itemId = (Integer) values.get("id");
            this.clickable = (Boolean) values.get("click");
            this.values = null;
        } else {
            this.itemId = viewResInfo.id();
            this.clickable = viewResInfo.click();
        }
    }
}
