// Small replacement for PagerBottomTabStrip me.majiajie.pagerbottomtabstrip (not served on Maven Central): BaseTabItem,
// the base of a custom bottom-tab item (icon, title, unread count) that the tab bar checks and unchecks.
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseTabItem extends FrameLayout {

    public BaseTabItem(Context context) {
        super(context);
    }

    public BaseTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the item as the selected tab or not. */
    public abstract void setChecked(boolean checked);

    /** The unread count shown on the item (0: none). */
    public abstract void setMessageNumber(int number);

    public abstract String getTitle();
}
