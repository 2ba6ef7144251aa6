/*
 * Basic RecyclerView view holder that wraps one item view and has a static factory, create, which
 * calls the constructor.
 */
package app.ui.widget.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SparseViewHolder extends RecyclerView.ViewHolder {

	public SparseViewHolder(Context context, View itemView) {
		super(itemView);
		new SparseArray<View>();
	}

	public static SparseViewHolder create(Context context, View itemView) {
		return new SparseViewHolder(context, itemView);
	}

}
