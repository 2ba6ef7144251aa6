/*
 * Contract for building a view for a view type, then filling it with one item at a position.
 */
package app.client.core.ui.adapter.common;

import android.content.Context;
import android.view.View;

public interface ViewFactory<T> {
    View createView(Context context, int viewType);

    void bindView(Context context, int position, T data);
}
