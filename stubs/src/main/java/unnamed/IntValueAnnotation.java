// Stand-in for droidparts' @InjectResource, the missing piece of the droidparts injector copy
// (unnamed.IntValueHolder, unnamed.BindingResolver): injects the resource with this id into a field.
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IntValueAnnotation {
    int value();
}
