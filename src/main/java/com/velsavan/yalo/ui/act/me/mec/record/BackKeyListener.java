/*
 * Keeps back and escape from closing the upload progress dialog directly. Releasing either key
 * asks whether to cancel the upload, and confirming goes through CancelClickListener to the record
 * screen's presenter.
 */
package com.velsavan.yalo.ui.act.me.mec.record;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.velsavan.yalo.R;
import com.velsavan.yalo.widgets.DialogFactory;

public class BackKeyListener implements DialogInterface.OnKeyListener {
    public final VelsaVanRecord record;

    public BackKeyListener(VelsaVanRecord context) {
        this.record = context;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            // A canceled key event is left unhandled, so no confirmation appears for it.
            if (event.isCanceled())
                return false;
            if (event.getAction() == KeyEvent.ACTION_UP)
                DialogFactory.showCancelWaitDialog(record,
                        record.getString(R.string.cancel),
                        record.getString(R.string.whether_cancel_the_upload),
                        record.getString(R.string.confirm_to_cancel_it),
                        new CancelClickListener(this));
            // Down and up events are both consumed, so the dialog stays open and the question is
            // asked only once, on key up.
            return true;
        }
        return false;
    }
}
