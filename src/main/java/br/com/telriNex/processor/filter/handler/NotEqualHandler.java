/*
 * Builds the inequality predicate for the NOT_EQUAL operator; in the tests, NOT_EQUAL on name with
 * Rio keeps the other three cities.
 */
package br.com.telriNex.processor.filter.handler;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;

public class NotEqualHandler implements ProjectionFilterOperatorHandler {
    @Override
    public Predicate toPredicate(
            CriteriaBuilder cb,
            Path<?> path,
            Object value
    ) {
        return cb.notEqual(path, value);
    }
}
