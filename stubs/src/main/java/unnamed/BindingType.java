// Stand-in for droidparts' @InjectSystemService, the missing piece of the droidparts injector copy
// (unnamed.ServiceBindingType): injects the named system service, or the one of the field's type when no
// name is given.
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindingType {
    String value() default "";
}
