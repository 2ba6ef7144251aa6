// Small replacement for BadgeView q.rorbin.badgeview (not served on Maven Central): QBadgeView, a view
// laid over its target (which it wraps in a FrameLayout) that draws the unread count at the target's top-right
// corner; with a drag listener the badge can be dragged away to clear it. Written from the project's callers.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    private final float density;
    private View targetView;
    private int badgeNumber;
    private String badgeText;
    private Drawable badgeBackground;
    private float offsetX;
    private float offsetY;
    private float padding;
    private boolean showShadow = true;
    private OnDragStateChangedListener dragListener;
    private boolean dragging;
    private float dragDx;
    private float dragDy;
    private float downX;
    private float downY;

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        padding = 5 * density;
        offsetX = 1 * density;
        offsetY = 1 * density;
    }

    /** Wraps the target in a FrameLayout (taking its place, id and layout params) and lays the badge over it. */
    @Override
    public Badge bindTarget(View view) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (view == null) {
            targetView = null;
            return this;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent instanceof BadgeContainer) {
            parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (parent != null) {
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            parent.removeView(view);
            BadgeContainer container = new BadgeContainer(getContext());
            container.setId(view.getId());
            parent.addView(container, index, params);
            container.addView(view, new FrameLayout.LayoutParams(
                    params.width == ViewGroup.LayoutParams.WRAP_CONTENT ? params.width : ViewGroup.LayoutParams.MATCH_PARENT,
                    params.height == ViewGroup.LayoutParams.WRAP_CONTENT ? params.height : ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        targetView = view;
        return this;
    }

    public View getTargetView() {
        return targetView;
    }

    /** 0 hides the badge; above 99 it reads "99+". */
    @Override
    public Badge setBadgeNumber(int badgeNum) {
        badgeNumber = badgeNum;
        if (badgeNum <= 0) {
            badgeText = null;
        } else {
            badgeText = badgeNum > 99 ? "99+" : String.valueOf(badgeNum);
        }
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return badgeNumber;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        badgeBackground = null;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackground(Drawable drawable) {
        badgeBackground = drawable;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? size * getResources().getDisplayMetrics().scaledDensity : size);
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        invalidate();
        return this;
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener listener) {
        dragListener = listener;
        return this;
    }

    @Override
    public void hide(boolean animate) {
        setBadgeNumber(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeText == null) {
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float height = textHeight + padding * 0.6f;
        float width = Math.max(height, textPaint.measureText(badgeText) + padding * 2);
        float right = getWidth() - offsetX + dragDx;
        float top = offsetY + dragDy;
        badgeRect.set(right - width, top, right, top + height);
        if (showShadow) {
            backgroundPaint.setShadowLayer(density, 0, density / 2, 0x55000000);
        } else {
            backgroundPaint.clearShadowLayer();
        }
        if (badgeBackground != null) {
            badgeBackground.setBounds((int) badgeRect.left, (int) badgeRect.top, (int) badgeRect.right,
                    (int) badgeRect.bottom);
            badgeBackground.draw(canvas);
        } else {
            canvas.drawRoundRect(badgeRect, height / 2, height / 2, backgroundPaint);
        }
        float baseline = badgeRect.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(badgeText, badgeRect.centerX(), baseline, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragListener == null || badgeText == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!badgeRect.contains(event.getX(), event.getY())) {
                    return false;
                }
                dragging = true;
                downX = event.getX();
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                dragListener.onDragStateChanged(OnDragStateChangedListener.STATE_START, this, targetView);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    dragDx = event.getX() - downX;
                    dragDy = event.getY() - downY;
                    dragListener.onDragStateChanged(outOfRange() ? OnDragStateChangedListener.STATE_DRAGGING_OUT_OF_RANGE
                            : OnDragStateChangedListener.STATE_DRAGGING, this, targetView);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean succeed = event.getActionMasked() == MotionEvent.ACTION_UP && outOfRange();
                    dragDx = 0;
                    dragDy = 0;
                    if (succeed) {
                        hide(true);
                    }
                    invalidate();
                    dragListener.onDragStateChanged(succeed ? OnDragStateChangedListener.STATE_SUCCEED
                            : OnDragStateChangedListener.STATE_CANCELED, this, targetView);
                }
                return true;
            default:
                return false;
        }
    }

    private boolean outOfRange() {
        return Math.hypot(dragDx, dragDy) > 60 * density;
    }

    /** The FrameLayout that takes the target's place in its parent: the target's size, the badge over it. */
    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View target = getChildAt(0); // bindTarget adds the target first, the badges after it
            measureChild(target, widthMeasureSpec, heightMeasureSpec);
            int width = MeasureSpec.makeMeasureSpec(target.getMeasuredWidth(), MeasureSpec.EXACTLY);
            int height = MeasureSpec.makeMeasureSpec(target.getMeasuredHeight(), MeasureSpec.EXACTLY);
            for (int i = 1; i < getChildCount(); i++) {
                getChildAt(i).measure(width, height);
            }
            setMeasuredDimension(target.getMeasuredWidth(), target.getMeasuredHeight());
        }
    }
}
