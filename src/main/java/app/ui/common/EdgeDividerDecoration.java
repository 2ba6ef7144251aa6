/*
 * Draws solid-color dividers around RecyclerView items on the edges a subclass selects for each
 * position. getEdgeFlags returns four booleans in left, top, right, bottom order; getItemOffsets
 * reserves dividerSize pixels on each flagged side and onDraw paints a rectangle into that gap, so
 * both passes must get the same flags for a position. The divider width is converted from dp once,
 * at construction.
 */
package app.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EdgeDividerDecoration extends RecyclerView.ItemDecoration {
    public Paint dividerPaint;

    public int dividerSize;

    /**
     * Must return at least four entries indexed left, top, right, bottom; it is called for every
     * laid-out child on both the offset and draw passes, so it should be cheap and stable per
     * position.
     */
    public abstract boolean[] getEdgeFlags(int index);

    public EdgeDividerDecoration(Context context, float dividerSizeDp, @ColorInt int color) {
        // applyDimension scales dp by screen density and the cast truncates, so 1.5dp at density
        // 2.0 gives 3 pixels, while 0.4dp at density 2.0 gives 0.8, which truncates to 0.
        this.dividerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerSizeDp, context.getResources().getDisplayMetrics());
        this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dividerPaint.setColor(color);
        this.dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Uses the layout position, which stays valid while adapter changes are still waiting for
        // a layout pass.
        int position = params.getViewLayoutPosition();
        boolean[] edgeFlags = getEdgeFlags(position);

        outRect.set(
                edgeFlags[0] ? dividerSize : 0,    // left
                edgeFlags[1] ? dividerSize : 0,    // top
                edgeFlags[2] ? dividerSize : 0,    // right
                edgeFlags[3] ? dividerSize : 0     // bottom
        );
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            boolean[] edgeFlags = getEdgeFlags(position);

            // draw dividers according to edge flags
            if (edgeFlags[0]) drawLeftDivider(child, canvas, parent);
            if (edgeFlags[1]) drawTopDivider(child, canvas, parent);
            if (edgeFlags[2]) drawRightDivider(child, canvas, parent);
            if (edgeFlags[3]) drawBottomDivider(child, canvas, parent);
        }
    }

    public final void drawBottomDivider(View view, Canvas canvas, RecyclerView parent) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The band extends dividerSize past each side margin so it meets the vertical dividers at
        // the corners; with bottom 100, margin 4 and size 2 it covers y 104 to 106.
        int left = view.getLeft() - params.leftMargin - dividerSize;
        int right = view.getRight() + params.rightMargin + dividerSize;
        int top = view.getBottom() + params.bottomMargin;
        int bottom = top + dividerSize;
        canvas.drawRect(left, top, right, bottom, dividerPaint);
    }

    public final void drawTopDivider(View view, Canvas canvas, RecyclerView parent) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int left = view.getLeft() - params.leftMargin - dividerSize;
        int right = view.getRight() + params.rightMargin + dividerSize;
        int bottom = view.getTop() - params.topMargin;
        int top = bottom - dividerSize;
        canvas.drawRect(left, top, right, bottom, dividerPaint);
    }

    public final void drawRightDivider(View view, Canvas canvas, RecyclerView parent) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Vertical bands likewise extend dividerSize above and below the margins, overlapping the
        // horizontal bands so corners are filled.
        int top = view.getTop() - params.topMargin - dividerSize;
        int bottom = view.getBottom() + params.bottomMargin + dividerSize;
        int left = view.getRight() + params.rightMargin;
        int right = left + dividerSize;
        canvas.drawRect(left, top, right, bottom, dividerPaint);
    }

    public final void drawLeftDivider(View view, Canvas canvas, RecyclerView parent) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int top = view.getTop() - params.topMargin - dividerSize;
        int bottom = view.getBottom() + params.bottomMargin + dividerSize;
        int right = view.getLeft() - params.leftMargin;
        int left = right - dividerSize;
        canvas.drawRect(left, top, right, bottom, dividerPaint);
    }
}
