/*
 * Applies the ease-out curve (i-1)^5+1, which maps 0 to 0 and 1 to 1 and flattens near the end.
 */
package app.view.util;

import android.view.animation.Interpolator;

public class EaseOutQuintInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float i) {
        i -= 1.f;
        return i * i * i * i * i + 1.f;
    }
}
