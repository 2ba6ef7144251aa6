/*
 * Runtime-retained marker for methods, carrying an integer id that reflection can read; the id
 * defaults to 0 when omitted.
 */
package app.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MethodTag {

    /**
     * 方法id
     *
     * @return id
     */
    public int userDefine() default 0;

}
