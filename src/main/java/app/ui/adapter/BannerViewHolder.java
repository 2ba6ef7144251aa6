/*
 * Creates and fills one banner page showing an image and an optional video icon. createView
 * inflates the layout and stores its two image views in fields, and bindView writes through those
 * fields. bindView therefore needs createView to have run first on the same instance, and each
 * instance serves only the last view it created.
 */
package app.ui.adapter;

import com.velsavan.yalo.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.velsavan.yalo.model.HomePageBannerBean;

import app.image.ImageLoader2;
import app.image.ImageRequest;

import app.client.core.ui.adapter.common.ViewFactory;

public class BannerViewHolder implements ViewFactory<HomePageBannerBean> {

    public ImageView image;
    public ImageView videoIcon;

    @Override
    public View createView(Context context, int i) {
        // A null parent means the root's layout attributes are not applied, so the holder relies
        // on the container for sizing.
        View view = LayoutInflater.from(context).inflate(R.layout.banner_view_holder, null);
        image = view.findViewById(R.id.image_2);
        videoIcon = view.findViewById(R.id.video_icon_2);
        return view;
    }

    @Override
    public void bindView(Context context, int i, HomePageBannerBean homePageBannerBean) {
        // type  0=图片, 1=视频
        if (homePageBannerBean.type == 0) {
            videoIcon.setVisibility(View.GONE);
        } else {
            videoIcon.setVisibility(View.VISIBLE);
        }
        // Set visible on every bind, so a reused view never keeps an earlier hidden state.
        image.setVisibility(View.VISIBLE);
        ImageLoader2 loader = ImageLoader2.getInstance();
        ImageRequest.Builder builder = new ImageRequest.Builder();
        builder.setUrl(homePageBannerBean.image);
        builder.setView(image);
        builder.setPlaceholder(R.drawable.banner_view_holder_set_placeholder);
        // The same drawable shows while loading and when loading fails, so a failed banner looks
        // like one still loading.
        builder.setError(R.drawable.banner_view_holder_set_placeholder);
        loader.load(context, builder.build());
    }
}
