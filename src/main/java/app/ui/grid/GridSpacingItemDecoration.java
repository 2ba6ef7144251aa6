/*
 * Computes item offsets for a grid RecyclerView, spreading the horizontal spacing across columns
 * so every column keeps the same width, and swapping left and right when DeviceInfo reports
 * Arabic.
 */
package app.ui.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.DeviceInfo;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public int topSpacing;
    public boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, int topSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.topSpacing = topSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // With spanCount 3 and spacing 12, columns get left/right 12/4, 8/8 and 4/12, so the outer
        // edges and inner gaps all measure 12; only the first row gets top spacing and every row
        // gets bottom spacing.
        if (includeEdge) {
            if (DeviceInfo.isArabic()) {
                outRect.right = spacing - column * spacing / spanCount;
                outRect.left = (column + 1) * spacing / spanCount;
            } else {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
            }
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, the same numbers give 0/8, 4/4 and 8/0: inner gaps of 12 and no outer
            // margin, with topSpacing above every row after the first.
            if (DeviceInfo.isArabic()) {
                outRect.right = column * spacing / spanCount;
                outRect.left = spacing - (column + 1) * spacing / spanCount;
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
            }
            if (position >= spanCount) {
                outRect.top = topSpacing;
            }
        }
    }
}
