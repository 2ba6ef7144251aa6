/*
 * Popup window that wraps its content, sits on a transparent background and, from Lollipop on,
 * grows out of the anchor view as an expanding circle. The constructors set up the window.
 * showAtLocation shows it through the base class, then starts the reveal, which waits for layout
 * before measuring positions.
 */
package app.ui.widget;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.ui.widget.popup.BasePopupWindow;

public class CircularRevealPopupWindow extends BasePopupWindow {
	public CircularRevealPopupWindow(View contentView) {
		// By default, a tap outside the popup closes it.
		this(contentView, true);
	}

	@Override
	public void showAtLocation(@NonNull View parent, int gravity, int x, int y, int screenY, boolean dim) {
		// The window has to be shown before the reveal starts, so the content view is attached and
		// has a position on screen.
		super.showAtLocation(parent, gravity, x, y, screenY, dim);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			revealFrom(parent);
		}
	}

	/**
	 * The one flag sets both focusability and outside touchability, so outside taps either dismiss
	 * the popup or do nothing at all.
	 */
	public CircularRevealPopupWindow(View contentView, boolean closeOnOutsideTap) {
		setContentView(contentView);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setFocusable(closeOnOutsideTap);
		setOutsideTouchable(closeOnOutsideTap);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Turns off the window's own enter animation on versions that run the circular reveal,
			// so the two animations don't overlap.
			setAnimationStyle(0);
		}
	}

	/**
	 * Causes the popup to be revealed from the location of the anchor
	 * @param anchor the anchor view (the trigger)
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public final void revealFrom(@NonNull final View anchor) {
		final View content = getContentView();
		// Posting defers the work until after layout, when getLocationOnScreen gives real
		// coordinates.
		content.post(new Runnable() {
			@Override
			public void run() {
				final int[] viewLocation = new int[2];
				final int[] triggerLocation = new int[2];
				content.getLocationOnScreen(viewLocation);
				anchor.getLocationOnScreen(triggerLocation);
				// The anchor's centre, measured from the content's top-left corner, becomes the
				// reveal's origin.
				final int cx = (triggerLocation[0] - viewLocation[0]) + (anchor.getWidth() / 2);
				final int cy = (triggerLocation[1] - viewLocation[1]) + (anchor.getHeight() / 2);

				content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				// The radius reaches the farthest corner. Example: cx 30 on a 200-wide view takes
				// max(30,170)=170 horizontally.
				float finalRadius = (float) Math.hypot(Math.max(cx, content.getMeasuredWidth() - cx), Math.max(cy, content.getMeasuredHeight() - cy));
				Animator circularReveal = ViewAnimationUtils.createCircularReveal(content, cx, cy, 0, finalRadius);
				circularReveal.setDuration(500);
				circularReveal.start();
			}
		});
	}
}
