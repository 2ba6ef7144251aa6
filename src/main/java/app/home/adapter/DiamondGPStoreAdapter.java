/*
 * Binds a list of purchase packages to RecyclerView rows showing the amount, the reward and
 * premium texts, a bonus label, an icon and a price button. onCreateViewHolder inflates each row,
 * gives its content a shadow background and stores the parent's Context. onBindViewHolder uses
 * that Context for every string and image load, so a holder must be created before any bind.
 * Clicks on the price button go to the listener given to setOnItemClickListener, and updateData
 * swaps the contents of the held list and redraws every row.
 */
package app.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.beanb.DiamondGPStoreListBean;

import java.util.List;

import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.ui.common2.ViewUtils;
import app.ui.util.ScreenUtils;
import app.ui.widget.shadow.ShadowHelper;
import app.client.core.widget.util.base.BaseAdapter2;

public class DiamondGPStoreAdapter extends RecyclerView.Adapter<DiamondGPStoreAdapter.DiamondViewHolder>{

    /**
     * Shared with the caller: updateData clears and refills this same list instance rather than
     * replacing it.
     */
    private List<DiamondGPStoreListBean> data;
    private BaseAdapter2.ItemClickListener onItemClickListener;
    private Context context;
    public DiamondGPStoreAdapter(List<DiamondGPStoreListBean> data){
        this.data = data;
    }
    public List<DiamondGPStoreListBean> getData(){
        return data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return  data == null ? 0 : data.size();
    }

    @Override
    public DiamondViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater mInflater = LayoutInflater.from(context);

        View itemView = mInflater.inflate(R.layout.lay_diamond_purchase_item_gp, parent, false);
        View content = itemView.findViewById(R.id.layout);
        ShadowHelper.setShadowBackground(content,
                ContextCompat.getColor(context, R.color.ui_white), ScreenUtils.dpToPx(6.0f),
                Color.parseColor("#12000000"), 6, 0, 0);

        return new DiamondViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final DiamondViewHolder holder, final int position) {

        DiamondGPStoreListBean itemData = data.get(position);
        // 设置钻石
        if (itemData.reward_gold != 0 || itemData.bind_reward != 0){
            holder.goldText.setText(Html.fromHtml(context.getString(R.string.with_reward, String.valueOf(itemData.gold),
                    String.valueOf(itemData.reward_gold + itemData.bind_reward))));
        }else {
            holder.goldText.setText(String.valueOf(itemData.gold));
        }
        // 设置文本
        if (!TextUtils.isEmpty(itemData.desc)){
            // A non-empty desc wins over the premium-day texts and hides the premium line.
            holder.descText.setVisibility(View.VISIBLE);
            holder.premiumText.setVisibility(View.INVISIBLE);
            holder.descText.setText(Html.fromHtml(itemData.desc));
        }else {
            // -1 shows with_premium without a count, and 0 hides the line. Other values use a day
            // count below 30 and a month count from 30 up.
            if (itemData.reward_premium_days == -1){
                holder.descText.setVisibility(View.VISIBLE);
                holder.descText.setText(context.getString(R.string.with_premium));
            }else if (itemData.reward_premium_days == 0){
                holder.descText.setVisibility(View.INVISIBLE);
            }else {
                if (itemData.reward_premium_days < 30){
                    holder.descText.setVisibility(View.VISIBLE);
                    holder.descText.setText(context.getString(R.string.x_days_premium, String.valueOf(itemData.reward_premium_days)));
                }else {
                    holder.descText.setVisibility(View.VISIBLE);
                    // Integer division drops leftover days: 45 shows 1 month and 60 shows 2.
                    holder.descText.setText(context.getString(R.string.x_month_premium, String.valueOf(itemData.reward_premium_days/30)));
                }
            }

            if (itemData.premium_reward > 0 ){
                holder.premiumText.setVisibility(View.VISIBLE);
                holder.premiumText.setText(context.getString(R.string.premium_price, String.valueOf(itemData.gold),
                        String.valueOf(itemData.premium_reward)));
            }else {
                holder.premiumText.setVisibility(View.INVISIBLE);
            }
        }

        // 设置优惠文字
        if (itemData.bonus == 100) {
            holder.bonusText.setVisibility(View.VISIBLE);
            holder.bonusText.setText(context.getString(R.string.first_buy));
            ViewUtils.setBackgroundResource(holder.bonusText, R.drawable.bg_bonus);
        } else if (itemData.bonus == 0) {
            holder.bonusText.setVisibility(View.INVISIBLE);
        } else {
            holder.bonusText.setVisibility(View.VISIBLE);
            holder.bonusText.setText(context.getString(R.string.x_bonus, String.valueOf(itemData.bonus)));
            ViewUtils.setBackgroundResource(holder.bonusText, R.drawable.bg_red_pink);
        }
        // 设置图标
        if (TextUtils.isEmpty(itemData.image)){
            // With no image URL the row shows this built-in drawable, which also serves as the
            // placeholder while a URL loads.
            holder.icon.setImageResource(R.drawable.icon_alipay);
        }else {
            ImageLoader2.getInstance().load(context, new ImageRequest.ImageRequestBuilder()
                    .setUrl(itemData.image)
                    .setTarget(holder.icon)
                    .centerCrop()
                    .placeholder(R.drawable.icon_alipay)
                    .setRadius(3)
                    .build());
        }
        holder.buyText.setText(itemData.gpPrice);
        // 设置点击事件
        holder.buyText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is the value captured when this row was last bound, and that is what
                // the listener receives.
                if(onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    public void updateData(List<DiamondGPStoreListBean> data){
        // The list held since construction is cleared and refilled in place, so it must be
        // non-null and modifiable. Passing the adapter's own list leaves it empty, because clear
        // runs before addAll.
        if(!this.data.isEmpty()){
            this.data.clear();
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(BaseAdapter2.ItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public class DiamondViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView goldText;
        private TextView buyText;
        private TextView bonusText;
        private TextView descText;
        private TextView premiumText;

        public DiamondViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            goldText = (TextView) itemView.findViewById(R.id.purchase_gold_text);
            buyText = (TextView) itemView.findViewById(R.id.purchase_buy_text);
            descText = itemView.findViewById(R.id.purchase_desc_text);
            premiumText = itemView.findViewById(R.id.purchase_desc_premium_text);
            bonusText = (TextView) itemView.findViewById(R.id.purchase_bonus_text);
        }
    }
}
