package app.videochat.activity;

import android.view.View;

/**
 * Click listener of the video chat screen; its clicks are throttled by the click aspect woven in at build time.
 */
public class ThrottledClickListener implements View.OnClickListener {

    public final BaseVideoChatActivity activity;

    public ThrottledClickListener(BaseVideoChatActivity activity) {
        this.activity = activity;
    }

    /**
     * The clicked view is ignored; every click goes to handleClick with the stored activity.
     */
    @Override
    public void onClick(View v) {
        BaseVideoChatActivity.handleClick(activity);
    }
}
