package unnamed;

public final class ServiceBindingType extends AnnotationValues<BindingType> {
  public final String value;
  
  public ServiceBindingType(BindingType annotation) {
    super(annotation);
    // The value comes from the captured map when reflection is enabled, otherwise straight from
    // the annotation.
    if (AnnotationValues.reflectionEnabled) {
      // Take the value from the captured map, then drop the map
      this.value = (String) values.get("value");
      values = null;
    } else {
      this.value = annotation.value();
    }
  }
}
