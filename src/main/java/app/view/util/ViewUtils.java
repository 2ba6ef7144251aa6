/*
 * Holds static view helpers that report layout direction and where a view's edges are drawn,
 * adding translation to the layout position and truncating the result to an int.
 */
package app.view.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

public final class ViewUtils {

    @SuppressLint("NewApi")
    public static int getLayoutDirection( View view) {
        // Below API 17 a view has no layout direction, so left-to-right is reported.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            return View.LAYOUT_DIRECTION_LTR;
        else
            return view.getLayoutDirection();
    }

    //visual top
    @SuppressLint("NewApi")
    public static int getVisualTop( View view) {
        // A top of 10 with translationY 4.6 gives 14; the fraction is dropped.
        return (int) (view.getTop() + view.getTranslationY());
    }
    //visual right
    @SuppressLint("NewApi")
    public static int getVisualRight( View view) {
        return (int) (view.getRight() + view.getTranslationX());
    }
    //visual left
    @SuppressLint("NewApi")
    public static int getVisualLeft( View view) {
        return (int) (view.getLeft() + view.getTranslationX());
    }
}
