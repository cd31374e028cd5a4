/*
 * Callback that builds one predicate for a Tuple criteria query over entity type FROM, given the
 * builder, query and root.
 */
package br.com.telriNex.processor.query;

import jakarta.persistence.Tuple;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

public interface ProjectionSpecification<FROM> {
    Predicate toPredicate(CriteriaBuilder cb, CriteriaQuery<Tuple> query, Root<FROM> root);
}
