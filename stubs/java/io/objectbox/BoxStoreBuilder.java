// Small replacement for ObjectBox (objectbox-java's native library does not load on Arm): BoxStoreBuilder.
// Takes the model bytes of ModelBuilder and the entities' EntityInfo, checks that both name the same entities
// and properties with the same ids, and builds the BoxStore (kept in a file under the app's files directory
// when an Android context is given, else in memory). Written from the project's callers.
package io.objectbox;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BoxStoreBuilder {
    /** Directory below the app's files directory, as ObjectBox names it. */
    public static final String DEFAULT_NAME = "objectbox";

    private final byte[] model;
    private final Map<Class<?>, EntityInfo<?>> entities = new LinkedHashMap<>();
    private File directory;

    public BoxStoreBuilder(byte[] model) {
        if (model == null) {
            throw new IllegalArgumentException("Model may not be null");
        }
        this.model = model;
    }

    public BoxStoreBuilder entity(EntityInfo<?> entityInfo) {
        entities.put(entityInfo.getEntityClass(), entityInfo);
        return this;
    }

    /** context: an android.content.Context; the store goes to files/objectbox/objectbox/ of the app. */
    public BoxStoreBuilder androidContext(Object context) {
        if (!(context instanceof android.content.Context)) {
            throw new IllegalArgumentException("Given context is not an Android Context: " + context);
        }
        File filesDir = ((android.content.Context) context).getFilesDir();
        directory = new File(new File(filesDir, DEFAULT_NAME), DEFAULT_NAME);
        return this;
    }

    public BoxStore build() {
        checkModel();
        return new BoxStore(new HashMap<>(entities), directory);
    }

    private void checkModel() {
        Map<String, int[]> modelEntities = new HashMap<>();          // name -> {entity id}
        Map<String, Map<String, Integer>> modelProperties = new HashMap<>(); // entity -> property -> id
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(model))) {
            if (in.readInt() != ModelBuilder.MAGIC) {
                throw new IllegalArgumentException("Not a model made by ModelBuilder");
            }
            in.readInt(); in.readLong(); in.readInt(); in.readLong(); in.readInt(); in.readLong();
            int entityCount = in.readInt();
            for (int e = 0; e < entityCount; e++) {
                String name = in.readUTF();
                int id = in.readInt();
                in.readLong(); in.readInt(); in.readLong(); in.readInt();
                Map<String, Integer> properties = new HashMap<>();
                int propertyCount = in.readInt();
                for (int p = 0; p < propertyCount; p++) {
                    String propertyName = in.readUTF();
                    in.readInt();
                    properties.put(propertyName, in.readInt());
                    in.readLong(); in.readInt(); in.readInt(); in.readLong();
                }
                modelEntities.put(name, new int[]{id});
                modelProperties.put(name, properties);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Model bytes are not readable", e);
        }
        for (EntityInfo<?> info : entities.values()) {
            int[] id = modelEntities.get(info.getEntityName());
            if (id == null || id[0] != info.getEntityId()) {
                throw new IllegalStateException("Entity " + info.getEntityName() + " (ID " + info.getEntityId()
                        + ") is not in the model");
            }
            Map<String, Integer> properties = modelProperties.get(info.getEntityName());
            for (Property<?> property : info.getAllProperties()) {
                Integer modelId = properties.get(property.dbName);
                if (modelId == null || modelId != property.id) {
                    throw new IllegalStateException(property + " of " + info.getEntityName()
                            + " does not match the model");
                }
            }
        }
    }
}
