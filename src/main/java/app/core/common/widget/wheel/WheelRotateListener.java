package app.core.common.widget.wheel;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * Events of a prize wheel (WheelSurfView): the user pressed the start button, the wheel turned a
 * frame, and the wheel stopped on a position.
 */
public interface WheelRotateListener {

    /**
     * The start button was pressed; turntable is that button. The wheel does not turn until
     * rotateTo is called.
     */
    void onRotateStart(ImageView turntable);

    /**
     * The wheel stopped with position result under the pointer; page is that position's prize text.
     */
    void onSpinEnd(int result, String page);

    void onRotateUpdate(ValueAnimator animator);
}
