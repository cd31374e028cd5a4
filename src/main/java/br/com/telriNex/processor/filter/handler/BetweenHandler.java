/*
 * Builds an inclusive BETWEEN predicate for the BETWEEN operator.
 */
package br.com.telriNex.processor.filter.handler;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;

import java.util.List;

public class BetweenHandler implements ProjectionFilterOperatorHandler {
    @Override
    @SuppressWarnings("unchecked")
    public Predicate toPredicate(
            CriteriaBuilder cb,
            Path<?> path,
            Object value
    ) {
        // The value is a List of the lower and upper Comparable bounds.
        List<Comparable<Object>> bounds = (List<Comparable<Object>>) value;
        // Element 0 is the lower bound and element 1 the upper, and any further elements are
        // ignored. List.of(6000, 7000) keeps rows at both 6000 and 7000.
        return cb.between((Path<Comparable<Object>>) path, bounds.get(0), bounds.get(1));
    }
}
