package br.com.telriNex.processor.filter;

/**
 * Defines the available comparison operators
 * for filtering projections.
 *
 * <p>
 * These operators are translated into corresponding
 * SQL comparison and logical predicates.
 * </p>
 *
 * <ul>
 *     <li>{@link #EQUAL} – SQL: {@code =}</li>
 *     <li>{@link #NOT_EQUAL} – SQL: {@code <>}</li>
 *     <li>{@link #GREATER_THAN} – SQL: {@code >}</li>
 *     <li>{@link #LESS_THAN} – SQL: {@code <}</li>
 *     <li>{@link #GREATER_THAN_OR_EQUAL} – SQL: {@code >=}</li>
 *     <li>{@link #LESS_THAN_OR_EQUAL} – SQL: {@code <=}</li>
 *     <li>{@link #LIKE} – SQL: {@code LIKE}</li>
 *     <li>{@link #IN} – SQL: {@code IN (...)}</li>
 *     <li>{@link #NOT_IN} – SQL: {@code NOT IN (...)}</li>
 *     <li>{@link #BETWEEN} – SQL: {@code BETWEEN x AND y}</li>
 * </ul>
 */
public enum ProjectionFilterOperator {
    EQUAL,
    NOT_EQUAL,
    GREATER_THAN,
    LESS_THAN,
    GREATER_THAN_OR_EQUAL,
    LESS_THAN_OR_EQUAL,
    /**
     * LikeHandler passes the value's toString(), so wildcards must already be in the value.
     */
    LIKE,
    /**
     * InHandler requires an Iterable and throws IllegalArgumentException for anything else.
     */
    IN,
    NOT_IN,
    /**
     * BETWEEN compares against two bounds, so its value must carry both.
     */
    BETWEEN
}
