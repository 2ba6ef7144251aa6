/*
 * Shows a "btn" toast when the attached view is clicked, using one shared stateless instance
 * created at class load.
 */
package com.velsavan.yalo.ui.act;

import android.view.View;

import app.ui.util.ToastUtils;

public final class FindButtonClickListener implements View.OnClickListener {
    public static final FindButtonClickListener INSTANCE;

    static {
        INSTANCE = new FindButtonClickListener();
    }

    @Override
    public final void onClick(View view) {
        ToastUtils.showToast("btn");
    }
}
