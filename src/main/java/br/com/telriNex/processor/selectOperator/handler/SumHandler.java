/*
 * Turns a field flagged sum into a SUM over its resolved path. In the tests, Brazil's populations
 * 12000 and 6000 give 18000.
 */
package br.com.telriNex.processor.selectOperator.handler;

import br.com.telriNex.annotations.ProjectionField;
import br.com.telriNex.processor.joinResolver.PathResolver;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.Expression;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Root;

public record SumHandler(PathResolver pathResolver) implements ProjectionSelectOperatorHandler {
    @Override
    public boolean supports(ProjectionField projectionField) {
        // Checked last of the four, so it applies only when count, min and max are all false.
        return projectionField.sum();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Expression<?> apply(
            CriteriaBuilder cb,
            Root<?> root,
            String path
    ) {
        // Unchecked cast: the path must be numeric.
        return cb.sum((Path<? extends Number>) pathResolver.resolve(root, path));
    }
}
