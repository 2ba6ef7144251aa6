// Small replacement for LabelsView com.donkingliang.labels (not served on Maven Central): LabelsView, labels laid
// out in wrapping rows; a tap selects or deselects a label (several may be selected) and reports it. Written from
// the project's callers.
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the labels as TextViews in rows that wrap, each row as wide as fits. A tap toggles that
 * label's index in the selection, restyles it and tells the listener. getSelectLabelDatas returns
 * the selected labels in the order they were tapped. onMeasure and onLayout wrap the rows by the
 * same rule, but onMeasure does not wrap when its width is unspecified.
 */
public class LabelsView extends ViewGroup {
    private final float density;
    private final List<Object> labelData = new ArrayList<>();
    private final List<Integer> selected = new ArrayList<>();
    private int wordMargin;
    private int lineMargin;
    private OnLabelSelectChangeListener selectChangeListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    /**
     * This stub reads none of the styling attributes from XML, so both margins stay fixed at 8 dp,
     * unlike the library's LabelsView, which reads attributes such as wordMargin and lineMargin.
     */
    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        wordMargin = (int) (8 * density);
        lineMargin = (int) (8 * density);
    }

    /** Replaces the labels; the selection is cleared. */
    public void setLabels(List<String> labels) {
        removeAllViews();
        labelData.clear();
        selected.clear();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            String text = labels.get(i);
            labelData.add(text);
            TextView label = new TextView(getContext());
            int h = (int) (12 * density);
            int v = (int) (6 * density);
            label.setPadding(h, v, h, v);
            label.setGravity(Gravity.CENTER);
            label.setText(text);
            final int position = i;
            label.setOnClickListener(view -> toggle((TextView) view, position));
            styleLabel(label, false);
            addView(label);
        }
    }

    public <T> List<T> getSelectLabelDatas() {
        List<T> result = new ArrayList<>();
        for (Integer position : selected) {
            @SuppressWarnings("unchecked")
            T data = (T) labelData.get(position);
            result.add(data);
        }
        return result;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        this.selectChangeListener = listener;
    }

    private void toggle(TextView label, int position) {
        boolean nowSelected = !selected.contains(position);
        if (nowSelected) {
            selected.add(position);
        } else {
            selected.remove(Integer.valueOf(position));
        }
        styleLabel(label, nowSelected);
        if (selectChangeListener != null) {
            selectChangeListener.onLabelSelectChange(label, labelData.get(position), nowSelected, position);
        }
    }

    private void styleLabel(TextView label, boolean isSelected) {
        label.setSelected(isSelected);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(16 * density);
        background.setStroke((int) density, isSelected ? 0xFFFF4081 : 0xFFCCCCCC);
        background.setColor(isSelected ? 0x1AFF4081 : Color.TRANSPARENT);
        label.setBackground(background);
        label.setTextColor(isSelected ? 0xFFFF4081 : 0xFF666666);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lineWidth > 0 && !unbounded && lineWidth + wordMargin + w > maxWidth) {
                totalHeight += lineHeight + lineMargin;
                widest = Math.max(widest, lineWidth);
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? wordMargin : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        totalHeight += lineHeight;
        widest = Math.max(widest, lineWidth);
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + lineMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + wordMargin;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }
}
