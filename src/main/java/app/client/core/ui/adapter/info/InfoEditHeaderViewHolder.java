/*
 * Binds one InfoEditHeaderBean into a framed image cell. isHead adds 2 dp of padding inside the
 * frame. If isAdd is set, the cell shows the add-image placeholder. Otherwise the image comes from
 * a local file path when one is set, and from headUrl when it is not. File and URL loads go
 * through ImageLoader2 with radius 3 and camera_switch as the error image. Both padding branches
 * set the padding explicitly, so a reused holder never keeps padding from its previous item.
 */
package app.client.core.ui.adapter.info;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.beand.InfoEditHeaderBean;

import java.io.File;

import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.client.core.widget.util.base.BaseViewHolder2;

public class InfoEditHeaderViewHolder extends BaseViewHolder2<InfoEditHeaderBean> {

    public FrameLayout frame;
    public ImageView image;

    public InfoEditHeaderViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_info_edit_header);
        frame = (FrameLayout) findViewById(R.id.frame);
        image = (ImageView) findViewById(R.id.image);
    }

    @Override
    public void bind(InfoEditHeaderBean data) {
        super.bind(data);

        if (data.isHead) {
            float density = getContext().getResources().getDisplayMetrics().density;
            // Converts 2 dp to pixels and rounds: density 2.75 gives 5.5 + 0.5, so 6 px.
            int padding = (int) (2 * density + 0.5f);

            frame.setPaddingRelative(padding, padding, padding, padding);
        } else {
            // This reset matters because holders are reused across items.
            frame.setPaddingRelative(0, 0, 0, 0);
        }

        if (data.isAdd) {
            ImageLoader2 loader = ImageLoader2.getInstance();
            Context context = getContext();
            ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
            // No file or URL is set, so the request carries only the placeholder image.
            builder.setPlaceholder(R.mipmap.info_edit_add_head);
            builder.into(image);
            builder.setRadius(3);
            loader.load(context, builder.build());
        } else {
            // A non-empty local path takes priority over headUrl. If that file does not exist,
            // camera_switch is shown instead.
            if (!TextUtils.isEmpty(data.headPath)) {
                File file = new File(data.headPath);
                // A missing file sets camera_switch directly and starts no request.
                if (file.exists()) {
                    ImageLoader2 loader = ImageLoader2.getInstance();
                    Context context = getContext();
                    ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
                    builder.setFile(file);
                    builder.setErrorRes(R.drawable.camera_switch);
                    builder.into(image);
                    builder.setRadius(3);
                    loader.load(context, builder.build());
                } else {
                    image.setImageResource(R.drawable.camera_switch);
                }
            } else {
                ImageLoader2 loader = ImageLoader2.getInstance();
                Context context = getContext();
                ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
                // headUrl is passed as it is, even when empty.
                builder.setUrl(data.headUrl);
                builder.setErrorRes(R.drawable.camera_switch);
                builder.into(image);
                builder.setRadius(3);
                loader.load(context, builder.build());
            }
        }
    }
}
