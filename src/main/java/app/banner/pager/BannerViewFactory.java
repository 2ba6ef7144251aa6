/*
 * Builds and fills one banner page: createView inflates the layout and keeps its ImageView in a
 * field, and bindView loads the banner's image URL into that same ImageView, showing the default
 * banner while loading and on error.
 */
package app.banner.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.client.core.ui.adapter.common.ViewFactory;
import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.ui.util.ScreenUtils;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.BannerListBean;

public class BannerViewFactory implements ViewFactory<BannerListBean> {
    /**
     * Holds the ImageView from the most recent createView call, so each instance serves one page
     * and createView must run before bindView.
     */
    private ImageView image;
    @Override
    public View createView(Context context, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.holder_banner_layout,null);
        image = view.findViewById(R.id.banner_image);
        // The params are read and set back unchanged; only the maximum size is bounded to the
        // screen width and the screen height minus the status bar.
        ViewGroup.LayoutParams params = image.getLayoutParams();
        image.setMaxWidth(ScreenUtils.getScreenWidth());
        image.setMaxHeight(ScreenUtils.getScreenHeight()- ScreenUtils.getStatusBarHeight(context));
        image.setLayoutParams(params);
        return view;
    }

    @Override
    public void bindView(Context context, int position, BannerListBean data) {
        ImageLoader2 loader = ImageLoader2.getInstance();
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.setUrl(data.image);
        builder.setImageView(image);
        builder.setPlaceholder(R.mipmap.default_banner);
        builder.setErrorRes(R.mipmap.default_banner);
        loader.load(context, builder.build());
    }
}
