/*
 * Lays children out left to right in rows, pulling each child after the first in a row back by
 * horizontalOverlap pixels so it covers part of its neighbour, with rows separated by
 * verticalSpacing pixels. onMeasure walks the visible children to find the widest row and the
 * summed row heights. onLayout repeats a similar walk to place each child. Both passes skip GONE
 * children and count margins in child widths. The MarginLayoutParams factories at the end are what
 * let both passes cast each child's params to MarginLayoutParams.
 */
package com.velsavan.yalo.widgets.viewb;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.velsavan.yalo.R;

public class PileLayout extends ViewGroup {
    /** 水平叠加宽度（px） */
    public float horizontalOverlap;
    /** 行间间距（px） */
    public float verticalSpacing;

    public PileLayout(Context context) {
        this(context, null);
    }

    public PileLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PileLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PileLayout);
        // Index 0 of the styleable array gives the overlap and index 1 the spacing. When unset,
        // they default to 10dp and 4dp, converted to pixels with the display density.
        verticalSpacing = a.getDimension(1, dpToPx(4));
        horizontalOverlap = a.getDimension(0, dpToPx(10));
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent pass records a provisional size, which the setMeasuredDimension call at the
        // end replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Both stay 0, so every child is measured against the whole spec rather than against the
        // space left on its row.
        int widthUsed = 0;

        int heightUsed = 0;

        // 累计高度 最大行宽
        int totalHeight = 0;

        int totalWidth = 0;

        // 记录每行高度
        int lineHeight = 0;

        int lineWidth = 0;

        // 当前行子视图个数
        int lineCount = 0;

        // 子视图个数
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {

            View childView = getChildAt(i);

            if (childView.getVisibility() == GONE) {

                // A skipped last child never reaches the closing block below, so the final row's
                // width and height are folded into the totals here.
                if (i == childCount - 1) {

                    totalHeight += lineHeight;

                    totalWidth = Math.max(totalWidth, lineWidth);
                }

                continue;
            }

            measureChildWithMargins(childView, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);

            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();

            // 子视图宽度 子视图高度
            int childWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

            int childHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // 宽度叠加后的宽度大于测量宽度
            if (lineWidth + childWidth - (lineCount > 0 ? horizontalOverlap : 0) > widthSize - getPaddingLeft() - getPaddingRight()) {

                // 修正最大宽度
                totalWidth = Math.max(totalWidth, lineWidth);

                // 记录累计高度
                totalHeight += lineHeight + verticalSpacing;

                // 新行从当前子视图开始
                lineWidth = childWidth;

                // The wrapping child opens the new row, so its size seeds the row. The compound
                // add to totalHeight above truncates the float spacing sum back to int.
                lineHeight = childHeight;

                // Reset to 0 and then raised to 1 at the bottom of the loop, so the next child on
                // this row gets the overlap.
                lineCount = 0;
            } else {

                // 叠加后的宽度修正
                if (lineCount > 0) {
                    // Example with 300px of inner width, overlap 30 and a 200px row: a 120px child
                    // gives 200+120-30=290, which fits, so the row becomes 290. A following 50px
                    // child gives 310 and starts a new row.
                    lineWidth = (int) (lineWidth + childWidth - horizontalOverlap);
                } else {
                    lineWidth += childWidth;
                }

                lineHeight = Math.max(lineHeight, childHeight);
            }

            if (i == childCount - 1) {

                // The last visible child closes its row, so its height is added with no spacing
                // after it.
                totalWidth = Math.max(lineWidth, totalWidth);

                totalHeight += lineHeight;
            }

            lineCount++;
        }
        // EXACTLY specs are taken as given. AT_MOST and UNSPECIFIED both use the content size plus
        // padding, without clamping to the spec size.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : totalWidth + getPaddingLeft() + getPaddingRight(),
                heightMode == MeasureSpec.EXACTLY ? heightSize : totalHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        int topOffset = getPaddingTop();

        int leftOffset = getPaddingLeft();

        // Width of this group in its own coordinates; a child wraps when it would run past this
        // minus the right padding.
        int rightOffset = r - l;

        int lineHeight = 0;

        // 当前行子视图个数
        int lineCount = 0;

        // 子视图个数
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {

            // 子视图
            View childView = getChildAt(i);

            if (childView.getVisibility() == GONE) {
                continue;
            }

            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();

            int childWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

            // 摆放位置是否超过有效宽度
            if (leftOffset + childWidth + getPaddingRight() > rightOffset) {

                // A wrapping child restarts at the left padding one row lower. Because leftOffset
                // is reset, no overlap applies before it.
                leftOffset = getPaddingLeft();

                topOffset += lineHeight + verticalSpacing;

                lineHeight = 0;

                lineCount = 0;
            }

            // 摆放子视图位置
            childView.layout(leftOffset + lp.leftMargin, topOffset + lp.topMargin, leftOffset + lp.leftMargin + childView.getMeasuredWidth(), topOffset + lp.topMargin + childView.getMeasuredHeight());

            // The child is placed inside its margins, while the cursor advances by its full
            // margin-inclusive width.
            leftOffset += childWidth;

            int childHeight = lp.topMargin + childView.getMeasuredHeight() + lp.bottomMargin;

            if (lineCount != childCount - 1) {
                // Pulling the cursor back makes the next child overlap this one; the float
                // subtraction is truncated into the int offset.
                leftOffset -= horizontalOverlap;
            }

            lineHeight = Math.max(lineHeight, childHeight);

            lineCount++;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Margins declared in XML are read into MarginLayoutParams, which measureChildWithMargins
        // and the casts in both passes rely on.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    public float dpToPx(float dp) {
        // Converts dp to pixels with the current display density; for example, 4dp at density 2.0
        // gives 8px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

}
