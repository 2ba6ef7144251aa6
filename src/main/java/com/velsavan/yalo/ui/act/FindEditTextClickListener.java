/*
 * Shows an "editText" toast when the attached view is clicked, using one shared stateless instance
 * created at class load.
 */
package com.velsavan.yalo.ui.act;

import android.view.View;

import app.ui.util.ToastUtils;

public final class FindEditTextClickListener implements View.OnClickListener {
    public static final FindEditTextClickListener INSTANCE;

    static {
        INSTANCE = new FindEditTextClickListener();
    }

    @Override
    public final void onClick(View view) {
        ToastUtils.showToast("editText");
    }
}
