/*
 * Uses the GSYVideoPlayer library's standard player as it is, changing only the layout it
 * inflates; every constructor forwards to the library.
 */
package com.velsavan.yalo.widgets.viewb;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.velsavan.yalo.R;

public class SimpleStandardGSYVideoPlayer extends StandardGSYVideoPlayer {
    public SimpleStandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SimpleStandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public SimpleStandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Supplies the app's view_media_player layout in place of the library default.
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_media_player;
    }

}
