/*
 * Helpers for display density: converting dp to pixels and measuring text with a TextView's paint.
 */
package app.ui.widget.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.TextView;

public class ResourceUtils {

	public static DisplayMetrics getDisplayMetrics(Resources res) {
		return res.getDisplayMetrics();
	}

	/**
	 * dp转像素值
	 */
	public static float dpToPx(Resources res, float dp) {
		// Multiplies by the display density. Example: density 2.0 turns 16dp into 32px.
		return getDisplayMetrics(res).density * dp;
	}

	public static float measureText2(TextView tv, String text) {
		// Width in pixels, using the view's current typeface and text size.
		return tv.getPaint().measureText(text);
	}
}
