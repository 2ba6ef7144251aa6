/*
 * Plays one video in a full-screen activity on top of StandardGSYVideoPlayer. start passes the
 * video and thumbnail addresses as intent extras. onCreate inflates the layout and calls
 * initPlayer, which sets up the player, the optional thumbnail, the orientation handling and the
 * two click listeners, then starts playback. The pause, resume and destroy callbacks forward to
 * the player. The back path leaves landscape first and finishes the activity only from any other
 * screen type.
 */
package com.velsavan.yalo.ui.act;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.velsavan.yalo.R;

import app.cache.image.ImageCache;
import app.image.ImageLoader2;
import app.image.ImageRequest;

/**
 * 简单的视频播放类
 */
public class YaloSimplePlayer extends AppCompatActivity {

    public StandardGSYVideoPlayer videoPlayer;

    public OrientationUtils orientationUtils;


    /**
     * The "url" and "thumb" keys must match those read in initPlayer; a null or empty thumb means
     * no thumbnail is set.
     */
    public static void start(Context context, String url, String thumbUrl) {
        Intent intent = new Intent(context, YaloSimplePlayer.class);
        intent.putExtra("url", url);
        intent.putExtra("thumb", thumbUrl);
        context.startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // This click goes through PlayerFullscreenClickListener and its one-second check;
            // returning here keeps the activity open while the player leaves landscape.
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        // The player's callback is cleared before the activity finishes.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, and initPlayer has to follow it
        // because it finds the player view in the inflated layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.yalo_si_pl_layout);
        initPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoPlayer.release();
        ImageCache.clear();
        // Checked for null here, unlike videoPlayer on the line above.
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }


    public final void initPlayer() {

        videoPlayer = findViewById(R.id.video_player);

        String url = getIntent().getStringExtra("url");
        String thumbUrl = getIntent().getStringExtra("thumb");

        videoPlayer.setUp(url, true, "");

        // TextUtils.isEmpty is true for both null and "", so the thumbnail is loaded only when an
        // address was passed.
        if (!TextUtils.isEmpty(thumbUrl)) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            videoPlayer.setThumbImageView(imageView);
            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            ImageRequest.Builder builder = new ImageRequest.Builder();
            builder.setUrl(thumbUrl);
            // The loader fills the view the player now holds as its thumbnail, which is the
            // ImageView set just above.
            builder.setImageView((ImageView) videoPlayer.getThumbImageView());
            builder.setType(3);
            imageLoader.load(this, builder.build());
        }

        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);

        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        // Created before either listener is attached, since PlayerFullscreenClickListener and
        // onBackPressed both read this field.
        orientationUtils = new OrientationUtils(this, videoPlayer);

        videoPlayer.getFullscreenButton().setOnClickListener(new PlayerFullscreenClickListener(this));

        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getBackButton().setOnClickListener(new PlayerBackClickListener(this));
        // The display type is set through a static call on GSYVideoType, before playback starts.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        // Called last, so playback begins only once the source, thumbnail, orientation handling
        // and listeners are all in place.
        videoPlayer.startPlayLogic();
    }

}
