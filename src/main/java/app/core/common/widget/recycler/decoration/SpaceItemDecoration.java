package app.core.common.widget.recycler.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the items of a list or grid, or (with a color) a 1px divider line after each
 * row of a list, inset by a start and an end margin.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;
    public final boolean includeEdge;
    public final boolean includeCrossEdge;

    public final Paint paint;
    public final int orientation;
    public final int marginStart;
    public final int marginEnd;
    public final int lineSize = 1;
    public boolean firstLineVisible = true;
    public boolean lastLineVisible = true;

    /** space pixels between items and around the outer ones. */
    public SpaceItemDecoration(int space) {
        this(space, true, true);
    }

    /** space pixels between items; includeEdge adds it around the outer ones too. */
    public SpaceItemDecoration(int space, boolean includeEdge) {
        this(space, includeEdge, includeEdge);
    }

    /**
     * space pixels between items; includeEdge adds it before the first and after the last item
     * along the scroll direction, includeCrossEdge on the two sides across it.
     */
    public SpaceItemDecoration(int space, boolean includeEdge, boolean includeCrossEdge) {
        this.space = space;
        this.includeEdge = includeEdge;
        this.includeCrossEdge = includeCrossEdge;
        this.paint = null;
        this.orientation = RecyclerView.VERTICAL;
        this.marginStart = 0;
        this.marginEnd = 0;
    }

    /** A divider of the color after each item of a list with that orientation, inset by the margins. */
    public SpaceItemDecoration(int color, int orientation, int marginStart, int marginEnd) {
        this.space = 0;
        this.includeEdge = false;
        this.includeCrossEdge = false;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.FILL);
        this.orientation = orientation;
        this.marginStart = marginStart;
        this.marginEnd = marginEnd;
    }

    /** Whether the divider after the first item (e.g. a header) is drawn. */
    public void setFirstLineVisible(boolean visible) {
        this.firstLineVisible = visible;
    }

    /** Whether the divider after the last item (e.g. a footer) is drawn. */
    public void setLastLineVisible(boolean visible) {
        this.lastLineVisible = visible;
    }

    public void setFirstVisible(boolean visible) {
        setFirstLineVisible(visible);
    }

    public void setLastVisible(boolean visible) {
        setLastLineVisible(visible);
    }

    /** Whether the divider under a header (the first row) is drawn. */
    public void setIncludeHeader(boolean include) {
        setFirstLineVisible(include);
    }

    /** Whether the divider under a footer (the last row) is drawn. */
    public void setIncludeFooter(boolean include) {
        setLastLineVisible(include);
    }

    public boolean hasLine(int position, int count) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        if (position == 0 && !firstLineVisible) {
            return false;
        }
        return position != count - 1 || lastLineVisible;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (paint != null) {
            if (hasLine(position, count)) {
                if (orientation == RecyclerView.HORIZONTAL) {
                    outRect.set(0, 0, lineSize, 0);
                } else {
                    outRect.set(0, 0, 0, lineSize);
                }
            }
            return;
        }
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        int listOrientation = RecyclerView.VERTICAL;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
            listOrientation = ((GridLayoutManager) manager).getOrientation();
        } else if (manager instanceof LinearLayoutManager) {
            listOrientation = ((LinearLayoutManager) manager).getOrientation();
        }
        int column = position % spanCount;
        int row = position / spanCount;
        int rows = (count + spanCount - 1) / spanCount;
        // across the scroll direction: the columns share the gaps so that every cell is as wide
        int crossBefore;
        int crossAfter;
        if (includeCrossEdge) {
            crossBefore = space - column * space / spanCount;
            crossAfter = (column + 1) * space / spanCount;
        } else {
            crossBefore = column * space / spanCount;
            crossAfter = space - (column + 1) * space / spanCount;
        }
        // along the scroll direction: a gap after every row but the last
        int before = includeEdge && row == 0 ? space : 0;
        int after = row < rows - 1 || includeEdge ? space : 0;
        if (listOrientation == RecyclerView.HORIZONTAL) {
            outRect.set(before, crossBefore, after, crossAfter);
        } else {
            outRect.set(crossBefore, before, crossAfter, after);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (paint == null) {
            return;
        }
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasLine(position, count)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == RecyclerView.HORIZONTAL) {
                int left = child.getRight() + params.rightMargin;
                canvas.drawRect(left, parent.getPaddingTop() + marginStart, left + lineSize,
                        parent.getHeight() - parent.getPaddingBottom() - marginEnd, paint);
            } else {
                int top = child.getBottom() + params.bottomMargin;
                canvas.drawRect(parent.getPaddingLeft() + marginStart, top,
                        parent.getWidth() - parent.getPaddingRight() - marginEnd, top + lineSize, paint);
            }
        }
    }
}
