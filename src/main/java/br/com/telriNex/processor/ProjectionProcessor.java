package br.com.telriNex.processor;

import br.com.telriNex.annotations.Projection;
import br.com.telriNex.annotations.ProjectionField;
import br.com.telriNex.annotations.ProjectionJoin;
import br.com.telriNex.processor.filter.ProjectionFilter;
import br.com.telriNex.processor.filter.ProjectionFilterOperator;
import br.com.telriNex.processor.filter.handler.GreaterThanOrEqualHandler;
import br.com.telriNex.processor.filter.handler.InHandler;
import br.com.telriNex.processor.filter.handler.LessThanOrEqualHandler;
import br.com.telriNex.processor.filter.handler.LikeHandler;
import br.com.telriNex.processor.filter.handler.ProjectionFilterOperatorHandler;
import br.com.telriNex.processor.joinResolver.JoinPathResolver;
import br.com.telriNex.processor.joinResolver.PathResolver;
import br.com.telriNex.processor.order.OrderDirection;
import br.com.telriNex.processor.order.ProjectionOrder;
import br.com.telriNex.processor.query.ProjectionPaging;
import br.com.telriNex.processor.query.ProjectionSpecification;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Tuple;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.criteria.Selection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Builds and runs the JPA CriteriaQuery of a {@link Projection} class.
 */
public class ProjectionProcessor {
    private final EntityManager entityManager;
    private final PathResolver pathResolver = new JoinPathResolver();
    private final Map<ProjectionFilterOperator, ProjectionFilterOperatorHandler> filterHandlers =
            new EnumMap<>(ProjectionFilterOperator.class);

    public ProjectionProcessor(EntityManager entityManager) {
        this.entityManager = entityManager;
        filterHandlers.put(ProjectionFilterOperator.GREATER_THAN_OR_EQUAL, new GreaterThanOrEqualHandler());
        filterHandlers.put(ProjectionFilterOperator.LESS_THAN_OR_EQUAL, new LessThanOrEqualHandler());
        filterHandlers.put(ProjectionFilterOperator.LIKE, new LikeHandler());
        filterHandlers.put(ProjectionFilterOperator.IN, new InHandler());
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
        // The root's type is the projection's entity, which the caller names as FROM.
        Root<FROM> root = (Root<FROM>) query.from(projection.of());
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
        for (Field field : fields) {
            String path = field.getAnnotation(ProjectionField.class).value();
            selections.add(pathResolver.resolve(root, path.isEmpty() ? field.getName() : path).alias(field.getName()));
        }
        query.multiselect(selections);

        List<Predicate> predicates = new ArrayList<>();
        for (ProjectionFilter filter : filters) {
            ProjectionFilterOperator operator = ProjectionFilterOperator.valueOf(filter.operator());
            predicates.add(filterHandlers.get(operator).toPredicate(cb, pathResolver.resolve(root, filter.path()), filter.value()));
        }
        if (specification != null) {
            predicates.add(specification.toPredicate(cb, query, root));
        }
        query.where(predicates.toArray(Predicate[]::new));

        query.orderBy(orders.stream().map(order -> {
            Path<?> path = pathResolver.resolve(root, order.path());
            return order.direction() == OrderDirection.ASC ? cb.asc(path) : cb.desc(path);
        }).toList());

        TypedQuery<Tuple> typedQuery = entityManager.createQuery(query);
        if (paging != null) {
            typedQuery.setFirstResult(paging.first()).setMaxResults(paging.size());
        }
        List<T> results = new ArrayList<>();
        try {
            Constructor<T> constructor = projectionClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            for (Tuple tuple : typedQuery.getResultList()) {
                T instance = constructor.newInstance();
                for (Field field : fields) {
                    field.setAccessible(true);
                    field.set(instance, tuple.get(field.getName()));
                }
                results.add(instance);
            }
        } catch (ReflectiveOperationException e) {
            // A projection class without a no-argument constructor cannot be filled.
            throw new IllegalStateException(e);
        }
        return results;
    }
}
