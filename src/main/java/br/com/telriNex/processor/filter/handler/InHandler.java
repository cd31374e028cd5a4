/*
 * Builds an IN predicate by adding each element of an Iterable filter value to an In expression on
 * the path.
 */
package br.com.telriNex.processor.filter.handler;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;

public class InHandler implements ProjectionFilterOperatorHandler {
    @Override
    public Predicate toPredicate(
            CriteriaBuilder cb,
            Path<?> path,
            Object value
    ) {
        // List.of(1, 2, 3) gives path IN (1, 2, 3); arrays and null are not Iterable, so they
        // reach the exception.
        if (value instanceof Iterable<?> iterable) {
            CriteriaBuilder.In<Object> in = cb.in(path);
            for (Object v : iterable) {
                in.value(v);
            }
            return in;
        }
        throw new IllegalArgumentException(
                "Value for IN operator must be an instance of Iterable."
        );
    }
}
