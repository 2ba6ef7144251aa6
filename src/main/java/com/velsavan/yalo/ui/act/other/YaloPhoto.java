/*
 * Shows the image named by the "URL" extra in a single view, with placeholder and error drawables,
 * and closes through the exit transition on a tap of the image or on Back.
 */
package com.velsavan.yalo.ui.act.other;

import com.velsavan.yalo.R;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.ui.base.BaseActivity;

public class YaloPhoto extends BaseActivity {

    public ImageView photoView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yalo_photo);

        photoView = (ImageView) findViewById(R.id.image_2);
        Intent intent = getIntent();

        // A missing extra gives a null url, which is passed to the loader as is.
        String url = intent.getStringExtra("URL");

        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.url(url);
        builder.into(photoView);
        builder.placeholder(R.drawable.yalo_photo_placeholder);
        builder.error(R.drawable.yalo_photo_error);
        builder.scaleType(3);
        imageLoader.load(this, builder.build());


        // Tapping the image closes the screen through the throttled listener.
        photoView.setOnClickListener(new YaloPhoto$1(this));
    }

    @Override
    public void onBackPressed() {
        // Back skips the default handling so that the exit transition is used here too.
        ActivityCompat.finishAfterTransition(this);
    }
}
