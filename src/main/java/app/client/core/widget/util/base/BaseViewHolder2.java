package app.client.core.widget.util.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a BaseAdapter2: inflates its layout into the parent and shows one item in bind.
 */
public class BaseViewHolder2<T> extends RecyclerView.ViewHolder {
    public T data;

    public BaseViewHolder2(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public void bind(T data) {
        this.data = data;
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
