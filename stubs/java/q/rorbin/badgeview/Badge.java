// Small replacement for BadgeView q.rorbin.badgeview (not served on Maven Central): Badge, a number
// badge bound to a target view. Written from the project's callers.
package q.rorbin.badgeview;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface Badge {
    Badge bindTarget(View view);

    Badge setBadgeNumber(int badgeNum);

    int getBadgeNumber();

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeBackground(Drawable drawable);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setShowShadow(boolean showShadow);

    Badge setOnDragStateChangedListener(OnDragStateChangedListener listener);

    void hide(boolean animate);

    interface OnDragStateChangedListener {
        int STATE_START = 1;
        int STATE_DRAGGING = 2;
        int STATE_DRAGGING_OUT_OF_RANGE = 3;
        int STATE_CANCELED = 4;
        int STATE_SUCCEED = 5;

        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }
}
