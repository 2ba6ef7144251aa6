/*
 * Starts the wave animation each time the dialog is shown.
 */
package com.velsavan.yalo.widgets;

import android.content.DialogInterface;

import com.velsavan.yalo.widgets.viewc.WaveView;

import app.aspect.SingleClick;

    public final class DialogFactory$3
        implements DialogInterface.OnShowListener
    {

        /**
         * Must be assigned before the dialog shows; onShow dereferences it unchecked.
         */
        public WaveView waveView;

        @Override
        @SingleClick
        public void onShow(DialogInterface dialogInterface) {
            waveView.startAnimation();
        }
    }
