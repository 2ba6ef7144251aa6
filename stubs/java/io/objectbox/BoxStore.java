// Small replacement for ObjectBox (objectbox-java's native library does not load on Arm): BoxStore, the
// database. Keeps each entity's rows in memory and, when built with an Android context, also in one file under
// files/objectbox/objectbox/, written again after every change and read back when the store is built.
// Written from the project's callers.
package io.objectbox;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Unlike ObjectBox, whose native store keeps its data in database files and writes each
 * transaction, this store holds every entity's rows as Java-serialized object arrays and rewrites
 * the whole store to data.obx after each put or remove that changes a row.
 */
public class BoxStore implements Closeable {
    private final Map<Class<?>, EntityInfo<?>> entities;
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private final File dataFile;
    /** entity name -> (id -> row) */
    private HashMap<String, TreeMap<Long, Object[]>> tables = new HashMap<>();
    /** entity name -> last id given out */
    private HashMap<String, Long> lastIds = new HashMap<>();
    private boolean closed;

    BoxStore(Map<Class<?>, EntityInfo<?>> entities, File directory) {
        this.entities = entities;
        if (directory != null) {
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new IllegalStateException("Could not create directory " + directory);
            }
            dataFile = new File(directory, "data.obx");
            load();
        } else {
            dataFile = null;
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        checkOpen();
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            EntityInfo<T> info = (EntityInfo<T>) entities.get(entityClass);
            if (info == null) {
                throw new IllegalArgumentException(entityClass + " is not a known entity");
            }
            box = new Box<>(this, info);
            boxes.put(entityClass, box);
        }
        return box;
    }

    @Override
    public synchronized void close() {
        closed = true;
    }

    synchronized long putRow(EntityInfo<?> info, long id, Object[] values) {
        checkOpen();
        String name = info.getEntityName();
        long last = lastIds.containsKey(name) ? lastIds.get(name) : 0L;
        if (id == 0) {
            id = ++last;
            lastIds.put(name, last);
        } else if (id > last) {
            lastIds.put(name, id);
        }
        Object[] row = values.clone();
        row[idOrdinal(info)] = id;
        table(name).put(id, row);
        save();
        return id;
    }

    synchronized boolean removeRow(EntityInfo<?> info, long id) {
        checkOpen();
        boolean removed = table(info.getEntityName()).remove(id) != null;
        if (removed) {
            save();
        }
        return removed;
    }

    synchronized List<Object[]> rows(EntityInfo<?> info) {
        checkOpen();
        List<Object[]> list = new ArrayList<>();
        for (Object[] row : table(info.getEntityName()).values()) {
            list.add(row.clone());
        }
        return list;
    }

    int idOrdinal(EntityInfo<?> info) {
        for (Property<?> property : info.getAllProperties()) {
            if (property.isId) {
                return property.ordinal;
            }
        }
        throw new IllegalStateException("Entity " + info.getEntityName() + " has no id property");
    }

    private TreeMap<Long, Object[]> table(String name) {
        TreeMap<Long, Object[]> table = tables.get(name);
        if (table == null) {
            table = new TreeMap<>();
            tables.put(name, table);
        }
        return table;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Store is closed");
        }
    }

    @SuppressWarnings("unchecked")
    private void load() {
        if (!dataFile.isFile()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(dataFile))) {
            tables = (HashMap<String, TreeMap<Long, Object[]>>) in.readObject();
            lastIds = (HashMap<String, Long>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Could not read " + dataFile, e);
        }
    }

    private void save() {
        if (dataFile == null) {
            return;
        }
        File tmp = new File(dataFile.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(tables);
            out.writeObject(lastIds);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + tmp, e);
        }
        if (!tmp.renameTo(dataFile)) {
            throw new IllegalStateException("Could not replace " + dataFile);
        }
    }
}
