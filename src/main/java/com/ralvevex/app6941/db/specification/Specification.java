/*
 * Marker type with no members that query specifications extend to share one type.
 */
package com.ralvevex.app6941.db.specification;

public interface Specification {
}
