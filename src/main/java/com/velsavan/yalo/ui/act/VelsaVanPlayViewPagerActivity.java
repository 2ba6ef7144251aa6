/*
 * Shows a list of user videos as vertically swiped pages, one VideoPlayFragment per video, opening
 * on a chosen page. start packs the list and the start index into intent extras, and initViews
 * reads them back under the same keys. It then builds the fragments, hands them to the pager
 * adapter and jumps to the index.
 */
package com.velsavan.yalo.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.UserVideoResponse;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.VideoPlayPagerAdapter;
import app.ui.base.BaseToolbarActivity;

public class VelsaVanPlayViewPagerActivity extends BaseToolbarActivity {

    private List<UserVideoResponse> videos;

    /**
     * The cast means the list passed in must be a Serializable implementation, or this throws
     * ClassCastException before anything is started.
     */
    public static void start(Context context, List<UserVideoResponse> videos, int position) {
        Intent intent = new Intent(context, VelsaVanPlayViewPagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_video_bean", (Serializable) videos);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_play_viewpager;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initViews() {
        Object o = getIntent().getSerializableExtra("intent_video_bean");
        if (o instanceof List) {
            videos = (List<UserVideoResponse>) o;
        }
        // A missing index falls back to 0, the first video.
        int position = getIntent().getIntExtra("position", 0);

        // Fragments are created in list order, so pager page i plays videos.get(i), and the index
        // passed to start selects that same video.
        List<VideoPlayFragment> fragmentList = new ArrayList<>();
        for (UserVideoResponse video : videos) {
            VideoPlayFragment fragment = VideoPlayFragment.newInstance(video.vid);
            fragmentList.add(fragment);
        }
        VerticalViewPager viewPager = findViewById(R.id.mv_vp);
        VideoPlayPagerAdapter adapter = new VideoPlayPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
    }

}
