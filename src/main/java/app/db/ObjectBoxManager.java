/*
 * Opens one shared ObjectBox store from the StoreModel schema and hands out boxes from it; getBox
 * and getStore throw until init has set the static store.
 */
package app.db;

import android.content.Context;

import io.objectbox.BoxStore;

import java.io.File;

import app.db.entity.StoreModel;
import app.misc.ui.FileUtils2;
import app.util.common.PreferenceUtils;

public class ObjectBoxManager {
    public static BoxStore store;

    public static void init(Context context) {
        // 只删除一次 objectbox 数据目录
        if(!PreferenceUtils.getBoolean(context, "is_delete", false)){
            String dbPath = context.getFilesDir().getAbsolutePath() + "/objectbox";
            FileUtils2.delete(new File(dbPath));
            // Setting the flag after the delete means later launches keep their data, and the wipe
            // runs before build, never under an open store.
            PreferenceUtils.putBoolean(context, "is_delete", true);
        }

        io.objectbox.BoxStoreBuilder builder = StoreModel.createPurchaseBox();
        builder.androidContext(context);
        store = builder.build();
    }

    public static <T> io.objectbox.Box<T> getBox(Class<T> clazz) {
        return getStore().boxFor(clazz);
    }

    public static BoxStore getStore() {
        if (store == null) {
            throw new IllegalArgumentException("You must call init() method in application onCreate");
        }
        return store;
    }
}
