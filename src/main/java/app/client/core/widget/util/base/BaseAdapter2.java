/*
 * Keeps the rows' items in data and binds each row by handing its item to the holder's bind. Every
 * list-changing method follows its change with the matching notify call, and setData refreshes
 * everything.
 */
package app.client.core.widget.util.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items; each row is a BaseViewHolder2 made by the subclass's
 * onCreateViewHolder. A click on a row goes to the ItemClickListener with its position.
 */
public abstract class BaseAdapter2<T> extends RecyclerView.Adapter<BaseViewHolder2> {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public final Context context;
    public List<T> data = new ArrayList<>();
    public ItemClickListener onItemClickListener;

    public BaseAdapter2(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final BaseViewHolder2 holder, int position) {
        holder.bind(getItem(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind, because rows
                // shift after inserts and removes; a click while the row is pending removal
                // (NO_POSITION) is ignored.
                int current = holder.getAdapterPosition();
                if (onItemClickListener != null && current != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, current);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> items) {
        // Copies the list, so later changes to the caller's list stay out of the adapter; null
        // gives an empty list.
        data = items == null ? new ArrayList<T>() : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void add(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    public void addAll(List<T> items, int index) {
        data.addAll(index, items);
        notifyItemRangeInserted(index, items.size());
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows that moved up: removing position 2 of 5 items leaves 4 and rebinds
        // positions 2 and 3.
        notifyItemRangeChanged(position, data.size() - position);
    }
}
