/*
 * Pairs a reflected Method with its annotation values. The constructor caches the parameter types
 * once and turns off access checks, so non-public methods can be invoked later.
 */
package unnamed;

import java.lang.reflect.Method;

// 表示一个“被注解过的方法”的对象（等于Method + 注解）
public class AnnotatedMethod<AnnType extends AnnotationValues<?>> {
    public final Method method;
    public final Class<?>[] parameterTypes;
    public final AnnType annotation;

    public AnnotatedMethod(Method method, AnnType annotation) {
        this.method = method;
        this.parameterTypes = method.getParameterTypes();
        this.annotation = annotation;
        method.setAccessible(true); // 确保可以访问 private 方法
    }
}
