// Small replacement for XPopup com.lxj.xpopup (not served on Maven Central): CenterPopupView, a
// BasePopupView whose content sits in the middle of the screen. Written from the project's callers.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        View content = getPopupContentView();
        if (content != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
            if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                int margin = (int) (24 * getResources().getDisplayMetrics().density);
                params.leftMargin = margin;
                params.rightMargin = margin;
            }
            params.gravity = Gravity.CENTER;
            content.setLayoutParams(params);
            content.setClickable(true);
        }
    }
}
