/*
 * Builds the user list screen: a ViewPager of UserListFragment pages with a MagicIndicator title
 * bar bound to it. setupContent finds the views, builds the titles and navigator, then picks the
 * pages from the current user's gender. Female users get one page and no visible tab bar, and
 * everyone else gets four pages matching the four titles. Tab clicks and page selections each log
 * an analytics event carrying the page index.
 */
package app.ui.contract.tab;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velsavan.yalo.R;
import com.velsavan.yalo.ui.act.main.home.userlist.UserListFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics.AnalyticsManager;
import app.login.UserManager;
import app.message.event.NoopEvent;
import app.ui.adapter.FragmentListAdapter;
import app.client.core.ui.adapter.common.TitleNavigatorAdapter;
import app.ui.base.LazyFragment;

public class UserListTabFragment extends LazyFragment implements UserListTabView {

    public ViewPager viewPager;
    /**
     * Owned by this fragment and reused across setupContent calls, so it is cleared before pages
     * are added.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public MagicIndicator magicIndicator;
    public TitleNavigatorAdapter navigatorAdapter;

    public List<String> titles;

    /**
     * The arguments bundle is empty; the pages are configured in setupContent, not from arguments.
     */
    public static UserListTabFragment newInstance() {
        Bundle args = new Bundle();
        UserListTabFragment fragment = new UserListTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_tab;
    }

    @Override
    public void setupContent() {
        viewPager = findView(R.id.view_pager);
        magicIndicator = findView(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Title order fixes the tab order: entry i labels the fragment added at index i in the
        // four-page branch.
        titles = new ArrayList<String>() {
            {
                add(getString(R.string.hot));
                add(getString(R.string.female));
                add(getString(R.string.male));
                add(getString(R.string.newcomer));
            }
        };
        navigatorAdapter = new TitleNavigatorAdapter(getContext(), titles, 22, 18, 1);
        // Clicking tab pos moves the pager there and logs the event name with the index appended,
        // for example user_list_fragment_pos_2 for the third tab.
        navigatorAdapter.setListener((v, pos) -> {
            viewPager.setCurrentItem(pos);
            AnalyticsManager.getInstance().onEvent("user_list_fragment_pos_" + pos);
        });
        commonNavigator.setAdapter(navigatorAdapter);
        // Logs the same event name on every page selection, including swipes that never touch the
        // tab bar.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPx) {

            }

            @Override
            public void onPageSelected(int pos) {
                AnalyticsManager.getInstance().onEvent("user_list_fragment_pos_" + pos);
            }
        });
        // Adjust mode spreads the tabs across the navigator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        magicIndicator.setBackgroundColor(getResources().getColor(R.color.color_black));
        // Binding forwards the pager's scrolling and selection to the indicator, so the
        // highlighted title follows swipes.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
        // A single list without the tab indicator, otherwise all four lists
        if (UserManager.getInstance().isFemale()) {
            // The indicator is hidden because only one page exists here; the adapter still holds
            // all four titles.
            fragments.clear();
            magicIndicator.setVisibility(View.GONE);
            fragments.add(UserListFragment.newInstance(0));
        } else {
            fragments.clear();
            magicIndicator.setVisibility(View.VISIBLE);
            // Pages are added in title order. Page 0 with argument 0 sits under the first title,
            // page 1 with argument 3 under the second, and so on, so reorder both lists together.
            fragments.add(UserListFragment.newInstance(0));
            fragments.add(UserListFragment.newInstance(3));
            fragments.add(UserListFragment.newInstance(2));
            fragments.add(UserListFragment.newInstance(1));
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
        FragmentListAdapter fragmentAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        // The presenter's constructor calls back setPresenter on this fragment.
        new UserListTabPresenter(this);
    }

    @Override
    public void loadData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoopEvent noopEvent) {
    }

    @Override
    public void setPresenter(TabPresenter homeTabPresenter) {

    }
}
