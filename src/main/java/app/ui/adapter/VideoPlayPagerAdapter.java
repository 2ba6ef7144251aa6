/*
 * Pages through a ready-made list of VideoPlayFragment instances. FragmentPagerAdapter calls
 * getItem only for positions whose fragment the FragmentManager does not already hold, so
 * replacing list entries later may not change pages already shown.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velsavan.yalo.ui.act.VideoPlayFragment;

import java.util.List;

public class VideoPlayPagerAdapter extends FragmentPagerAdapter {

    public List<VideoPlayFragment> fragments;

    public VideoPlayPagerAdapter(@NonNull FragmentManager fm, List<VideoPlayFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
