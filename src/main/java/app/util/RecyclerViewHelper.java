package app.util;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Span helpers for adapters that wrap another adapter (headers and footers around inner items).
 */
public class RecyclerViewHelper {

    /**
     * Tells the inner adapter that it is attached, then, in a grid, lets resolver give each
     * position's span. resolver receives the lookup that was in place before, which may be null.
     */
    public static void bindGridSpanLookup(RecyclerView.Adapter innerAdapter, RecyclerView recyclerView,
            final SpanSizeResolver resolver) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup originLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return resolver.resolveSpanSize(gridLayoutManager, originLookup, position);
                }
            });
        }
    }

    /**
     * In a staggered grid the holder's item takes the whole row; other layouts are left as they
     * are.
     */
    public static void setFullSpan2(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    public interface SpanSizeResolver {
        int resolveSpanSize(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup originLookup,
                int position);
    }
}
