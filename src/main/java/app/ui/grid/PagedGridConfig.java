/*
 * Holds the item list, page size and column count for a paged grid; subclasses build each page's
 * adapter and handle clicks, and both receive the page index.
 */
package app.ui.grid;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class PagedGridConfig<T> {
    public List items;
    public int pageSize;
    public int columnCount;

    public PagedGridConfig(List<T> items, int pageSize, int columnCount) {
        this.items = items;
        this.pageSize = pageSize;
        this.columnCount = columnCount;
    }

    public abstract BaseAdapter createAdapter(List<T> items, int page);

    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id, int page);
}
