/*
 * Wraps a RecyclerView in a SwipeRefreshLayout, both built in code, and forwards layout manager,
 * decoration and adapter calls to the inner list. setAdapter moves one shared data observer from
 * the old adapter to the new one, so a change notification from the current adapter ends the
 * refresh spinner through setRefreshing(false). Pull to refresh stays off until setRefreshListener
 * gets a non-null listener. onMeasure lets a height that is not exact follow the list's own
 * measured height.
 */
package com.velsavan.yalo.widgets.viewa.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A RecyclerView inside a pull-to-refresh layout. Pull to refresh is enabled once a refresh
 * listener is set, and the spinner stops by itself as soon as the adapter's data changes.
 */
public class EasyRecyclerView extends FrameLayout {
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    /**
     * Kept so that setAdapter can unregister the observer from the adapter it replaces.
     */
    public RecyclerView.Adapter adapter;

    /**
     * Ends the refresh whenever the adapter reports new, removed or changed items.
     */
    public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // onChanged covers notifyDataSetChanged, and the range callbacks cover the finer
            // notify calls, so every kind of notification stops the spinner.
            setRefreshing(false);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            setRefreshing(false);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            setRefreshing(false);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            setRefreshing(false);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            setRefreshing(false);
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshLayout = new SwipeRefreshLayout(context);
        // Starts disabled so that a pull does nothing until setRefreshListener supplies a
        // listener.
        refreshLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        // With clipToPadding off, rows scroll through any padding set on the list instead of being
        // cut at its edge.
        recyclerView.setClipToPadding(false);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Without an exact height (wrap_content) the view is as tall as the list's rows. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For AT_MOST or UNSPECIFIED heights the list is measured first, and its height becomes an
        // exact spec for the frame. An EXACTLY spec skips this and is passed on unchanged.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            recyclerView.measure(widthMeasureSpec, heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(recyclerView.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        // Passing null turns the gesture off again and clears the listener.
        refreshLayout.setEnabled(listener != null);
        refreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Unregistering first keeps a replaced adapter from stopping this view's spinner. Setting
        // the same adapter again unregisters it and then registers it once, so the observer is
        // never registered twice.
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        recyclerView.setAdapter(adapter);
    }
}
