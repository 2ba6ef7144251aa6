// Small replacement for the chat keyboard library cn.hadcn.keyboard (no Maven Central coordinate): HadEditText,
// the text field of the chat keyboard (a plain EditText here). Written from the project's callers.
package cn.hadcn.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class HadEditText extends EditText {

    public HadEditText(Context context) {
        super(context);
    }

    public HadEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
