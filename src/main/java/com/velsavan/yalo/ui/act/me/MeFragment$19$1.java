/*
 * Handles the cancel button of the logout dialog by closing the dialog and doing nothing else.
 */
package com.velsavan.yalo.ui.act.me;

import android.content.DialogInterface;

public class MeFragment$19$1 implements DialogInterface.OnClickListener {
    public MeFragment$19$1(MeFragment$19 owner) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
