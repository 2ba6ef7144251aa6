/*
 * Edit text based on AppCompatEditText, whose three constructors each call initView after the base
 * constructor has run.
 */
package com.velsavan.yalo.widgets.viewc;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class NoLineEditText extends AppCompatEditText {

    public NoLineEditText(Context context) {
        super(context);
        initView();
    }

    public NoLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NoLineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * The body is empty, so the view currently behaves exactly like AppCompatEditText.
     */
    public final void initView(){

    }
}
