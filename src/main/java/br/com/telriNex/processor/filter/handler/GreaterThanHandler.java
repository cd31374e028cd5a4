package br.com.telriNex.processor.filter.handler;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;

public class GreaterThanHandler implements ProjectionFilterOperatorHandler {
    @Override
    @SuppressWarnings("unchecked")
    public Predicate toPredicate(
            CriteriaBuilder cb,
            Path<?> path,
            Object value
    ) {
        // Unchecked casts: the path must be numeric and the value a Number.
        return cb.gt((Path<? extends Number>) path, (Number) value);
    }
}
