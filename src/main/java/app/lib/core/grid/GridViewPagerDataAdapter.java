package app.lib.core.grid;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Feeds a GridViewPager: the whole list, split into pages of rowInOnePage x columnInOnePage items.
 * Each page asks getGridAdapter for the adapter of its own slice; clicks report the position within
 * the page together with the page index.
 */
public abstract class GridViewPagerDataAdapter<T> {
    public List<T> listAll;
    public int rowInOnePage;
    public int columnInOnePage;

    public GridViewPagerDataAdapter(List<T> listAll, int rowInOnePage, int columnInOnePage) {
        this.listAll = listAll;
        this.rowInOnePage = rowInOnePage;
        this.columnInOnePage = columnInOnePage;
    }

    public abstract BaseAdapter getGridAdapter(List<T> pageList, int pageIndex);

    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id, int pageIndex);
}
