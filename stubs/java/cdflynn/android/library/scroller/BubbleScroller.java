// Small replacement for the bubble scroller cdflynn.android.library.scroller (no Maven Central coordinate): BubbleScroller,
// a vertical index of section titles beside a list; the section under the finger pops out in a bubble and is
// reported to the listener. Written from the project's callers.
package cdflynn.android.library.scroller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class BubbleScroller extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private SectionScrollAdapter adapter;
    private ScrollerListener listener;
    private boolean rtl;
    private int highlighted = -1;
    private boolean touching;
    private float downY;
    private boolean moved;

    public BubbleScroller(Context context) {
        this(context, null);
    }

    public BubbleScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(0xFF666666);
        bubblePaint.setColor(0xFF07D5C0);
    }

    public void setSectionScrollAdapter(SectionScrollAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setScrollerListener(ScrollerListener listener) {
        this.listener = listener;
    }

    /** true: the bubble pops out to the right of the index instead of the left. */
    public void setRtl(boolean rtl) {
        this.rtl = rtl;
        invalidate();
    }

    /** Marks the section the list now shows, as the list scrolls. */
    public void showSectionHighlight(int sectionPosition) {
        if (highlighted != sectionPosition) {
            highlighted = sectionPosition;
            invalidate();
        }
    }

    private int totalWeight() {
        int total = 0;
        for (int i = 0; i < adapter.getSectionCount(); i++) {
            total += Math.max(1, adapter.getSectionType(i));
        }
        return total;
    }

    private int sectionAt(float y) {
        int count = adapter == null ? 0 : adapter.getSectionCount();
        if (count == 0) {
            return -1;
        }
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float fraction = Math.max(0f, Math.min(0.9999f, (y - getPaddingTop()) / height));
        float target = fraction * totalWeight();
        int sum = 0;
        for (int i = 0; i < count; i++) {
            sum += Math.max(1, adapter.getSectionType(i));
            if (target < sum) {
                return i;
            }
        }
        return count - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getSectionCount() == 0) {
            return false;
        }
        float height = Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom());
        float completion = Math.max(0f, Math.min(1f, (event.getY() - getPaddingTop()) / height));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                moved = false;
                downY = event.getY();
                showSectionHighlight(sectionAt(event.getY()));
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.abs(event.getY() - downY) < touchSlop) {
                    return true;
                }
                moved = true;
                int section = sectionAt(event.getY());
                showSectionHighlight(section);
                if (listener != null) {
                    listener.onScrollChanged(completion, section);
                }
                return true;
            case MotionEvent.ACTION_UP:
                touching = false;
                if (!moved && listener != null) {
                    listener.onSectionClicked(sectionAt(event.getY()));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getSectionCount() == 0) {
            return;
        }
        int count = adapter.getSectionCount();
        float top = getPaddingTop();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float unit = height / totalWeight();
        float columnX = rtl ? getPaddingLeft() + 10 * density : getWidth() - getPaddingRight() - 10 * density;
        float y = top;
        for (int i = 0; i < count; i++) {
            float slot = unit * Math.max(1, adapter.getSectionType(i));
            float centerY = y + slot / 2;
            String title = adapter.getSectionName(i);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float baseline = centerY - (metrics.ascent + metrics.descent) / 2;
            if (i == highlighted) {
                textPaint.setColor(0xFF07D5C0);
                canvas.drawText(title, columnX, baseline, textPaint);
                if (touching) {
                    float radius = 22 * density;
                    float bubbleX = rtl ? columnX + 40 * density : columnX - 40 * density;
                    canvas.drawCircle(bubbleX, centerY, radius, bubblePaint);
                    float size = textPaint.getTextSize();
                    textPaint.setTextSize(size * 1.8f);
                    textPaint.setColor(Color.WHITE);
                    Paint.FontMetrics big = textPaint.getFontMetrics();
                    canvas.drawText(title, bubbleX, centerY - (big.ascent + big.descent) / 2, textPaint);
                    textPaint.setTextSize(size);
                }
                textPaint.setColor(0xFF666666);
            } else {
                canvas.drawText(title, columnX, baseline, textPaint);
            }
            y += slot;
        }
    }
}
