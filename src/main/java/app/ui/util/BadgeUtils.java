package app.ui.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import q.rorbin.badgeview.QBadgeView;

import widget.badge.drag.BadgeCallbacks;

public class BadgeUtils {

    public static QBadgeView createBadge(Context context, View anchor, BadgeCallbacks.BadgeDragListener dragListener) {
        QBadgeView qBadgeView = new QBadgeView(context);
        qBadgeView.ᘖ(anchor);
        qBadgeView.ᘖ(Color.parseColor("#f80a4d"));
        qBadgeView.ᘖ(0f, 0f, false);
        qBadgeView.㭢(false);
        qBadgeView.ᘖ(8f, true);
        qBadgeView.ᘖ(dragListener);
        return qBadgeView;
    }

    public static QBadgeView createDrawableBadge(Context context, View anchor, BadgeCallbacks.BadgeDragListener dragListener) {
        QBadgeView qBadgeView = new QBadgeView(context);
        qBadgeView.ᘖ(anchor);
        qBadgeView.ᘖ(context.getResources().getDrawable(2131232702));
        qBadgeView.ᘖ(0f, 0f, false);
        qBadgeView.㭢(false);
        qBadgeView.ᘖ(8f, true);
        qBadgeView.ᘖ(dragListener);
        return qBadgeView;
    }
}
