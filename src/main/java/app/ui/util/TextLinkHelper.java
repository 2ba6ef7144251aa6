package app.ui.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

/**
 * Puts "prefix + link + suffix" into a TextView with only the link part clickable.
 */
public class TextLinkHelper {

    /**
     * Null parts count as empty. The span covers exactly the link text, and the view gets a link
     * movement method so taps on the span reach it.
     */
    public static void setClickableText(TextView textView, String prefix, String linkText, String suffix,
                                        ClickableSpan clickableSpan) {
        if (textView == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (prefix != null) {
            builder.append(prefix);
        }
        int start = builder.length();
        if (linkText != null) {
            builder.append(linkText);
        }
        int end = builder.length();
        if (suffix != null) {
            builder.append(suffix);
        }
        if (clickableSpan != null && end > start) {
            builder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
