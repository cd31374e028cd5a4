package br.com.telriNex.processor.order;

/**
 * Represents ordering information for a query.
 *
 * <p>
 * The path may represent:
 * </p>
 *
 * <ul>
 *     <li>Entity property</li>
 *     <li>Joined relationship</li>
 *     <li>Nested attribute</li>
 * </ul>
 *
 * @param path ordering property path
 * @param direction sorting direction
 */
public record ProjectionOrder(String path, OrderDirection direction) {}
