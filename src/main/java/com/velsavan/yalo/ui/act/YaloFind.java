/*
 * Hosts a test screen with five views, each of which shows its own fixed toast when clicked.
 * initViews looks the views up in the layout and stores them in fields. initData then attaches the
 * shared listener instances, so it depends on initViews having run first. Companion.start opens
 * the screen with an intent that carries no extras.
 */
package com.velsavan.yalo.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.base.BaseToolbarActivity;

import com.velsavan.yalo.R;

public final class YaloFind extends BaseToolbarActivity {
    public static final Companion Companion = new Companion();

    public TextView bottomText;

    public EditText inputEditText;

    public ImageView imageView;
    public Button button;
    public TextView textView;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Each field is dereferenced without a null check, so a view id missing from the layout,
        // or initViews not yet run, throws here.
        imageView.setOnClickListener(FindImageClickListener.INSTANCE);
        textView.setOnClickListener(FindTextClickListener.INSTANCE);
        button.setOnClickListener(FindButtonClickListener.INSTANCE);
        inputEditText.setOnClickListener(FindEditTextClickListener.INSTANCE);
        bottomText.setOnClickListener(FindBottomClickListener.INSTANCE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yalo_find_layout;
    }

    @Override
    public void initViews() {
        // Each cast assumes the layout's view has that widget type; a mismatch throws
        // ClassCastException.
        View mIv = findViewById(R.id.mIv);
        this.imageView = (ImageView) mIv;
        View text = findViewById(R.id.text);
        this.textView = (TextView) text;
        View btn = findViewById(R.id.btn);
        this.button = (Button) btn;
        View editText = findViewById(R.id.editText);
        this.inputEditText = (EditText) editText;
        View bottomTv = findViewById(R.id.bottom_tv);
        this.bottomText = (TextView) bottomTv;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * No extras are added, because this screen reads nothing from its intent.
         */
        public final void start(Context context) {
            context.startActivity(new Intent(context, YaloFind.class));
        }
    }
}
