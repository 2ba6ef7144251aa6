// Small replacement for the chat keyboard library cn.hadcn.keyboard (no Maven Central coordinate): ChatKeyboardLayout.
// Only its emoticon store is used by the project: initEmoticonsDB records the emoticon set once,
// isEmoticonsDBInitSuccess tells whether that was done. Written from the project's callers.
package cn.hadcn.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

public class ChatKeyboardLayout extends LinearLayout {
    private static final String PREFS = "hadcn_keyboard_emoticons";

    public ChatKeyboardLayout(Context context) {
        this(context, null);
    }

    public ChatKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static boolean isEmoticonsDBInitSuccess(Context context) {
        return prefs(context).getBoolean("init_success", false);
    }

    /** Stores the emoticon set: the built-in emoji (when isShowEmoji) plus the given emoticons. */
    public static void initEmoticonsDB(Context context, boolean isShowEmoji, List<?> emoticonEntities) {
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putBoolean("show_emoji", isShowEmoji);
        int count = emoticonEntities == null ? 0 : emoticonEntities.size();
        editor.putInt("emoticon_count", count);
        for (int i = 0; i < count; i++) {
            editor.putString("emoticon_" + i, String.valueOf(emoticonEntities.get(i)));
        }
        editor.putBoolean("init_success", true);
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
