/*
 * Supplies gift rows to an AdapterView such as a ListView or GridView, reusing each row through a
 * holder kept in the view's tag. The layoutType fixed at construction picks the row layout and
 * decides which of the price, count and status views are filled. 0 and 3 show the price, status
 * badge and count badge, 2 shows the count in the price slot, and other values show only the name
 * and icon. Icons come from a URL through ImageLoader2, or without one from a built-in drawable
 * chosen by rid.
 */
package app.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavan.yalo.R;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.model.GiftSystemBean;

import java.util.List;

import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.ui.util.DeviceInfo;

public class GiftListAdapter2 extends BaseAdapter {

    private final Context context;
    private final List<GiftSystemBean> gifts;
    /**
     * Read both when inflating and when binding; since it never changes, every recycled row
     * already has the layout this value selects.
     */
    private final int layoutType;

    public GiftListAdapter2(Context context, List<GiftSystemBean> gifts, int layoutType) {
        this.context = context;
        this.gifts = gifts;
        this.layoutType = layoutType;
    }

    @Override
    public int getCount() {
        if (gifts != null) {
            return gifts.size();
        }
        return 0;
    }

    @Override
    public GiftSystemBean getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GiftViewHolder holder;
        // A null view means there is nothing to recycle, so the layout is inflated and its child
        // views are cached in a holder stored as the tag. Later calls read the holder back instead
        // of searching the view tree again.
        if (view == null) {
            holder = new GiftViewHolder();
            int layout;
            // 2 and 3 pick their own layouts; any other value gets list_gift_item.
            if (layoutType == 2) {
                layout = R.layout.list_bag_gift_item;
            } else if (layoutType == 3) {
                layout = R.layout.list_interactive_gift_item_layout;
            } else {
                layout = R.layout.list_gift_item;
            }
            view = LayoutInflater.from(context).inflate(layout, null);
            holder.container = view.findViewById(R.id.item_layout);
            holder.contentView = view.findViewById(R.id.item_content);
            holder.iconView = view.findViewById(R.id.gift_img);
            holder.nameText = (TextView) view.findViewById(R.id.gift_name);
            holder.priceText = view.findViewById(R.id.gift_price);
            holder.statusIcon = view.findViewById(R.id.status_icon);
            holder.countText = view.findViewById(R.id.status_text);
            view.setTag(holder);
        } else {
            holder = (GiftViewHolder) view.getTag();
        }

        GiftSystemBean giftBean = gifts.get(i);
        if (TextUtils.isEmpty(giftBean.gicon)) {
            int resId;
            if (giftBean.rid == 2) {
                resId = R.drawable.png_gift_heart;
            } else if (giftBean.rid == 3) {
                resId = R.drawable.x360_gift1;
            } else {
                resId = R.drawable.icon_gift_default;
            }

            // Clears any image a recycled row had, so the drawable set as background shows
            // through.
            holder.iconView.setImageDrawable(null);
            holder.iconView.setBackgroundResource(resId);
        } else {
            // Activity 正在结束时改用 Application 的 context 加载
            if (context instanceof Activity){
                Activity activity = (Activity) context;
                if (activity != null && !activity.isFinishing()){
                    ImageLoader2.getInstance().load(context, new ImageRequest.ImageRequestBuilder()
                            .setUrl(giftBean.gicon)
                            .placeholder(R.drawable.icon_heart_default)
                            .setTarget(holder.iconView)
                            .setRadius(3)
                            .build());
                }else {
                    // This path loads through the App instance and sets no placeholder.
                    ImageLoader2.getInstance().load(App.getInstance(), new ImageRequest.ImageRequestBuilder()
                            .setUrl(giftBean.gicon)
                            .setTarget(holder.iconView)
                            .setRadius(3)
                            .build());
                }
            }

        }
        holder.nameText.setText(giftBean.giftShowName);

        if (layoutType == 0 || layoutType == 3){
            bindStatus(giftBean, holder);
            holder.priceText.setText(String.valueOf(giftBean.price));
            // A zero count hides the badge. Otherwise the badge uses the right-rounded background
            // when DeviceInfo.isArabic() is true and the left-rounded one when it is false.
            if (giftBean.number == 0) {
                holder.countText.setVisibility(View.INVISIBLE);
            } else {
                holder.countText.setVisibility(View.VISIBLE);
                if(DeviceInfo.isArabic()){
                    holder.countText.setBackgroundResource(R.drawable.bg_round_red_right);
                }else{
                    holder.countText.setBackgroundResource(R.drawable.bg_round_red_left);
                }
                holder.countText.setText("" + giftBean.number);
            }
        } else if (layoutType == 2){
            if (giftBean.number == 0) {
                holder.priceText.setVisibility(View.INVISIBLE);
            } else {
                holder.priceText.setVisibility(View.VISIBLE);
                // In this layout the price view shows the count through x_count; a number of 5
                // gives the argument "5".
                holder.priceText.setText(context.getString(R.string.x_count,"" + giftBean.number));
            }
            holder.countText.setVisibility(View.INVISIBLE);
            holder.contentView.setBackgroundResource(R.drawable.bg_round_egg);

        }else {
            holder.countText.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Status 0 shows the gift icon on the trial background, 1 shows the diamond icon on the status
     * background, and 2 hides the badge. Any other value leaves the badge as the recycled row had
     * it.
     */
    public final void bindStatus(GiftSystemBean giftBean, GiftViewHolder holder) {
        if (giftBean.status == 0) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.ic_gift);
            holder.statusIcon.setBackgroundResource(R.drawable.bg_gift_trial);
        } else if (giftBean.status == 1) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setBackgroundResource(R.drawable.bg_gift_status);
            holder.statusIcon.setImageResource(R.drawable.ic_personal_center_diamond);
        } else if (giftBean.status == 2) {
            holder.statusIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 礼物Item的view holder
     */
    private static class GiftViewHolder {
        private LinearLayout container;
        /**
         * Its background is set only when layoutType is 2.
         */
        private View contentView;
        private ImageView iconView;
        TextView nameText;
        private TextView priceText;
        private TextView countText;
        private ImageView statusIcon;
    }
}
