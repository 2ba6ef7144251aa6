/*
 * Wraps another RecyclerView adapter and puts header views before its items and footer views after
 * them. Positions run headers first, then inner items, then footers. Each header or footer's map
 * key doubles as its view type, so onCreateViewHolder serves those views by type and hands every
 * other type to the inner adapter, with positions shifted by the header count. Counts come from
 * the inner adapter on each call.
 */
package app.client.core.ui.adapter.common;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.RecyclerViewHelper;
import app.ui.widget.util.SparseViewHolder;

public class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public RecyclerView.Adapter innerAdapter;

    public SparseArrayCompat<View> headers = new SparseArrayCompat<>();
    public SparseArrayCompat<View> footers = new SparseArrayCompat<>();

    public void addHeader(View header) {
        // Keys start at 200000 and rise with size: the first header is type 200000, the second
        // 200001. Inner view types must stay clear of these keys.
        headers.put(headers.size() + 200000, header);
    }

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
    }

    @Override
    public int getItemCount() {
        return getInnerItemCount() + getHeaderCount() + getFooterCount();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers and footers are matched before delegating, so an inner type equal to one of
        // their keys would get that header or footer view.
        if (headers.get(viewType) != null) {
            return SparseViewHolder.create(parent.getContext(), headers.get(viewType));
        }

        if (footers.get(viewType) != null) {
            return SparseViewHolder.create(parent.getContext(), footers.get(viewType));
        }

        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            // Header and footer holders wrap ready-made views, so there is nothing to bind.
            return;
        }
        if (isFooterPosition(position)) {
            return;
        }

        // Example: with 2 headers, adapter position 5 binds inner item 3.
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    public final boolean isFooterPosition(int position) {
        // Example: with 2 headers and 4 inner items, positions 0–1 are headers, 2–5 are inner
        // items, and 6 onward are footers.
        return position >= getHeaderCount() + getInnerItemCount();
    }

    public final boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    public final int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // keyAt(position) matches because keys are sorted and rise in insertion order, so
            // header index equals position.
            return headers.keyAt(position);
        }

        if (isFooterPosition(position)) {
            // Example: with 2 headers and 4 inner items, position 7 maps to footer index 1.
            return footers.keyAt(position - getHeaderCount() - getInnerItemCount());
        }

        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerViewHelper.bindGridSpanLookup(
                innerAdapter,
                recyclerView,
                new RecyclerViewHelper.SpanSizeResolver() {
                    @Override
                    public int resolveSpanSize(
                            GridLayoutManager gridLayoutManager,
                            GridLayoutManager.SpanSizeLookup originLookup,
                            int position
                    ) {
                        // Uses the wrapper's own view type, so header and footer rows span every
                        // column. Other rows keep the grid's original lookup, or one column if it
                        // has none.
                        int viewType = HeaderFooterAdapter.this.getItemViewType(position);

                        if (headers.get(viewType) != null) {
                            return gridLayoutManager.getSpanCount();
                        } else if (footers.get(viewType) != null) {
                            return gridLayoutManager.getSpanCount();
                        }

                        if (originLookup != null) {
                            return originLookup.getSpanSize(position);
                        }

                        return 1;
                    }
                }
        );
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The inner adapter is told about every holder, including header and footer holders that
        // it did not create.
        innerAdapter.onViewAttachedToWindow(holder);

        // The layout position counts headers, so the header and footer tests apply to it directly.
        int position = holder.getLayoutPosition();

        if (isHeaderPosition(position) || isFooterPosition(position)) {
            RecyclerViewHelper.setFullSpan2(holder);
        }
    }
}
