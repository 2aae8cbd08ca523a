/*
 * Fills values from the annotation via ClassHierarchy.annotationValues; a failure is logged and
 * switches the lookup off.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.HashMap;

public abstract class AnnotationValues<T extends Annotation> {
    public static boolean reflectionEnabled = true;
    public HashMap<String, Object> values;

    public AnnotationValues(T annotation) {
        if (reflectionEnabled) {
            try {
                values = ClassHierarchy.annotationValues(annotation);
            }
            catch (Exception e) {
                DebugLog.warn(e);
                // The flag is static, so after this every new instance leaves values null.
                reflectionEnabled = false;
            }
        }
    }
}
