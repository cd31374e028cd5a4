package br.com.telriNex.processor;

import br.com.telriNex.annotations.Projection;
import br.com.telriNex.annotations.ProjectionField;
import br.com.telriNex.annotations.ProjectionJoin;
import br.com.telriNex.processor.filter.ProjectionFilter;
import br.com.telriNex.processor.order.OrderDirection;
import br.com.telriNex.processor.order.ProjectionOrder;
import br.com.telriNex.processor.query.ProjectionPaging;
import br.com.telriNex.processor.query.ProjectionSpecification;

import jakarta.persistence.Entity;
import jakarta.persistence.EntityManager;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.criteria.JoinType;

import org.hibernate.jpa.HibernatePersistenceConfiguration;
import org.hibernate.tool.schema.Action;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ProjectionProcessorTest {
    @Entity
    static class Country {
        @Id Long id;
        String name;

        Country() {}

        Country(Long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    @Entity
    static class City {
        @Id Long id;
        String name;
        Integer population;
        @ManyToOne Country country;

        City() {}

        City(Long id, String name, Integer population, Country country) {
            this.id = id;
            this.name = name;
            this.population = population;
            this.country = country;
        }
    }

    @Projection(of = City.class, joins = @ProjectionJoin(path = "country", alias = "c", type = JoinType.LEFT))
    static class CityView {
        @ProjectionField String name;
        @ProjectionField("c.name") String country;
    }

    @Projection(of = City.class, joins = @ProjectionJoin(path = "country"))
    static class InnerCityView {
        @ProjectionField String name;
        @ProjectionField("country.name") String country;
    }

    static ProjectionProcessor processor;

    @BeforeAll
    static void setUp() {
        EntityManager em = new HibernatePersistenceConfiguration("test")
                .managedClasses(Country.class, City.class)
                .jdbcUrl("jdbc:h2:mem:test")
                .schemaToolingAction(Action.CREATE_DROP)
                .createEntityManagerFactory()
                .createEntityManager();
        em.getTransaction().begin();
        Country brazil = new Country(1L, "Brazil");
        Country chile = new Country(2L, "Chile");
        for (Object entity : List.of(brazil, chile, new City(1L, "Sao Paulo", 12000, brazil),
                new City(2L, "Rio", 6000, brazil), new City(3L, "Santiago", 7000, chile), new City(4L, "Atlantis", 0, null))) {
            em.persist(entity);
        }
        em.getTransaction().commit();
        processor = new ProjectionProcessor(em);
    }

    static List<String> names(List<ProjectionFilter> filters, ProjectionOrder order, ProjectionPaging paging,
                              ProjectionSpecification<City> specification) {
        return processor.execute(CityView.class, filters, List.of(order), paging, specification)
                .stream().map(view -> view.name).toList();
    }

    static List<String> names(ProjectionFilter... filters) {
        return names(List.of(filters), new ProjectionOrder("name", OrderDirection.ASC), null, null);
    }

    @Test
    void leftJoinKeepsRowsThatInnerJoinDrops() {
        List<CityView> left = processor.execute(CityView.class, List.of(),
                List.of(new ProjectionOrder("name", OrderDirection.ASC)), null, null);
        assertEquals(List.of("Atlantis", "Rio", "Santiago", "Sao Paulo"), left.stream().map(view -> view.name).toList());
        assertEquals(Arrays.asList(null, "Brazil", "Chile", "Brazil"), left.stream().map(view -> view.country).toList());
        assertEquals(3, processor.execute(InnerCityView.class, List.of(), List.of(), null, null).size());
    }

    @Test
    void filtersAreAndedThroughJoinAlias() {
        assertEquals(List.of("Sao Paulo"), names(new ProjectionFilter("c.name", "LIKE", "Bra%"),
                new ProjectionFilter("population", "GREATER_THAN_OR_EQUAL", 7000)));
    }

    @Test
    void ordersDescendingAndPages() {
        assertEquals(List.of("Santiago", "Rio"),
                names(List.of(), new ProjectionOrder("population", OrderDirection.DESC), new ProjectionPaging(1, 2), null));
    }

    @Test
    void specificationIsAnded() {
        assertEquals(List.of("Atlantis"), names(List.of(), new ProjectionOrder("name", OrderDirection.ASC), null,
                (cb, query, root) -> cb.isNull(root.get("country"))));
    }

    @Test
    void rejectsNonIterableInAndUnknownOperator() {
        assertThrows(IllegalArgumentException.class, () -> names(new ProjectionFilter("name", "IN", "Rio")));
        assertThrows(IllegalArgumentException.class, () -> names(new ProjectionFilter("name", "EQUALS", "Rio")));
    }
}
