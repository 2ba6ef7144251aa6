/*
 * Creates QBadgeView badges bound to an anchor view with shared settings: zero gravity offset, no
 * shadow, 8 sp text and the caller's drag listener. The two factories differ only in the badge
 * background, a fixed color versus the badge_utils drawable.
 */
package app.ui.util;

import com.velsavan.yalo.R;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import q.rorbin.badgeview.QBadgeView;

import q.rorbin.badgeview.Badge;

public class BadgeUtils {

    public static QBadgeView createBadge(Context context, View anchor, Badge.OnDragStateChangedListener dragListener) {
        QBadgeView qBadgeView = new QBadgeView(context);
        qBadgeView.bindTarget(anchor);
        qBadgeView.setBadgeBackgroundColor(Color.parseColor("#f80a4d"));
        // The false flag marks the offsets as pixels rather than dp; with both at zero no shift is
        // applied.
        qBadgeView.setGravityOffset(0f, 0f, false);
        qBadgeView.setShowShadow(false);
        // The true flag marks 8 as sp, so the badge text follows the user's font size setting.
        qBadgeView.setBadgeTextSize(8f, true);
        qBadgeView.setOnDragStateChangedListener(dragListener);
        return qBadgeView;
    }

    public static QBadgeView createDrawableBadge(Context context, View anchor, Badge.OnDragStateChangedListener dragListener) {
        QBadgeView qBadgeView = new QBadgeView(context);
        qBadgeView.bindTarget(anchor);
        qBadgeView.setBadgeBackground(context.getResources().getDrawable(R.drawable.badge_utils));
        qBadgeView.setGravityOffset(0f, 0f, false);
        qBadgeView.setShowShadow(false);
        qBadgeView.setBadgeTextSize(8f, true);
        qBadgeView.setOnDragStateChangedListener(dragListener);
        return qBadgeView;
    }
}
