/*
 * Shows a "bottomView" toast when the attached view is clicked, using one shared stateless
 * instance created at class load.
 */
package com.velsavan.yalo.ui.act;

import android.view.View;

import app.ui.util.ToastUtils;

public final class FindBottomClickListener implements View.OnClickListener {
    public static final FindBottomClickListener INSTANCE;

    static {
        INSTANCE = new FindBottomClickListener();
    }

    @Override
    public final void onClick(View view) {
        ToastUtils.showToast("bottomView");
    }
}
