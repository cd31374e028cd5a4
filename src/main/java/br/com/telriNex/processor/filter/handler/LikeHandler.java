/*
 * Builds a LIKE predicate from the value's string form, so no wildcards are added here.
 */
package br.com.telriNex.processor.filter.handler;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;

public class LikeHandler implements ProjectionFilterOperatorHandler {
    @Override
    @SuppressWarnings("unchecked")
    public Predicate toPredicate(
            CriteriaBuilder cb,
            Path<?> path,
            Object value
    ) {
        // The value 5 becomes pattern "5", matching only exactly "5"; a null value throws
        // NullPointerException at toString.
        return cb.like(
                (Path<String>) path,
                value.toString()
        );
    }
}
