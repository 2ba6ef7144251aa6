package app.util.core;

import android.text.TextUtils;

/**
 * 字符串分割工具类
 */
public class StringSplitUtils {

    /**
     * 获取 第一个 横杠 之前的字符串，字符串为空 则返回 null
     *
     * @param string 原字符串
     */
    public static String getFirstSegment(String string) {
        // Null and "" both return null, not an empty string.
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        String[] split = string.split("-");
        // A string without a dash comes back whole. "ab-cd" gives "ab", "-ab" gives "", and "---"
        // splits to nothing and gives "".
        return split.length > 0 ? split[0] : "";
    }

}
