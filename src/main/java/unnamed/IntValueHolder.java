/*
 * Keeps an annotation's int value, taken from the values map (then released) when reflection is
 * on, else from the annotation.
 */
package unnamed;

public final class IntValueHolder
  extends AnnotationValues<IntValueAnnotation>
{
  public final int value;
  
  public IntValueHolder(IntValueAnnotation annotation)
  {
    super(annotation);
    if (AnnotationValues.reflectionEnabled)
    {
      value = ((Integer)values.get("value")).intValue();
      values = null;
      return;
    }
    value = annotation.value();
  }
}
