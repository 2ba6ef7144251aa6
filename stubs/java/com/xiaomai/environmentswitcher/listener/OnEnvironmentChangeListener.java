// Small replacement for EnvironmentSwitcher com.xiaomai.environmentswitcher (not served on Maven Central): OnEnvironmentChangeListener,
// told when the chosen environment of a module changes. Written from the project's callers.
package com.xiaomai.environmentswitcher.listener;

import com.xiaomai.environmentswitcher.bean.EnvironmentBean;
import com.xiaomai.environmentswitcher.bean.ModuleBean;

public interface OnEnvironmentChangeListener {
    void onEnvironmentChanged(ModuleBean module, EnvironmentBean oldEnvironment, EnvironmentBean newEnvironment);
}
