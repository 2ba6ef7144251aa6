/*
 * Wraps one MMKV store behind typed get and put helpers for strings, booleans, ints, longs and int
 * arrays. Every helper fetches the store through getPrefs, which selects it by prefsName alone, so
 * the Context overloads and the App.getInstance() overloads read and write the same data. The
 * scalar helpers swallow exceptions: a write that fails is silently lost, and a read that fails
 * returns the caller's default. Booleans are kept as ints and int arrays as one separator-joined
 * string, so a key must be read back with the same kind of helper that wrote it.
 */
package app.util.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quarario.library.SC;
import com.tencent.mmkv.MMKV;
import com.velsavan.yalo.R;
import com.velsavan.yalo.base.core.App;

public class PreferenceUtils {
    /**
     * Store ID built from the application package name. It is evaluated when the class loads, so
     * App.getInstance() must already return the application at that point.
     */
    public static String prefsName = App.getInstance().getPackageName() + ".prefs";

    /**
     * 获取加密的 MMKV 存储
     */
    public static SharedPreferences getPrefs(Context context) {
        // The Context argument plays no part in choosing the store. MMKV opens the store for
        // prefsName in single-process mode, and the value derived from R.string.sckey through SC
        // is passed as its crypt key.
        return MMKV.mmkvWithID(prefsName, MMKV.SINGLE_PROCESS_MODE, SC.ᘖ(R.string.sckey));
    }

    public static void putString3(Context context, String key, String value) {
        SharedPreferences prefs = getPrefs(context);
        try {
            // commit() writes synchronously, but any exception is dropped, so the caller cannot
            // tell whether the value was stored.
            prefs.edit().putString(key, value).commit();
        } catch (Exception e) {
        }
    }

    public static String getString3(Context context, String key, String defValue) {
        SharedPreferences prefs = getPrefs(context);
        try {
            return prefs.getString(key, defValue);
        } catch (Exception e) {
        }
        return defValue;
    }

    public static void putString2(String key, String value) {
        SharedPreferences prefs = getPrefs(App.getInstance());
        try {
            prefs.edit().putString(key, value).commit();
        } catch (Exception e) {
        }
    }

    public static String getString2(String key, String defValue) {
        SharedPreferences prefs = getPrefs(App.getInstance());
        try {
            return prefs.getString(key, defValue);
        } catch (Exception e) {
        }
        return defValue;
    }
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = getPrefs(context);
        try {
            // true is stored as 1 and false as -1, which leaves 0 free to mean "unset". getBoolean
            // depends on this encoding.
            if (value)
                prefs.edit().putInt(key, 1).commit();
            else
                prefs.edit().putInt(key, -1).commit();
        } catch (Exception e) {
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences prefs = getPrefs(context);
        try {
            // Reading with a fallback of 0 separates three cases: 1 gives true, -1 gives false,
            // and 0, a missing key or any other int gives defValue. For example, after
            // putBoolean(k, false), getBoolean(k, true) returns false.
            int v = prefs.getInt(key, 0);
            if (v == 1)
                return true;
            if (v == -1)
                return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences prefs = getPrefs(App.getInstance());
        try {
            if (value)
                prefs.edit().putInt(key, 1).commit();
            else
                prefs.edit().putInt(key, -1).commit();
        } catch (Exception e) {
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences prefs = getPrefs(App.getInstance());
        try {
            int v = prefs.getInt(key, 0);
            if (v == 1)
                return true;
            if (v == -1)
                return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public static void putInt2(String key, int value) {
        SharedPreferences prefs = getPrefs(App.getInstance());
        try {
            prefs.edit().putInt(key, value).commit();
        } catch (Exception e) {
        }
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences prefs = getPrefs(App.getInstance());
        try {
            return prefs.getInt(key, defValue);
        } catch (Exception e) {
        }
        return defValue;
    }

    public static void putLong2(Context context, String key, long value) {
        SharedPreferences prefs = getPrefs(context);
        try {
            prefs.edit().putLong(key, value).commit();
        } catch (Exception e) {
        }
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences prefs = getPrefs(context);
        try {
            return prefs.getLong(key, defValue);
        } catch (Exception e) {
        }
        return defValue;
    }

    /**
     * 保存 int 数组类型数据
     *
     * @param key       key
     * @param values    数组数据
     * @param separator 用来分割数组的分隔符
     */
    public static void putIntArray(String key, int[] values,String separator) {
        SharedPreferences prefs = getPrefs(App.getInstance());
        StringBuilder saveBuilder = new StringBuilder();
        // Each value is followed by the separator, so {3, 5} with "," is saved as "3,5," with a
        // trailing separator. An empty array saves an empty string.
        for (int value : values) {
            saveBuilder.append(value).append(separator);
        }
        String toSaveStr = saveBuilder.toString();
        // Unlike the scalar setters, this uses apply() and has no try/catch, so a failure from the
        // store reaches the caller.
        prefs.edit().putString(key, toSaveStr).apply();
    }

    /**
     * SharedPreferences 保存 int 型数组, 取出来的 int 型数组
     * @param key         key
     * @param separator      用来分隔数据的分隔符
     * @param defValue    默认数据,如果取出的数据为空 或者 长度与默认数据不一致, 则返回默认数据
     * @return            解析结果
     */
    public static int[] getIntArray(String key,String separator,int[] defValue) {
        SharedPreferences prefs = getPrefs(App.getInstance());
        String defStr = prefs.getString(key, "");
        // An empty array was saved as an empty string, so it reads back as defValue rather than as
        // a zero-length array.
        if (TextUtils.isEmpty(defStr)){
            return defValue;
        }
        // split treats separator as a regular expression and drops trailing empty strings, so
        // "3,5," yields ["3","5"]. A separator with regex meaning, such as "|" or ".", will not
        // split as written.
        String[] temp = defStr.split(separator);
        int[] saveInt = new int[temp.length];
        for (int i = 0; i < temp.length; i++) {
            // A non-numeric element throws NumberFormatException, which is not caught here.
            saveInt[i] = Integer.valueOf(temp[i].trim());
        }
        // The parsed array is returned only when its length matches defValue. For example, "3,5,"
        // read with a three-element default returns that default.
        return defValue.length == saveInt.length? saveInt : defValue;
    }




}
