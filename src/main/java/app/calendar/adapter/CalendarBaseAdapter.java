/*
 * Provides a base RecyclerView adapter that keeps its items in a list and leaves creating and
 * binding view holders to subclasses through two abstract hooks. When a holder is created, its
 * item view is tagged with the holder and given one shared click handler. On a click, the handler
 * reads the holder back from the tag and forwards the adapter position and item id to the
 * listener, if one is set. Items appended with addItem trigger an insertion notice for the new
 * last position.
 */
package app.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/* base recyclerview adapter holding a list of items
* */
public abstract class CalendarBaseAdapter< T> extends RecyclerView.Adapter {
    public Context context;
    public List< T> items;
    public ClickHandler clickHandler;

    public CalendarBaseAdapter( Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        LayoutInflater.from( context);
        clickHandler = new ClickHandler() {
            @Override
            public void onItemClick( int position, long id) {
                // With no listener set, clicks are silently ignored.
                if ( itemClickListener != null)
                    itemClickListener.onItemClick( position, id);
            }
        };
    }

    //item at position, or null when out of range
    public final T getItem( int position) {
        // Guards both ends, so -1 or a value equal to the size gives null instead of throwing.
        if ( position < 0 || position >= getItems().size())
            return null;
        return getItems().get( position);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder ( ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder( RecyclerView.ViewHolder viewHolder, T item, int position);

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
        // bind item to the viewholder
        bindItemViewHolder( holder, getItems().get( position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent,
                                                  int viewType) {
        RecyclerView.ViewHolder viewHolder = createItemViewHolder( parent, viewType);
        // Tagging and click wiring only happen when the subclass returned a holder.
        if ( viewHolder != null) {
            // tag the view with its viewholder and listen to clicks
            viewHolder.itemView.setTag( viewHolder);
            // The one handler is shared by every item view and depends on the tag set just above.
            viewHolder.itemView.setOnClickListener( clickHandler);
        }
        return viewHolder;
    }


    public interface OnItemClickListener {
        void onItemClick( int position, long id);
    }

    public OnItemClickListener itemClickListener;

    //listener for item clicks
    public void setItemClickListener( OnItemClickListener listener) {
        itemClickListener = listener;
    }


    public static abstract class ClickHandler implements View.OnClickListener {

        public abstract void onItemClick( int position, long id);

        @Override
        public void onClick( View v) {
            // Only views prepared by onCreateViewHolder carry a holder as their tag.
            RecyclerView.ViewHolder viewHolder = ( RecyclerView.ViewHolder) v.getTag();
             // Unless stable ids are enabled, the id passed on is RecyclerView.NO_ID.
             onItemClick( viewHolder.getAdapterPosition(), viewHolder.getItemId());
        }
    }
    public final void addItem( T item) {
        // Null items are dropped without notifying.
        if ( item != null) {
            getItems().add( item);
            // After adding to a list of two, the size is 3, so position 2 is reported.
            notifyItemInserted( getItems().size() - 1);
        }
    }

    /**
     * Returns the live list, so changes made through it skip the adapter notifications.
     */
    public final List< T> getItems() {
        return items;
    }


}
