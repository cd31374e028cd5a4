/*
 * Runs the processor against an in-memory H2 database that Hibernate builds from two nested
 * entities. The tests check each filter operator, descending order with paging, a specification,
 * both join types and grouped aggregates. setUp runs first: it persists two countries and four
 * cities, one of them with no country, and hands the open EntityManager to the shared processor.
 * City queries select through CityView and are reduced to ordered name lists.
 */
package br.com.telriNex.processor;

import br.com.telriNex.annotations.*;
import br.com.telriNex.processor.filter.ProjectionFilter;
import br.com.telriNex.processor.order.*;
import br.com.telriNex.processor.query.*;

import jakarta.persistence.*;
import jakarta.persistence.criteria.JoinType;

import org.hibernate.jpa.HibernatePersistenceConfiguration;
import org.hibernate.tool.schema.Action;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ProjectionProcessorTest {
    @Entity
    static class Country {
        @Id String name;

        /**
         * JPA needs this no-argument constructor to build instances when it reads rows.
         */
        Country() {}

        Country(String name) {
            this.name = name;
        }
    }

    @Entity
    static class City {
        @Id String name;
        int population;
        @ManyToOne Country country;

        City() {}

        City(String name, int population, Country country) {
            this.name = name;
            this.population = population;
            this.country = country;
        }
    }

    /**
     * The LEFT join keeps Atlantis, whose country is null. country.name reaches this join by its
     * attribute name, so that row survives with a null country.
     */
    @Projection(of = City.class, joins = @ProjectionJoin(path = "country", alias = "c", type = JoinType.LEFT))
    static class CityView {
        @ProjectionField String name;
        @ProjectionField("country.name") String country;
    }

    /**
     * The expected results hold no Atlantis group, so this join, declared without a type, drops
     * cities without a country. Its alias c lets the fields and the order write c.name.
     */
    @Projection(of = City.class, joins = @ProjectionJoin(path = "country", alias = "c"))
    static class CountryStats {
        @ProjectionField("c.name") String country;
        /**
         * count yields a Long, hence the Long field type.
         */
        @ProjectionField(value = "name", count = true) Long cities;
        @ProjectionField(value = "population", min = true) Integer smallest;
        @ProjectionField(value = "population", max = true) Integer largest;
        @ProjectionField(value = "population", sum = true) Integer total;
    }

    static final ProjectionOrder BY_NAME = new ProjectionOrder("name", OrderDirection.ASC);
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
        Country brazil = new Country("Brazil");
        Country chile = new Country("Chile");
        // Data behind every expectation below: Sao Paulo 12000 and Rio 6000 in Brazil, Santiago
        // 7000 in Chile, and Atlantis 0 with no country.
        for (Object entity : List.of(brazil, chile, new City("Sao Paulo", 12000, brazil), new City("Rio", 6000, brazil),
                new City("Santiago", 7000, chile), new City("Atlantis", 0, null))) {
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

    static List<String> names(String path, String operator, Object value) {
        return names(List.of(new ProjectionFilter(path, operator, value)), BY_NAME, null, null);
    }

    @Test
    void eachOperatorKeepsItsRowsAndFiltersAreAnded() {
        assertEquals(List.of("Santiago"), names("population", "EQUAL", 7000));
        assertEquals(List.of("Atlantis", "Santiago", "Sao Paulo"), names("name", "NOT_EQUAL", "Rio"));
        assertEquals(List.of("Sao Paulo"), names("population", "GREATER_THAN", 7000));
        // LESS_THAN is strict, so Rio at 6000 is excluded and only Atlantis at 0 is left;
        // LESS_THAN_OR_EQUAL below also keeps Rio.
        assertEquals(List.of("Atlantis"), names("population", "LESS_THAN", 6000));
        assertEquals(List.of("Santiago", "Sao Paulo"), names("population", "GREATER_THAN_OR_EQUAL", 7000));
        assertEquals(List.of("Atlantis", "Rio"), names("population", "LESS_THAN_OR_EQUAL", 6000));
        assertEquals(List.of("Rio", "Sao Paulo"), names("c.name", "LIKE", "Bra%"));
        assertEquals(List.of("Rio", "Santiago"), names("name", "IN", List.of("Rio", "Santiago")));
        assertEquals(List.of("Atlantis", "Sao Paulo"), names("name", "NOT_IN", List.of("Rio", "Santiago")));
        assertEquals(List.of("Rio", "Santiago"), names("population", "BETWEEN", List.of(6000, 7000)));
        // Brazil's cities are Rio 6000 and Sao Paulo 12000, and ANDing population >= 7000 leaves
        // only Sao Paulo.
        assertEquals(List.of("Sao Paulo"), names(List.of(new ProjectionFilter("c.name", "LIKE", "Bra%"),
                new ProjectionFilter("population", "GREATER_THAN_OR_EQUAL", 7000)), BY_NAME, null, null));
    }

    @Test
    void ordersDescendingAndPages() {
        // Descending by population gives Sao Paulo, Santiago, Rio, Atlantis; offset 1 and size 2
        // skip Sao Paulo and keep the next two.
        assertEquals(List.of("Santiago", "Rio"),
                names(List.of(), new ProjectionOrder("population", OrderDirection.DESC), new ProjectionPaging(1, 2), null));
    }

    @Test
    void specificationIsAndedAndLeftJoinKeepsRowsWithNoMatch() {
        // Atlantis is the only city with a null country, and it reaches the specification only
        // because CityView's join is LEFT.
        assertEquals(List.of("Atlantis"), names(List.of(), BY_NAME, null, (cb, query, root) -> cb.isNull(root.get("country"))));
    }

    @Test
    void rejectsNonIterableInAndUnknownOperator() {
        assertThrows(IllegalArgumentException.class, () -> names("name", "IN", "Rio"));
        // An operator name that valueOf does not know is expected to surface as
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> names("name", "EQUALS", "Rio"));
    }

    @Test
    void aggregatesGroupByPlainFieldsAndInnerJoinDropsRowsWithNoMatch() {
        List<CountryStats> stats = processor.execute(CountryStats.class, List.of(),
                List.of(new ProjectionOrder("c.name", OrderDirection.DESC)), null, null);
        // Descending c.name puts Chile first. Brazil's group has 2 cities, min 6000, max 12000 and
        // sum 6000 + 12000 = 18000.
        assertEquals(List.of("Chile 1 7000 7000 7000", "Brazil 2 6000 12000 18000"), stats.stream()
                .map(row -> row.country + " " + row.cities + " " + row.smallest + " " + row.largest + " " + row.total).toList());
    }
}
