/*
 * Pages through a ready-made list of BaseFragment subclasses, typed so callers keep their own
 * fragment type. The list must be non-null.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import app.ui.base.BaseFragment;

public class GenericFragmentPagerAdapter<T extends BaseFragment> extends FragmentPagerAdapter {

    /**
     * Not final, so the list can be replaced, but FragmentPagerAdapter reuses fragments it has
     * already added.
     */
    public List<T> fragments;

    public GenericFragmentPagerAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
