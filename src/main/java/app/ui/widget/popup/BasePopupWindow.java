package app.ui.widget.popup;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

/**
 * PopupWindow that can be placed above or below an anchor and can dim the window behind it.
 */
public class BasePopupWindow extends PopupWindow {
    /**
     * showAsPopup direction: the popup opens above the anchor.
     */
    public static final int DIRECTION_UP = 1;
    /**
     * showAsPopup direction: the popup opens below the anchor.
     */
    public static final int DIRECTION_DOWN = 2;

    public static final float DIM_AMOUNT = 0.4f;

    public BasePopupWindow() {
        super();
    }

    /**
     * Opens the popup next to the anchor, left-aligned with it and kept on screen: direction 1
     * above it, 2 below it, offset pixels away from it.
     */
    public void showAsPopup(@NonNull View anchor, int direction, int offset, boolean dim) {
        View content = getContentView();
        DisplayMetrics metrics = anchor.getResources().getDisplayMetrics();
        content.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
        int contentWidth = content.getMeasuredWidth();
        int contentHeight = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = Math.max(0, Math.min(location[0], metrics.widthPixels - contentWidth));
        int y;
        int screenY;
        if (direction == DIRECTION_UP) {
            screenY = location[1] - offset;
            y = screenY - contentHeight;
        } else {
            screenY = location[1] + anchor.getHeight() + offset;
            y = screenY;
        }
        showAtLocation(anchor, Gravity.START | Gravity.TOP, x, y, screenY, dim);
    }

    /**
     * screenY is the screen row the popup opens from (the anchor edge): a popup above it is at most
     * screenY tall, a popup below it at most the rest of the screen.
     */
    public void showAtLocation(@NonNull View parent, int gravity, int x, int y, int screenY, boolean dim) {
        int screenHeight = parent.getResources().getDisplayMetrics().heightPixels;
        int room = y < screenY ? screenY : screenHeight - screenY;
        if (room > 0 && getContentView() != null && getContentView().getMeasuredHeight() > room) {
            setHeight(room);
            y = Math.max(0, y < screenY ? screenY - room : y);
        }
        super.showAtLocation(parent, gravity, x, y);
        if (dim) {
            dimBehind(DIM_AMOUNT);
        }
    }

    /**
     * Dims everything behind the popup window by the given amount (0 none, 1 black).
     */
    public final void dimBehind(float amount) {
        View content = getContentView();
        if (content == null) {
            return;
        }
        View container = content.getRootView();
        if (!(container.getLayoutParams() instanceof WindowManager.LayoutParams)) {
            return;
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = amount;
        WindowManager windowManager = (WindowManager) content.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.updateViewLayout(container, params);
        }
    }
}
