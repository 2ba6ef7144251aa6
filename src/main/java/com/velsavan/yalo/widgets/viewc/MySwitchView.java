/*
 * A switch from the iosswitchview library whose touch handling can be turned off through
 * setCanClick. It starts enabled.
 */
package com.velsavan.yalo.widgets.viewc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import vn.luongvo.widget.iosswitchview.SwitchView;

public class MySwitchView  extends SwitchView {

    public boolean canClick = true;
    public MySwitchView(Context context) {
        super(context);
    }

    public MySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, the base switch never sees the touch. Returning true marks the event as
        // consumed, so it does not pass on to views beneath.
        if(canClick){
            return super.onTouchEvent(event);
        }else {
            return true;
        }

    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }
}
