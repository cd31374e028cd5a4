package br.com.telriNex.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that defines a flexible read-only projection
 * of a given entity using the Projection Pattern.
 *
 * <p>
 * A {@code @Projection} allows applications to expose
 * optimized, filtered and denormalized views of data
 * without modifying the underlying domain entities.
 * </p>
 *
 * <p>
 * The annotated class serves as a DTO decorator and
 * may contain dynamic composition rules based on
 * {@link br.com.telriNex.processor.filter.ProjectionFilter ProjectionFilter},
 * {@link br.com.telriNex.processor.order.ProjectionOrder ProjectionOrder},
 * {@link br.com.telriNex.processor.query.ProjectionPaging ProjectionPaging}
 * and {@link ProjectionField}.
 * </p>
 *
 * <p>
 * This annotation is typically processed by the
 * Projection Processor responsible for building
 * JPA {@link jakarta.persistence.criteria.CriteriaQuery CriteriaQuery}
 * instances at runtime.
 * </p>
 *
 * <p>
 * Recommended usage:
 * </p>
 *
 * <ul>
 *   <li>Use for <b>read-only</b> representations</li>
 *   <li>Keep domain entities focused on business rules</li>
 *   <li>Avoid exposing raw entities directly to the presentation layer</li>
 * </ul>
 *
 * <p>
 * Projections must not:
 * </p>
 *
 * <ul>
 *   <li>Modify persistent state</li>
 *   <li>Contain business logic</li>
 *   <li>Be used as write/command models</li>
 * </ul>
 *
 * @see ProjectionField
 * @see ProjectionJoin
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Projection {
    /**
     * The entity class this projection reads from. Query paths in filters, orders and fields are
     * read against this type.
     */
    Class<?> of();
    /**
     * Joins are given as nested ProjectionJoin values. That type targets only annotation types, so
     * it cannot annotate the projection class itself. The default empty array means no joins.
     */
    ProjectionJoin[] joins() default {};
}
