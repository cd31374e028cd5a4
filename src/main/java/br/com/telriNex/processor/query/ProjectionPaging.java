package br.com.telriNex.processor.query;

/**
 * Represents pagination parameters.
 *
 * @param first zero-based starting index
 * @param size maximum number of records
 */
public record ProjectionPaging(int first, int size) {}
