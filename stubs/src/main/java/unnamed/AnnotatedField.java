// Stand-in for droidparts' FieldSpec, the missing piece of the droidparts copy in unnamed/ (the annotated
// field cache and the injector): one field together with the holder of the injection annotation found
// on it. The field is made accessible once, so private fields can be injected.
package unnamed;

import java.lang.reflect.Field;

public class AnnotatedField<AnnType extends AnnotationValues<?>> {
    public final Field field;
    public final AnnType annotation;

    public AnnotatedField(Field field, AnnType annotation) {
        this.field = field;
        this.annotation = annotation;
        field.setAccessible(true);
    }
}
