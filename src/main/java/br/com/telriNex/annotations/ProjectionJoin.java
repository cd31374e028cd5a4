/*
 * Describes one join by path, optional alias and JPA join type, INNER by default; Projection lists
 * these in its joins element.
 */
package br.com.telriNex.annotations;

import jakarta.persistence.criteria.JoinType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ProjectionJoin {
    String path();
    String alias() default "";
    JoinType type() default JoinType.INNER;

}
