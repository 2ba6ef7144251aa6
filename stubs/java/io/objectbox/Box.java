// Small replacement for ObjectBox (objectbox-java's native library does not load on Arm): Box, the access to
// the stored objects of one entity class. Written from the project's callers.
package io.objectbox;

import io.objectbox.query.QueryBuilder;

public class Box<T> {
    final BoxStore store;
    final EntityInfo<T> entityInfo;
    final Cursor<T> cursor;

    Box(BoxStore store, EntityInfo<T> entityInfo) {
        this.store = store;
        this.entityInfo = entityInfo;
        this.cursor = entityInfo.getCursorFactory().createCursor(store);
    }

    /** Inserts the object (id 0) or replaces the stored one with its id; returns the id, also set on the object. */
    public long put(T entity) {
        return cursor.put(entity);
    }

    /** Removes the stored object with this object's id; false when there was none. */
    public boolean remove(T entity) {
        return store.removeRow(entityInfo, entityInfo.getIdGetter().getId(entity));
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /** Used by queries: rows of this entity in id order. */
    public java.util.List<Object[]> rows() {
        return store.rows(entityInfo);
    }

    /** Used by queries: a new object made from a stored row. */
    public T read(Object[] row) {
        return cursor.read(row.clone());
    }

    /** Used by queries: removes the row stored under this id. */
    public boolean removeById(long id) {
        return store.removeRow(entityInfo, id);
    }

    /** Used by queries: the id stored in a row. */
    public long idOf(Object[] row) {
        return (Long) row[store.idOrdinal(entityInfo)];
    }
}
