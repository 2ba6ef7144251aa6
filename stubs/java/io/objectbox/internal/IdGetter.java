// Small replacement for ObjectBox (objectbox-java's native library does not load on Arm): IdGetter, reads the
// id of an entity object (0 for an object not stored yet). Written from the project's callers.
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T entity);
}
