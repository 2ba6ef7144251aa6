/*
 * Builds a tabbed ranking screen whose pages are RankingChildFragment instances for hourly, daily
 * and weekly periods, linked to a MagicIndicator tab strip. The rankPos argument sets the ranking
 * kind passed to each page and whether the back button shows, and a value of 3 drops the hourly
 * tab. Two EventBus events add behaviour: a BundleItem matching rankPos switches tab after a
 * delay, and a RewardEvent stores the reward that a back-button click shows in a summary dialog.
 * Timer subscriptions are held in a CompositeDisposable that is released in onDestroy.
 */
package app.rank.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.RankResponse;
import com.velsavan.yalo.widgets.DialogFactory;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.adapter.AreaCommonNavigatorAdapter;
import app.ui.adapter.GenericFragmentPagerAdapter;
import app.ui.base.LazyFragment;
import app.message.event.RewardEvent;
import app.message.event.chat.BundleItem;
import app.ui.util.TimerObservables;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 排行
 */
public class RankFragment extends LazyFragment {

    public ImageView backButton;

    /**
     * Ranking kind read from the arguments; it is also compared with BundleItem.count to filter
     * tab-switch events.
     */
    public int rankPos = 0;

    public RankResponse.Reward reward;


    public CompositeDisposable disposable = new CompositeDisposable();
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public AreaCommonNavigatorAdapter tabAdapter;
    public GenericFragmentPagerAdapter<RankingChildFragment> pagerAdapter;
    public List<RankingChildFragment> fragments;
    public List<String> titles;
    /**
     * Target tab for a pending delayed switch, read by the timer callback when it fires. A second
     * event arriving before the first timer fires overwrites this value, so both timers select the
     * later tab.
     */
    public int index;

    /**
     * Stores rankPos and index in the arguments; setupContent reads only the rank position,
     * defaulting to 2 when it is missing.
     */
    public static RankFragment newInstance(int rankPos, int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_rank_pos", rankPos);
        bundle.putInt("index", index);
        RankFragment fragment = new RankFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }

        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    public void setupContent() {
        Bundle bundle = getArguments();

        viewPager = (ViewPager) findView(R.id.view_pager);
        magicIndicator = (MagicIndicator) findView(R.id.magic_indicator);
        backButton = (ImageView) findView(R.id.back_button);
        rankPos = bundle.getInt("fragment_rank_pos", 2);
        if (rankPos == 1) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReward();
            }
        });
        // For example, rankPos 3 gives two pages (d, w), and any other value gives three (h, d,
        // w).
        fragments = new ArrayList<RankingChildFragment>() {{
            if (rankPos != 3)
                add(RankingChildFragment.newInstance(rankPos, "h", 1));

            add(RankingChildFragment.newInstance(rankPos, "d", 1));
            add(RankingChildFragment.newInstance(rankPos, "w", 1));
        }};

        // Titles must keep the same order and count as the pages above, because tabs map to pager
        // positions by index.
        titles = new ArrayList<String>() {{
            if (rankPos != 3)
                add(RankFragment.this.getString(R.string.hour_rank));
            add(RankFragment.this.getString(R.string.today_rank));
            add(RankFragment.this.getString(R.string.week_rank));
        }};
        pagerAdapter = new GenericFragmentPagerAdapter<RankingChildFragment>(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        tabAdapter = new AreaCommonNavigatorAdapter(getContext(), titles, 22, 18, 1);
        tabAdapter.setListener((view, position) -> viewPager.setCurrentItem(position));
        commonNavigator.setAdapter(tabAdapter);
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);

        // Opens on position 1, which is the daily tab when three tabs exist, or the weekly tab
        // when rankPos is 3.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void loadData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BundleItem bundleItem) {
        // Events carrying a different rank position are ignored.
        if (bundleItem.count == rankPos) {
            scheduleTabSwitch(bundleItem.bundle);
        }
    }

    public void scheduleTabSwitch(Bundle bundle) {
        if (bundle == null) return;

        index = bundle.getInt("index");
        // Delays the switch by 1200 ms; the subscription is added to the disposable so onDestroy
        // cancels a pending switch.
        disposable.add(TimerObservables.timerMillis(1200L).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                viewPager.setCurrentItem(index);
            }
        }));
    }

    @Subscribe
    public void onEvent(RewardEvent event) {
        this.reward = event.reward;
    }

    public final void showReward() {
        // Does nothing until a RewardEvent has supplied a reward.
        if (reward != null) {
            //奖励
            DialogFactory.showSummaryDialog(RankFragment.this.getActivity(),
                    reward.first, reward.second, reward.third, reward.update_time);
        }
    }

}
