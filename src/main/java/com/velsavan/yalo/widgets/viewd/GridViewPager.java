/*
 * Splits the data adapter's list into fixed-size pages and builds one GridView for each, all at
 * once when the adapter is set. The pages list is shared between that setter, a PagerAdapter that
 * hands the same GridView objects to the pager, and onMeasure. Item clicks go back to the data
 * adapter along with their page index. When the height is not exact, the pager measures every page
 * and takes the tallest.
 */
package com.velsavan.yalo.widgets.viewd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.lib.core.grid.GridViewPagerDataAdapter;

/**
 * ViewPager whose pages are grids: the data adapter's list is cut into pages of rows x columns
 * items, each shown by a GridView. With wrap_content height the pager is as tall as its tallest
 * page.
 */
public class GridViewPager extends ViewPager {
    public GridViewPagerDataAdapter dataAdapter;
    public final List<GridView> pages = new ArrayList<>();

    public GridViewPager(@NonNull Context context) {
        super(context);
    }

    public GridViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 7 items at 3 x 1 per page give three pages of 3, 3 and 1.
     */
    public void setGridViewPagerDataAdapter(GridViewPagerDataAdapter adapter) {
        this.dataAdapter = adapter;
        pages.clear();
        // A null list gives no pages and an empty pager.
        List all = adapter.listAll == null ? new ArrayList() : adapter.listAll;
        // Keeps a row or column count of 0 from causing a division by zero below.
        int pageSize = Math.max(1, adapter.rowInOnePage * adapter.columnInOnePage);
        // Division that rounds up: 7 items with a page size of 3 give (7 + 2) / 3 = 3 pages.
        int pageCount = (all.size() + pageSize - 1) / pageSize;
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            // Copies each slice into its own list, so a page does not keep a view into the source
            // list. For the last page of 7 items at 3 per page, the slice is 6..7.
            List pageList = new ArrayList(all.subList(pageIndex * pageSize, Math.min(all.size(), (pageIndex + 1) * pageSize)));
            GridView gridView = new GridView(getContext());
            gridView.setNumColumns(Math.max(1, adapter.columnInOnePage));
            gridView.setAdapter(adapter.getGridAdapter(pageList, pageIndex));
            // Keeps this page's index for its click listener; position in onItemClick only counts
            // within the page.
            final int index = pageIndex;
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter is read from the field at click time, not captured when the page
                    // is built.
                    if (dataAdapter != null) {
                        dataAdapter.onItemClick(parent, view, position, id, index);
                    }
                }
            });
            pages.add(gridView);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is its GridView, so matching is by identity.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                GridView page = pages.get(position);
                // The same GridView instances are added again every time the pager instantiates a
                // position; destroyItem only detaches them.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public int getPageCount() {
        return pages.size();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int tallest = 0;
            for (GridView page : pages) {
                // Each page gets the pager's content width and a very large AT_MOST height, so the
                // grid reports its natural height. The shift keeps that height within what a
                // MeasureSpec can hold.
                page.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
                tallest = Math.max(tallest, page.getMeasuredHeight());
            }
            int height = tallest + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                // AT_MOST limits the result to the parent's bound; UNSPECIFIED keeps the full
                // tallest height.
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            // The pager always fills the height it is given, so the computed height is passed on
            // as exact.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
