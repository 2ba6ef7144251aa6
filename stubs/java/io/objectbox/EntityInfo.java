// Small replacement for ObjectBox (objectbox-java's native library does not load on Arm): EntityInfo, the
// metadata that the code written for each entity class hands to the store. Written from the project's callers.
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public interface EntityInfo<T> {
    /** All properties in ordinal order; a stored row holds one value per property in this order. */
    Property<T>[] getAllProperties();

    CursorFactory<T> getCursorFactory();

    Class<T> getEntityClass();

    IdGetter<T> getIdGetter();

    /** Must equal the name given to {@link ModelBuilder#entity(String)}. */
    String getEntityName();

    /** Must equal the id given to {@link ModelBuilder.EntityBuilder#id(int, long)}. */
    int getEntityId();
}
