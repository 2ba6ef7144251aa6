// Small replacement for the text animation library its callers import as effects.text.anim.TextEffect (not served
// on Maven Central): a shimmer, a band of light that sweeps across a TextView's text over and over until stopped.
// on(view) gives a Builder; prepare() sets the effect up, start() runs it and returns the handle; stop() ends it and
// gives the text back its plain colour. Written from the project's callers.
package effects.text.anim;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

public class TextEffect {
    private final TextView view;
    private final ValueAnimator animator;

    private TextEffect(TextView view, ValueAnimator animator) {
        this.view = view;
        this.animator = animator;
    }

    public static Builder on(TextView view) {
        return new Builder(view);
    }

    /** Ends the sweep and removes the shader. */
    public void stop() {
        animator.cancel();
        view.getPaint().setShader(null);
        view.invalidate();
    }

    public boolean isRunning() {
        return animator.isRunning();
    }

    public static class Builder {
        private final TextView view;
        private long duration = 1500;
        private ValueAnimator animator;
        private final Matrix matrix = new Matrix();

        Builder(TextView view) {
            this.view = view;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        /** Builds the sweep: a light band over the text's own colour, moved each frame. */
        public Builder prepare() {
            animator = ValueAnimator.ofFloat(-1f, 2f);
            animator.setDuration(duration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(animation -> {
                int width = view.getWidth();
                if (width == 0) {
                    return;
                }
                int base = view.getCurrentTextColor();
                int light = Color.argb(Color.alpha(base), 255, 255, 255);
                Shader shader = view.getPaint().getShader();
                if (!(shader instanceof LinearGradient)) {
                    shader = new LinearGradient(0, 0, width / 3f, 0, new int[]{base, light, base},
                            new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
                    view.getPaint().setShader(shader);
                }
                matrix.setTranslate(width * (float) animation.getAnimatedValue(), 0);
                shader.setLocalMatrix(matrix);
                view.invalidate();
            });
            return this;
        }

        /** Starts the sweep (preparing it first if needed). */
        public TextEffect start() {
            if (animator == null) {
                prepare();
            }
            animator.start();
            return new TextEffect(view, animator);
        }
    }
}
