/*
 * Shows a "text" toast when the attached view is clicked, using one shared stateless instance
 * created at class load.
 */
package com.velsavan.yalo.ui.act;

import android.view.View;

import app.ui.util.ToastUtils;

public final class FindTextClickListener implements View.OnClickListener {
    public static final FindTextClickListener INSTANCE;

    static {
        INSTANCE = new FindTextClickListener();
    }

    @Override
    public final void onClick(View view) {
        ToastUtils.showToast("text");
    }
}
