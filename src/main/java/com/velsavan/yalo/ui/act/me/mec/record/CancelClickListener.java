/*
 * Confirm action of the cancel-upload question: it reaches the record screen through the back-key
 * listener and asks its presenter, when set, to cancel.
 */
package com.velsavan.yalo.ui.act.me.mec.record;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final BackKeyListener keyListener;

    public CancelClickListener(BackKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public void onClick(View v) {
        if (keyListener.record.presenter != null)
            keyListener.record.presenter.cancel();
    }
}
