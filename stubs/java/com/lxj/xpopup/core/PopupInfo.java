// Small replacement for XPopup com.lxj.xpopup (not served on Maven Central): PopupInfo, the options
// a popup is shown with. Written from the project's callers.
package com.lxj.xpopup.core;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
}
