/*
 * Supplies a ViewPager with one page per banner: instantiateItem builds a page through getView,
 * adds it to the container and returns the page itself as the key object. That is why
 * isViewFromObject compares identity and destroyItem casts the key back to a View. getView asks
 * the provider for a view factory, creates the page for the banner's type, keeps the factory in
 * the view's tag, and binds data only when that factory is a BannerViewFactory.
 */
package app.banner.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.client.core.ui.adapter.common.ViewFactory;
import app.client.core.ui.adapter.factory.HolderFactoryProvider;
import app.client.core.widget.util.base.BaseAdapter2;

import com.velsavan.yalo.model.BannerListBean;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private List<BannerListBean> banners;
    private HolderFactoryProvider factory;
    private BaseAdapter2.ItemClickListener listener;

    public BannerPagerAdapter(List<BannerListBean> banners, HolderFactoryProvider factory) {
        this.banners = banners;
        this.factory = factory;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return banners == null ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getView(position, null, container);
        container.addView(view);
        return view;
    }

    private View getView(final int position, View convertView, ViewGroup parent) {
        ViewFactory holderFactory = null;
        View view = null;
        if (convertView == null) {
            holderFactory = factory.getHolderFactory();
            view = holderFactory.createView(parent.getContext(), banners.get(position).type);
            // The factory is stored in the tag so that a reused view can get back the factory that
            // created it.
            view.setTag(holderFactory);
        } else {
            view = convertView;
            holderFactory = (ViewFactory) view.getTag();
        }
        if (holderFactory != null && banners != null && banners.size() > 0) {
            if (holderFactory instanceof BannerViewFactory) {
                ((BannerViewFactory) holderFactory).bindView(parent.getContext(), position, banners.get(position));
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click is passed on with the page position only when a listener is present.
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });
        return view;
    }

}
