/*
 * Supplies banner pages to a ViewPager, one view per banner. instantiateItem calls getView without
 * a recycled view, so each page gets a fresh factory from the provider. That factory creates a
 * view for the banner's type, binds the banner to it, and is stored as the view's tag. destroyItem
 * removes the view, and isViewFromObject works because the page key returned is the view itself.
 */
package app.client.core.ui.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.velsavan.yalo.model.HomePageBannerBean;

import java.util.ArrayList;
import java.util.List;

import app.client.core.ui.adapter.factory.HolderFactoryProvider;
import app.client.core.widget.util.base.BaseAdapter2;

public class BannerPagerAdapter extends PagerAdapter {
    public List<HomePageBannerBean> banners = new ArrayList<>();

    public HolderFactoryProvider holderFactory;

    public BannerPagerAdapter(Context context, List<HomePageBannerBean> banners, HolderFactoryProvider holderFactory) {

        this.banners = banners;
        this.holderFactory = holderFactory;
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Passing null always takes the create branch in getView; pages are never recycled here.
        View view = getView(position, null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public final View getView(final int position, View view, ViewGroup container) {
        ViewFactory holder;

        if (view == null) {
            holder = holderFactory.getHolderFactory();
            // The list is read here before the guard below, so a created page needs a banner at
            // this position.
            view = holder.createView(container.getContext(), banners.get(position).type);
            // The tag lets a passed-in view find its factory again in the else branch.
            view.setTag(holder);
        } else {
            holder = (ViewFactory) view.getTag();
        }

        if (holder != null && banners != null && banners.size() > 0) {
            holder.bindView(container.getContext(), position, banners.get(position));
        }

        // listener is read inside onClick rather than captured, so a later setListener call also
        // applies to pages already built.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });

        return view;
    }

    public BaseAdapter2.ItemClickListener listener;

    public void setListener(BaseAdapter2.ItemClickListener listener) {
        this.listener = listener;
    }
}
