package com.velsavan.yalo.widgets.viewe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * TextView that shows the part of its text equal to the default text value as an underlined link;
 * tapping that part calls the click callback. With no default text value, the whole text is the
 * tappable part (shown as it is). The style follows every later setText.
 */
@SuppressLint({"AppCompatCustomView"})
public class AutoLinkStyleTextView extends TextView {

    public interface OnClickCallBack {
        void onClick();
    }

    public String defaultTextValue;
    public OnClickCallBack onClickCallBack;
    /**
     * The text as last set, before any link style was added.
     */
    public CharSequence rawText;

    public AutoLinkStyleTextView(Context context) {
        super(context);
    }

    public AutoLinkStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinkStyleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDefaultTextValue(String defaultTextValue) {
        this.defaultTextValue = defaultTextValue;
        setText(rawText);
    }

    public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
        this.onClickCallBack = onClickCallBack;
        setText(rawText);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        rawText = text;
        CharSequence shown = decorate(text);
        if (shown == text) {
            super.setText(text, type);
            return;
        }
        // Kept spannable so that setting the movement method does not set the text again.
        super.setText(shown, BufferType.SPANNABLE);
        if (!(getMovementMethod() instanceof LinkMovementMethod)) {
            setMovementMethod(LinkMovementMethod.getInstance());
            setHighlightColor(Color.TRANSPARENT);
        }
    }

    /**
     * For "Phone: 12345" with the value "12345", only "12345" becomes the link.
     */
    public final CharSequence decorate(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        int start;
        int end;
        final boolean wholeText = TextUtils.isEmpty(defaultTextValue);
        if (wholeText) {
            if (onClickCallBack == null) {
                return text;
            }
            start = 0;
            end = text.length();
        } else {
            start = text.toString().indexOf(defaultTextValue);
            if (start < 0) {
                return text;
            }
            end = start + defaultTextValue.length();
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (onClickCallBack != null) {
                    onClickCallBack.onClick();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                if (!wholeText) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(true);
                }
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
