/*
 * Re-measures two known children against the group's current measured size just before each layout
 * pass, then lets LinearLayout position them.
 */
package com.velsavan.yalo.widgets.viewa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.velsavan.yalo.R;

public class TranslateGroup extends LinearLayout {
    public TranslateGroup(Context context) {
        super(context);
    }

    public TranslateGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslateGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        View v_h = findViewById(R.id.v_header);
        if(v_h != null){
            v_h.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(),MeasureSpec.AT_MOST));
        }

        View c_gl = findViewById(R.id.cl_gift_list);
        if(c_gl != null){
            // The gift list gets the group's exact width but may not exceed the height it was
            // measured at earlier, so this pass can shrink it but never grow it.
            c_gl.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(c_gl.getMeasuredHeight(),MeasureSpec.AT_MOST));
        }
        super.onLayout(changed, l, t, r, b);
    }
}
