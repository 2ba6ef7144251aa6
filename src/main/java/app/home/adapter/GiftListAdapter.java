/*
 * Backs a list-style AdapterView of gifts: getView reuses a row through a GiftViewHolder kept in
 * the row's tag, then sets the icon, the gift's display name and its count. The icon is loaded
 * only when the adapter's context is an Activity. A finishing activity falls back to the
 * application instance as the loading context.
 */
package app.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader2;
import app.image.ImageRequest;

import com.velsavan.yalo.R;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.model.GiftSystemBean;

import java.util.List;

public class GiftListAdapter extends BaseAdapter {
    private final Context context;
    private final List<GiftSystemBean> gifts;
    public GiftListAdapter(Context context, List<GiftSystemBean> gifts){
        this.context = context;
        this.gifts = gifts;
    }
    @Override
    public int getCount() {
        // A null list reports no rows.
        if (gifts != null) return gifts.size();
        else return 0;
    }

    @Override
    public GiftSystemBean getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay fixed when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new GiftViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.gift_show_layout, null);
            holder.iconView = view.findViewById(R.id.gift_icon_view);
            holder.nameView = view.findViewById(R.id.gift_name_view);
            holder.countView = view.findViewById(R.id.gift_cont_view);
            // The holder is kept in the tag so that a recycled row skips the findViewById lookups.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GiftViewHolder) view.getTag();
        }
        GiftSystemBean gift = gifts.get(position);
        // When the context is not an Activity, no load is started, so a reused row's icon view
        // keeps its earlier image.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity != null && !activity.isFinishing()) {
                ImageLoader2 loader = ImageLoader2.getInstance();
                ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
                builder.setUrl(gift.gicon);
                // The error image is set only on this branch; the fallback branch below sets none.
                builder.setErrorRes(R.mipmap.defualt_avater);
                builder.setImageView(holder.iconView);
                builder.setMode(3);
                loader.load(context, builder.build());
            } else {
                // A finishing activity is not used for loading; the application context is used instead
                ImageLoader2 loader = ImageLoader2.getInstance();
                App app = App.getInstance();
                ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
                builder.setUrl(gift.gicon);
                builder.setImageView(holder.iconView);
                builder.setMode(3);
                loader.load(app, builder.build());
            }
        }
        holder.nameView.setText(gift.giftShowName);
        // INVISIBLE keeps the count's space in the row, so rows line up whether or not a count is
        // shown.
        holder.countView.setVisibility(gift.number > 0 ? View.VISIBLE : View.INVISIBLE);
        // The number is turned into a string before formatting, so a count of 5 is passed as "5".
        holder.countView.setText(context.getString(R.string.live_share_num, gift.number + ""));
        return view;
    }
    static class GiftViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView countView;
    }
}
