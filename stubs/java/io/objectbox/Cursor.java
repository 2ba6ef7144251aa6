// Small replacement for ObjectBox (objectbox-java's native library does not load on Arm): Cursor, the part
// written for each entity class that turns an entity object into a stored row (values in property ordinal
// order) and a row back into a new object. Written from the project's callers.
package io.objectbox;

public abstract class Cursor<T> {
    protected final BoxStore boxStore;
    protected final EntityInfo<T> entityInfo;

    protected Cursor(BoxStore boxStore, EntityInfo<T> entityInfo) {
        this.boxStore = boxStore;
        this.entityInfo = entityInfo;
    }

    /** Stores the entity (under a new id when its id is 0), sets the id on it and returns the id. */
    public abstract long put(T entity);

    /** Makes a new entity object from a stored row. */
    protected abstract T read(Object[] row);

    /**
     * Stores one row: values in property ordinal order, the id slot included. Returns the id the row is
     * stored under: {@code id}, or the next free one when {@code id} is 0.
     */
    protected long collect(long id, Object[] values) {
        return boxStore.putRow(entityInfo, id, values);
    }
}
