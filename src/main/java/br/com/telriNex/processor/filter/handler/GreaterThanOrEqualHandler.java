/*
 * Turns a filter into a numeric greater-than-or-equal predicate, path >= value.
 */
package br.com.telriNex.processor.filter.handler;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;

public class GreaterThanOrEqualHandler implements ProjectionFilterOperatorHandler {
    @Override
    @SuppressWarnings("unchecked")
    public Predicate toPredicate(
            CriteriaBuilder cb,
            Path<?> path,
            Object value
    ) {
        // A value that is not a Number, such as the String "18", throws ClassCastException here;
        // the Path cast is unchecked.
        return cb.ge(
                (Path<? extends Number>) path,
                (Number) value
        );
    }
}
