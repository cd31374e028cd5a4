package br.com.telriNex.processor.filter;

/**
 * Represents a filter condition applied to an entity property.
 *
 * <p>
 * This filter is typically translated into a SQL WHERE clause
 * when building the JPA query.
 * </p>
 *
 * <p>
 * Nested properties can be referenced using dot notation:
 * </p>
 *
 * <pre>
 * orders.code
 * city.country.name
 * </pre>
 *
 * @param path entity property path
 * @param operator comparison operator
 * @param value filter value
 */
public record ProjectionFilter(String path, String operator, Object value) {}
