/*
 * Aggregate functions a selection can apply: count, minimum, maximum and sum.
 */
package br.com.telriNex.processor.selectOperator;

public enum ProjectionSelectOperator {
    COUNT,
    MIN,
    MAX,
    SUM
}
