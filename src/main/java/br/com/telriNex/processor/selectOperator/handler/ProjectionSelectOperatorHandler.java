/*
 * Aggregate strategy: supports decides from a field's ProjectionField annotation whether this
 * handler applies, and apply builds an expression for a path on the root.
 */
package br.com.telriNex.processor.selectOperator.handler;

import br.com.telriNex.annotations.ProjectionField;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.Expression;
import jakarta.persistence.criteria.Root;

public interface ProjectionSelectOperatorHandler {
    boolean supports(ProjectionField projectionField);

    Expression<?> apply(
            CriteriaBuilder cb,
            Root<?> root,
            String path
    );
}
