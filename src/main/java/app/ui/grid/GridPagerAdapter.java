/*
 * Pages a fixed list of prebuilt GridViews through a ViewPager, one grid per page. instantiateItem
 * attaches the grid at that position and returns it as the page key, isViewFromObject matches it
 * by identity, and destroyItem removes it again.
 */
package app.ui.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Simple {@link PagerAdapter} that shows
 * {@link GridView}s arranged in pages.
 */
public class GridPagerAdapter extends PagerAdapter {

    public List<GridView> pages;

    public GridPagerAdapter(Context context, List<GridView> pages) {
        super();

        this.pages = pages;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull View container, int position) {
        // A grid still attached to a parent is detached first, because adding a view that already
        // has a parent throws.
        if (pages.get(position).getParent() != null) {
            ((ViewGroup) pages.get(position).getParent()).removeView(pages.get(position));
        }
        ((ViewPager) container).addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View container, @NonNull Object object) {
        return container == object;
    }
}
