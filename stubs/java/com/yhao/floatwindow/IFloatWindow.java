// Small replacement for FloatWindow com.yhao.floatwindow (not served on Maven Central): IFloatWindow, a
// floating window made by FloatWindow.B.build(). Written from the project's callers.
package com.yhao.floatwindow;

import android.view.View;

public interface IFloatWindow {
    void show();

    void hide();

    boolean isShowing();

    View getView();

    int getX();

    int getY();
}
