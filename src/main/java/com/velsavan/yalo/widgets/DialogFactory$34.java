/*
 * Dismisses the dialog on any button and, when finishActivity is set, also finishes the stored
 * activity; no click filter is applied here.
 */
package com.velsavan.yalo.widgets;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.aspect.SingleClick;

public final class DialogFactory$34 implements DialogInterface.OnClickListener {
    public FragmentActivity activity;
    public boolean finishActivity;

    @Override
    @SingleClick
    public void onClick(DialogInterface di, int i) {
        di.dismiss();
        if (finishActivity) {
            activity.finish();
        }
    }
}
