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
        @Id String name;
    }

    @Entity
    static class City {
        @Id String name;
        Integer population;
        @ManyToOne Country country;
    }

    @Projection(of = City.class, joins = @ProjectionJoin(path = "country", alias = "c", type = JoinType.LEFT))
    static class CityView {
        @ProjectionField String name;
        @ProjectionField("country.name") String country;
    }

    @Projection(of = City.class, joins = @ProjectionJoin(path = "country", alias = "c"))
    static class CountryStats {
        @ProjectionField("c.name") String country;
        @ProjectionField(value = "name", count = true) Long cities;
        @ProjectionField(value = "population", min = true) Integer smallest;
        @ProjectionField(value = "population", max = true) Integer largest;
        @ProjectionField(value = "population", sum = true) Integer total;
    }

    static final ProjectionOrder BY_NAME = new ProjectionOrder("name", OrderDirection.ASC);
    static ProjectionProcessor processor;
    static EntityManager em;

    @BeforeAll
    static void setUp() {
        em = new HibernatePersistenceConfiguration("test")
                .managedClasses(Country.class, City.class)
                .jdbcUrl("jdbc:h2:mem:test")
                .schemaToolingAction(Action.CREATE_DROP)
                .createEntityManagerFactory()
                .createEntityManager();
        em.getTransaction().begin();
        Country brazil = country("Brazil");
        Country chile = country("Chile");
        city("Sao Paulo", 12000, brazil);
        city("Rio", 6000, brazil);
        city("Santiago", 7000, chile);
        city("Atlantis", 0, null);
        em.getTransaction().commit();
        processor = new ProjectionProcessor(em);
    }

    static Country country(String name) {
        Country country = new Country();
        country.name = name;
        em.persist(country);
        return country;
    }

    static void city(String name, Integer population, Country country) {
        City city = new City();
        city.name = name;
        city.population = population;
        city.country = country;
        em.persist(city);
    }

    static List<String> names(List<ProjectionFilter> filters, ProjectionOrder order, ProjectionPaging paging,
                              ProjectionSpecification<City> specification) {
        return processor.execute(CityView.class, filters, List.of(order), paging, specification)
                .stream().map(view -> view.name).toList();
    }

    static List<String> names(ProjectionFilter... filters) {
        return names(List.of(filters), BY_NAME, null, null);
    }

    @Test
    void leftJoinKeepsRowsWithNoMatch() {
        List<CityView> left = processor.execute(CityView.class, List.of(), List.of(BY_NAME), null, null);
        assertEquals(List.of("Atlantis", "Rio", "Santiago", "Sao Paulo"), left.stream().map(view -> view.name).toList());
        assertEquals(Arrays.asList(null, "Brazil", "Chile", "Brazil"), left.stream().map(view -> view.country).toList());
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
        assertEquals(List.of("Atlantis"), names(List.of(), BY_NAME, null, (cb, query, root) -> cb.isNull(root.get("country"))));
    }

    @Test
    void rejectsNonIterableInAndUnknownOperator() {
        assertThrows(IllegalArgumentException.class, () -> names(new ProjectionFilter("name", "IN", "Rio")));
        assertThrows(IllegalArgumentException.class, () -> names(new ProjectionFilter("name", "EQUALS", "Rio")));
    }

    @Test
    void aggregatesGroupByPlainFieldsAndInnerJoinDropsRowsWithNoMatch() {
        List<CountryStats> stats = processor.execute(CountryStats.class, List.of(),
                List.of(new ProjectionOrder("c.name", OrderDirection.DESC)), null, null);
        assertEquals(List.of("Chile 1 7000 7000 7000", "Brazil 2 6000 12000 18000"), stats.stream()
                .map(row -> row.country + " " + row.cities + " " + row.smallest + " " + row.largest + " " + row.total).toList());
    }
}
