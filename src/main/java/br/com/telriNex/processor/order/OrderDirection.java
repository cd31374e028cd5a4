/*
 * Sort direction for an order; the processor sorts ascending only on ASC.
 */
package br.com.telriNex.processor.order;

public enum OrderDirection {
    ASC,
    DESC
}
