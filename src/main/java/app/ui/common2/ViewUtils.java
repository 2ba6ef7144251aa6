/*
 * Wraps common View, TextView and ImageView setters so each one does nothing when the view is
 * null, letting callers skip their own null checks, and adds a helper that builds an indented
 * SpannableString.
 */
package app.ui.common2;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.util.ScreenUtils;

public final class ViewUtils {

    public static void setVisibility(View view, int visibility){
        if(view != null){
            view.setVisibility(visibility);
        }
    }

    public static void setText(TextView view, CharSequence text){
        if(view != null){
            view.setText(text);
        }
    }

    public static void setEnabled(View view, boolean enabled){
        if(view != null){
            view.setEnabled(enabled);
        }
    }

    public static void setTextColor(TextView view,int color){
        if(view != null){
            view.setTextColor(color);
        }
    }

    public static void setBackgroundResource(View view,int resource){
        if(view != null){
            view.setBackgroundResource(resource);
        }
    }

    public static void setImageResource(ImageView imageView,int resource){
        if(imageView != null){
            imageView.setImageResource(resource);
        }
    }

    public static void setBackgroundColor(View view,int color){
        if(view != null){
            view.setBackgroundColor(color);
        }
    }

    public static void setOnClickListener(View view, View.OnClickListener listener){
        if(view != null){
            view.setOnClickListener(listener);
        }
    }

    /**
     * LeadingMarginSpan.Standard takes the first-line margin and then the margin for later lines.
     * Here the first line gets 0 px and each following line is indented by marginFirstLine dp
     * converted with ScreenUtils.dpToPx, so a value of 16 starts every line after the first 16 dp
     * in.
     */
    public static SpannableString createIndentedText(CharSequence text, int marginFirstLine) {
        SpannableString result = new SpannableString(text);
        // The span covers the whole text, and SPAN_INCLUSIVE_INCLUSIVE lets text added at either
        // end fall inside it too.
        result.setSpan(new LeadingMarginSpan.Standard(0, ScreenUtils.dpToPx(marginFirstLine)), 0, result.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return result;
    }
}
