/*
 * Puts a code on the system clipboard as plain text, replacing whatever clip was there.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipboardHelper {
    public static void copyToClipboard(Context context, String code) {
        // 检查 code 是否为空
        if (TextUtils.isEmpty(code)) {
            return;
        }

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label, only the text.
        ClipData clip = ClipData.newPlainText(null, code);
        clipboard.setPrimaryClip(clip);
    }
}
