// Small replacement for ObjectBox (objectbox-java's native library does not load on Arm): CursorFactory, which
// the code written for each entity class gives to make its Cursor. Written from the project's callers.
package io.objectbox.internal;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;

public interface CursorFactory<T> {
    Cursor<T> createCursor(BoxStore boxStore);
}
