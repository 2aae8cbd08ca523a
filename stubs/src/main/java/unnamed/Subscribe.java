// Stand-in for droidparts' @ReceiveEvents, the missing piece of the droidparts EventBus copy
// (unnamed.EventBus): marks a method that receives the events of the named topics, or of every topic
// when none is named.
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    String[] name() default {};
}
