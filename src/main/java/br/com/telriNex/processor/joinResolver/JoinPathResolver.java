/*
 * Resolves a dotted path against a root one segment at a time, stepping into an existing join
 * wherever one matches the segment.
 */
package br.com.telriNex.processor.joinResolver;

import jakarta.persistence.criteria.From;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Root;

public class JoinPathResolver implements PathResolver {
    @Override
    public Path<?> resolve(Root<?> root, String path) {
        Path<?> current = root;
        for (String segment : path.split("\\.")) {
            Path<?> next = null;
            if (current instanceof From<?, ?> from) {
                for (Join<?, ?> join : from.getJoins()) {
                    // A join matches by alias or by attribute name. In c.name, the segment c hits
                    // the alias, and name then falls back to get on that join.
                    if (segment.equals(join.getAlias()) || segment.equals(join.getAttribute().getName())) {
                        next = join;
                        break;
                    }
                }
            }
            current = next != null ? next : current.get(segment);
        }
        return current;
    }
}
