/*
 * Handles the confirm button of the logout dialog: it closes the dialog and then logs the session
 * out.
 */
package com.velsavan.yalo.ui.act.me;

import android.content.DialogInterface;

import app.common.core.account.session.SessionUtil;

public class MeFragment$19$1_ implements DialogInterface.OnClickListener {
    public final MeFragment$19 owner;

    public MeFragment$19$1_(MeFragment$19 owner) {
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Takes the activity from the fragment held by the MeFragment$19 that built this listener.
        SessionUtil.logout(this.owner.fragment.getActivity());
    }
}
