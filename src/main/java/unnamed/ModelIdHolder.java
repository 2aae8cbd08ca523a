package unnamed;

public class ModelIdHolder extends AnnotationValues<FieldResId> {
  public final int id;

  public ModelIdHolder(FieldResId input) {
    super(input);
    // With reflection the id comes from the attribute map, which is released afterwards
    if (AnnotationValues.reflectionEnabled) {
      // A missing id entry unboxes null and throws a NullPointerException.
      this.id = (Integer) values.get("id");
      this.values = null;
    } else {
      this.id = input.id();
    }
  }
}
