// Small replacement for iOS-SwitchView vn.luongvo.widget.iosswitchview (not served on Maven Central): SwitchView,
// an iOS-style on/off switch drawn as a rounded track with a sliding knob. A tap flips it and reports the change;
// setChecked / changeChecked set it from code without reporting. Written from the project's callers.
package vn.luongvo.widget.iosswitchview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private int colorOn = 0xFF4CD864;
    private int colorOff = 0xFFE3E3E3;
    private boolean checked;
    /** 0 = off position, 1 = on position. */
    private float knobPosition;
    private ValueAnimator animator;
    private OnCheckedChangeListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    /** Sets the state at once, without telling the listener. */
    public void setChecked(boolean checked) {
        if (animator != null) {
            animator.cancel();
        }
        this.checked = checked;
        knobPosition = checked ? 1f : 0f;
        invalidate();
    }

    /** Moves the knob to the state with an animation, without telling the listener. */
    public void changeChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        animateKnob();
    }

    /** Flips the switch as a tap does: animates and tells the listener. */
    public void toggle() {
        checked = !checked;
        animateKnob();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    private void animateKnob() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(knobPosition, checked ? 1f : 0f);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            knobPosition = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (51 * density), widthMeasureSpec);
        int height = resolveSize((int) (31 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                if (event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight()) {
                    toggle();
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = height / 2f;
        rect.set(left, top, left + width, top + height);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(colorOff, colorOn, knobPosition));
        canvas.drawRoundRect(rect, radius, radius, paint);
        float inset = 2 * density;
        float knobRadius = radius - inset;
        float knobX = left + radius + (width - 2 * radius) * knobPosition;
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(inset, 0, inset / 2, 0x33000000);
        canvas.drawCircle(knobX, top + radius, knobRadius, paint);
        paint.clearShadowLayer();
    }

    private static int blend(int from, int to, float fraction) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchView switchView, boolean isChecked);
    }
}
