/*
 * Collects popup options in one PopupInfo through chainable setters and attaches that PopupInfo to
 * a popup view the caller made.
 */
package app.widget.popup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

/**
 * Builds the options of an XPopup popup; asCustom hands them to the popup, which the caller then shows.
 */
public class PopupFactory {

    public static class PopupBuilder {
        public final Context context;
        public final PopupInfo popupInfo = new PopupInfo();

        public PopupBuilder(Context context) {
            this.context = context;
        }

        public PopupBuilder setDismissOnTouchOutside(Boolean dismissOnTouchOutside) {
            popupInfo.isDismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public PopupBuilder setHasShadowBg(Boolean hasShadowBg) {
            popupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            // The builder's own PopupInfo is assigned, not a copy, so setters called after
            // asCustom still change this popup's options.
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
