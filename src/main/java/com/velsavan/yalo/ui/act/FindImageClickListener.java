/*
 * Shows an "mIv" toast when the attached view is clicked, using one shared stateless instance
 * created at class load.
 */
package com.velsavan.yalo.ui.act;

import android.view.View;

import app.ui.util.ToastUtils;

public final class FindImageClickListener implements View.OnClickListener {
    public static final FindImageClickListener INSTANCE;

    static {
        INSTANCE = new FindImageClickListener();
    }

    @Override
    public final void onClick(View view) {
        ToastUtils.showToast("mIv");
    }
}
