/*
 * Ties AnnotationValues to FieldMarker, only passing the definition to the superclass constructor.
 */
package unnamed;

public final class RecordViewHolder extends AnnotationValues<FieldMarker> {

  public RecordViewHolder(FieldMarker definition) {
    super(definition);
  }

}
