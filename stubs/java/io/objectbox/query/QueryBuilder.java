// Small replacement for ObjectBox (objectbox-java's native library does not load on Arm): QueryBuilder, collects
// the conditions of a query on one Box. Written from the project's callers.
package io.objectbox.query;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;
import io.objectbox.Property;

public class QueryBuilder<T> {
    private final Box<T> box;
    private final List<Object[]> conditions = new ArrayList<>(); // {Property, value}

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    /** Matches objects whose value of this property equals the value (case-sensitive). */
    public QueryBuilder<T> equal(Property<T> property, String value) {
        conditions.add(new Object[]{property, value});
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, new ArrayList<>(conditions));
    }
}
