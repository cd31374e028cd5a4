/*
 * One strategy per filter operator: turns an already resolved path and a raw filter value into a
 * JPA predicate.
 */
package br.com.telriNex.processor.filter.handler;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;

public interface ProjectionFilterOperatorHandler {
    Predicate toPredicate(
            CriteriaBuilder cb,
            Path<?> path,
            Object value
    );
}
