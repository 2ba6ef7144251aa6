// Small replacement for ObjectBox (objectbox-java's native library does not load on Arm): Query, runs the
// conditions of a QueryBuilder over the stored objects of one Box, in id order. Written from the project's
// callers.
package io.objectbox.query;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;
import io.objectbox.Property;

public class Query<T> {
    private final Box<T> box;
    private final List<Object[]> conditions;

    Query(Box<T> box, List<Object[]> conditions) {
        this.box = box;
        this.conditions = conditions;
    }

    public List<T> find() {
        List<T> result = new ArrayList<>();
        for (Object[] row : matchingRows()) {
            result.add(box.read(row));
        }
        return result;
    }

    /** The first match in id order, or null. */
    public T findFirst() {
        List<Object[]> rows = matchingRows();
        return rows.isEmpty() ? null : box.read(rows.get(0));
    }

    /** Removes all matches; returns how many were removed. */
    public long remove() {
        long count = 0;
        for (Object[] row : matchingRows()) {
            if (box.removeById(box.idOf(row))) {
                count++;
            }
        }
        return count;
    }

    private List<Object[]> matchingRows() {
        List<Object[]> matches = new ArrayList<>();
        for (Object[] row : box.rows()) {
            boolean match = true;
            for (Object[] condition : conditions) {
                Property<?> property = (Property<?>) condition[0];
                Object value = row[property.ordinal];
                if (value == null ? condition[1] != null : !value.equals(condition[1])) {
                    match = false;
                    break;
                }
            }
            if (match) {
                matches.add(row);
            }
        }
        return matches;
    }
}
