/*
 * Resolves a property path string against a query root into a JPA Path.
 */
package br.com.telriNex.processor.joinResolver;

import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Root;

public interface PathResolver {
    Path<?> resolve(Root<?> root, String path);
}
