/*
 * Field annotation kept at runtime so reflection can read it. It carries a key string and an
 * optional flag that defaults to false.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ConfigKey {

	String key();

	boolean optional() default false;

}
