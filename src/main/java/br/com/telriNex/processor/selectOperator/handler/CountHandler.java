/*
 * Turns a field flagged count into a COUNT over its resolved path, using the shared resolver so
 * that joined paths count the same way as plain ones.
 */
package br.com.telriNex.processor.selectOperator.handler;

import br.com.telriNex.annotations.ProjectionField;
import br.com.telriNex.processor.joinResolver.PathResolver;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.Expression;
import jakarta.persistence.criteria.Root;

public record CountHandler(PathResolver pathResolver) implements ProjectionSelectOperatorHandler {
    @Override
    public boolean supports(ProjectionField projectionField) {
        return projectionField.count();
    }

    @Override
    public Expression<?> apply(
            CriteriaBuilder cb,
            Root<?> root,
            String path
    ) {
        // count yields a Long expression whatever the path's type.
        return cb.count(pathResolver.resolve(root, path));
    }
}
