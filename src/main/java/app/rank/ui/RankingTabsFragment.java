/*
 * Shows three ranking lists as swipeable pages under a tab strip. setupContent builds the
 * RankFragment pages and their titles, wires them into a ViewPager and a MagicIndicator whose tabs
 * come from TabAdapter, and opens the page at selectedIndex. A BundleEvent delivered on the main
 * thread goes through selectTab, which turns a ranking type and a period code into a page and a
 * sub-tab index. One second later it switches the page and re-posts the choice as a BundleItem,
 * and onDestroy disposes any such pending work.
 */
package app.rank.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.velsavan.yalo.R;
import app.message.event.BundleEvent;
import app.message.event.chat.BundleItem;
import app.ui.adapter.GenericFragmentPagerAdapter;
import app.ui.base.LazyFragment;
import app.ui.util.TimerObservables;
import app.ui.util.ScreenUtils;
import app.misc.ui.SceneChanger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class RankingTabsFragment extends LazyFragment {

    /**
     * Pages in adapter order: total (type 2) at index 0, daily (type 1) at 1, weekly (type 3) at
     * 2; selectTab's type mapping relies on this order.
     */
    public RankFragment totalTab;
    public RankFragment dailyTab;
    public RankFragment weeklyTab;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public List<String> titles;
    public GenericFragmentPagerAdapter<RankFragment> pagerAdapter;
    public List<RankFragment> tabItems;
    /**
     * Page to show; selectTab sets it, and both setupContent and the delayed switch apply it.
     */
    public int selectedIndex = 0;

    public CompositeDisposable disposables = new CompositeDisposable();

    public static int getSelectedIndex(RankingTabsFragment fragment) {
        return fragment.selectedIndex;
    }

    public static List<String> getTitles(RankingTabsFragment fragment) {
        return fragment.titles;
    }

    public static ViewPager getViewPager(RankingTabsFragment fragment) {
        return fragment.viewPager;
    }

    @Override
    public void onDestroy() {
        // Disposing cancels a pending one-second selectTab timer, so it cannot touch the pager or
        // post an event after the fragment is destroyed.
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    public static Fragment newInstance() {
        return new RankingTabsFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(app.message.event.BundleEvent e) {
        selectTab(e.bundle);
    }

    @Override
    public void tryLoadData() {
        super.tryLoadData();
        ImmersionBar.with(this).statusBarView(R.id.top_view).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_ranking;
    }

    @Override
    public void setupContent() {


        viewPager = (ViewPager) findView(R.id.view_pager);
        magicIndicator = (MagicIndicator) findView(R.id.mi_rank);
        // Makes bg_top as tall as the status bar plus 96dp; for example, at density 3 with a 72px
        // status bar that is 72 + 288 = 360px.
        if (getContext() != null) {
            View mTopView = findView(R.id.bg_top);
            final ViewGroup.LayoutParams layoutParams = mTopView.getLayoutParams();
            layoutParams.height = ScreenUtils.getStatusBarHeight(getContext()) + ScreenUtils.dpToPx(96.0F);
            mTopView.setLayoutParams(layoutParams);
        }

        tabItems = new ArrayList<>();
        totalTab = RankFragment.newInstance(2, 0);
        dailyTab = RankFragment.newInstance(1, 0);
        weeklyTab = RankFragment.newInstance(3, 0);
        tabItems.add(totalTab);
        tabItems.add(dailyTab);
        tabItems.add(weeklyTab);
        // Titles must stay in the same order as tabItems, because TabAdapter labels tab i with
        // titles.get(i) and a click on it opens page i.
        titles = new ArrayList<String>() {
            {
                add(getString(R.string.cumul));
                add(getString(R.string.daily));
                add(getString(R.string.weekly));
            }
        };


        pagerAdapter = new GenericFragmentPagerAdapter<>(getChildFragmentManager(), tabItems);
        viewPager.setAdapter(pagerAdapter);


        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new TabAdapter(this));
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);

        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);


        // Applies a page chosen by an earlier selectTab call, or page 0 if none was made.
        viewPager.setCurrentItem(selectedIndex);

    }

    @Override
    public void loadData() {
        SceneChanger.changeScene(0);

    }

    /**
     * A null bundle is ignored. Types 2, 1 and 3 pick pages 0, 1 and 2, and any other type keeps
     * the current page. On page 2, pos "d" gives sub-tab 0 and "w" gives 1. On the other pages,
     * "h" gives 0, "d" 1 and "w" 2. Any other or missing pos gives 0. Example: type 1 with "w"
     * gives page 1 and index 2, while type 3 with "w" gives page 2 and index 1.
     */
    public void selectTab(Bundle b) {
        if (b != null) {
            int type = b.getInt("type");
            int selecteTab = 0;
            if (type == 2) {
                selectedIndex = 0;
            } else if (type == 1) {
                selectedIndex = 1;
            } else if (type == 3) {
                selectedIndex = 2;
            }
            String pos = b.getString("pos");
            final Bundle args = new Bundle();
            if (selectedIndex == 2) {
                if (TextUtils.equals("d", pos)) {
                    selecteTab = 0;
                } else if (TextUtils.equals("w", pos)) {
                    selecteTab = 1;
                }
            } else {
                if (TextUtils.equals("h", pos)) {
                    selecteTab = 0;
                } else if (TextUtils.equals("d", pos)) {
                    selecteTab = 1;
                } else if (TextUtils.equals("w", pos)) {
                    selecteTab = 2;
                }
            }
            args.putInt("index", selecteTab);
            // After 1000 ms the pager moves to selectedIndex as it stands at that moment. A
            // BundleItem carrying the sub-tab index and the original type is then posted. The null
            // check covers a pager that setupContent has not yet created.
            disposables.add(TimerObservables.timerMillis(1000L)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            if (viewPager != null) {
                                viewPager.setCurrentItem(selectedIndex);
                            }
                            EventBus.getDefault().post(new BundleItem(args, type));

                        }
                    }));

        }

    }


}
