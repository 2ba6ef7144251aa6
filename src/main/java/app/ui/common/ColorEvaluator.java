/*
 * Blends two packed ARGB color ints for property animations, interpolating each 8-bit channel
 * linearly by the fraction; the shared instance keeps no state, so any caller can reuse it.
 */
package app.ui.common;

import android.animation.TypeEvaluator;

public class ColorEvaluator implements TypeEvaluator {
    public static final ColorEvaluator instance = new ColorEvaluator();

    public static ColorEvaluator getInstance() {
        return instance;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // get from  startValue
        int s = (int) startValue;
        // Each channel is shifted down and masked to 0-255, then becomes start plus fraction times
        // the difference, truncated; with start red 0x20, end red 0xA0 and fraction 0.5, red
        // becomes 0x20 + 0x40 = 0x60.
        int startA = (s >> 24) & 0xff;
        int startRed = (s >> 16) & 0xff;
        int startGreen = (s >> 8) & 0xff;
        int startBlue = s & 0xff;

        // get from  endValue
        int e = (int) endValue;
        int endA = (e >> 24) & 0xff;
        int endRed = (e >> 16) & 0xff;
        int endGreen = (e >> 8) & 0xff;
        int endBlue = e & 0xff;

        // the current color
        return ((startA + (int) (fraction * (endA - startA))) << 24) | ((startRed + (int) (fraction * (endRed - startRed))) << 16)
                | ((startGreen + (int) (fraction * (endGreen - startGreen))) << 8) | (startBlue + (int) (fraction * (endBlue - startBlue)));
    }
}
