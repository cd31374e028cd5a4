/*
 * Builds and runs a JPA Criteria tuple query described by an annotated projection class, then
 * copies each result row into a new instance of that class. @Projection supplies the root entity
 * and its joins, and each @ProjectionField field becomes one selection: either a plain path or an
 * aggregate from the first select handler that claims the field. Filters go through the
 * operator-keyed handler map, an optional specification is added, and all predicates are combined.
 * One JoinPathResolver resolves every path string, in fields, filters and orders, and reuses the
 * joins declared first.
 */
package br.com.telriNex.processor;

import br.com.telriNex.annotations.*;
import br.com.telriNex.processor.filter.*;
import br.com.telriNex.processor.filter.handler.*;
import br.com.telriNex.processor.joinResolver.*;
import br.com.telriNex.processor.order.*;
import br.com.telriNex.processor.query.*;
import br.com.telriNex.processor.selectOperator.handler.*;

import jakarta.persistence.*;
import jakarta.persistence.criteria.*;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.*;

public class ProjectionProcessor {
    private final EntityManager entityManager;
    /**
     * Shared with every select handler below, so field, filter and order paths all resolve the
     * same way.
     */
    private final PathResolver pathResolver = new JoinPathResolver();
    /**
     * Keyed by operator constant; execute converts each filter's operator string with valueOf
     * before looking it up here.
     */
    private final Map<ProjectionFilterOperator, ProjectionFilterOperatorHandler> filterHandlers = Map.of(
            ProjectionFilterOperator.EQUAL, new EqualHandler(),
            ProjectionFilterOperator.NOT_EQUAL, new NotEqualHandler(),
            ProjectionFilterOperator.GREATER_THAN, new GreaterThanHandler(),
            ProjectionFilterOperator.LESS_THAN, new LessThanHandler(),
            ProjectionFilterOperator.GREATER_THAN_OR_EQUAL, new GreaterThanOrEqualHandler(),
            ProjectionFilterOperator.LESS_THAN_OR_EQUAL, new LessThanOrEqualHandler(),
            ProjectionFilterOperator.LIKE, new LikeHandler(),
            ProjectionFilterOperator.IN, new InHandler(),
            ProjectionFilterOperator.NOT_IN, new NotInHandler(),
            ProjectionFilterOperator.BETWEEN, new BetweenHandler()
    );
    // In the order of ProjectionSelectOperator's constants.
    private final List<ProjectionSelectOperatorHandler> selectHandlers = List.of(
            new CountHandler(pathResolver),
            new MinHandler(pathResolver),
            new MaxHandler(pathResolver),
            new SumHandler(pathResolver)
    );

    public ProjectionProcessor(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    @SuppressWarnings("unchecked")
    public <T, FROM> List<T> execute(
            Class<T> projectionClass,
            List<ProjectionFilter> filters,
            List<ProjectionOrder> orders,
            ProjectionPaging paging,
            ProjectionSpecification<FROM> specification
    ) {
        Projection projection = projectionClass.getAnnotation(Projection.class);
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Tuple> query = cb.createTupleQuery();
        // The caller names the projection's entity as FROM.
        Root<FROM> root = (Root<FROM>) query.from(projection.of());
        // Joins are created before any path is resolved, because the resolver finds them by alias
        // or attribute name through root.getJoins().
        for (ProjectionJoin projectionJoin : projection.joins()) {
            Join<?, ?> join = root.join(projectionJoin.path(), projectionJoin.type());
            if (!projectionJoin.alias().isEmpty()) {
                join.alias(projectionJoin.alias());
            }
        }

        List<Field> fields = Arrays.stream(projectionClass.getDeclaredFields())
                .filter(field -> field.isAnnotationPresent(ProjectionField.class))
                .toList();
        List<Selection<?>> selections = new ArrayList<>();
        List<Expression<?>> plainPaths = new ArrayList<>();
        for (Field field : fields) {
            field.setAccessible(true);
            ProjectionField projectionField = field.getAnnotation(ProjectionField.class);
            String path = projectionField.value().isEmpty() ? field.getName() : projectionField.value();
            // findFirst goes by list order, so a field flagged for several aggregates gets count
            // first, then min, max and sum.
            ProjectionSelectOperatorHandler handler = selectHandlers.stream()
                    .filter(candidate -> candidate.supports(projectionField))
                    .findFirst()
                    .orElse(null);
            Expression<?> expression = handler == null ? pathResolver.resolve(root, path) : handler.apply(cb, root, path);
            if (handler == null) {
                plainPaths.add(expression);
            }
            // The field name doubles as the tuple alias, which is how each value is read back when
            // the instances are filled.
            selections.add(expression.alias(field.getName()));
        }
        query.multiselect(selections);
        // Any aggregate field makes the query group by every plain path, and with only plain
        // fields no GROUP BY is added. In CountryStats, four aggregates and the one plain path
        // c.name give one row per country.
        if (plainPaths.size() < fields.size()) {
            query.groupBy(plainPaths);
        }

        List<Predicate> predicates = new ArrayList<>();
        for (ProjectionFilter filter : filters) {
            // An operator string that is not a constant name makes valueOf throw
            // IllegalArgumentException before the map is consulted.
            predicates.add(filterHandlers.get(ProjectionFilterOperator.valueOf(filter.operator()))
                    .toPredicate(cb, pathResolver.resolve(root, filter.path()), filter.value()));
        }
        if (specification != null) {
            predicates.add(specification.toPredicate(cb, query, root));
        }
        query.where(predicates.toArray(Predicate[]::new));

        query.orderBy(orders.stream().map(order -> {
            Path<?> path = pathResolver.resolve(root, order.path());
            // Any direction other than ASC sorts descending.
            return order.direction() == OrderDirection.ASC ? cb.asc(path) : cb.desc(path);
        }).toList());

        TypedQuery<Tuple> typedQuery = entityManager.createQuery(query);
        if (paging != null) {
            // first is a zero-based offset: first 1 and size 2 over four rows skip one row and
            // return the next two.
            typedQuery.setFirstResult(paging.first()).setMaxResults(paging.size());
        }
        List<T> results = new ArrayList<>();
        try {
            Constructor<T> constructor = projectionClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            for (Tuple tuple : typedQuery.getResultList()) {
                T instance = constructor.newInstance();
                for (Field field : fields) {
                    // Each value is fetched by the alias set on its selection, so the field type
                    // must accept what the expression yields, such as Long for a count.
                    field.set(instance, tuple.get(field.getName()));
                }
                results.add(instance);
            }
        } catch (ReflectiveOperationException e) {
            // The projection class needs a no-argument constructor.
            throw new IllegalStateException(e);
        }
        return results;
    }
}
