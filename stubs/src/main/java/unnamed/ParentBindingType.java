// Stand-in for droidparts' InjectParentActivityAnn, the missing piece of the droidparts injector copy
// (unnamed.BindingResolver): the holder of the annotation that injects a fragment's hosting activity.
// It carries no values of its own.
package unnamed;

import java.lang.annotation.Annotation;

public final class ParentBindingType extends AnnotationValues<Annotation> {
    public ParentBindingType(Annotation annotation) {
        super(annotation);
        this.values = null;
    }
}
