/*
 * Runtime annotation on projection fields, carrying a string value and four aggregate flags, sum,
 * max, min and count, each false by default.
 */
package br.com.telriNex.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ProjectionField {
    String value() default "";
    boolean sum() default false;
    boolean max() default false;
    boolean min() default false;
    boolean count() default false;
}
