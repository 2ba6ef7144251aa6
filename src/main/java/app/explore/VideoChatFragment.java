/*
 * Hosts three child pages (user list, explore, followed online) in a ViewPager with an
 * icon-and-title tab strip, plus a recharge button whose visibility and icon follow the user's
 * session. setupContent looks up the views and sets the recharge button. onViewReady, which relies
 * on those views, attaches the recharge click handler and builds the pager, the navigator and the
 * analytics listener. onUserVisible and the main-thread ActionEvent handler repeat the recharge
 * check, so the button is refreshed on each visibility and on each event.
 */
package app.explore;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.velsavan.yalo.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.adapter.FragmentListAdapter;
import app.ui.base.LazyFragment;
import app.analytics.AnalyticsManager;
import app.message.event.ActionEvent;
import app.login.UserManager;
import app.ui.contract.tab.UserListTabFragment;
import app.follow.list.FollowedListFragment;
import app.misc.ui.SceneChanger;
import app.ui.common2.ViewUtils;

public class VideoChatFragment extends LazyFragment {

    public ViewPager viewPager;
    public MagicIndicator indicator;
    public RelativeLayout rechargeLayout;
    public ImageView rechargeIcon;

    /**
     * Static accessor the tab click listeners use to reach the pager. It returns null until
     * setupContent has run.
     */
    public static ViewPager getViewPager(VideoChatFragment fragment) {
        return fragment.viewPager;
    }

    public static VideoChatFragment newInstance() {
        Bundle args = new Bundle();

        VideoChatFragment fragment = new VideoChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveUpdateIconGet2000(ActionEvent actionEvent) {
        // Skips the update until setupContent has found the views. A session shows the button. The
        // icon_get_2000 drawable appears only when isGclid is true and isOver24 is false, the same
        // case in which a tap opens recharge with true.
        if (rechargeIcon != null) {
            if (UserManager.getInstance().hasSession()) {
                ViewUtils.setVisibility(rechargeIcon, View.VISIBLE);
                ViewUtils.setVisibility(rechargeLayout, View.VISIBLE);
                rechargeIcon.setImageResource(UserManager.getInstance().isGclid() && !UserManager.getInstance().isOver24() ? R.drawable.icon_get_2000 : R.drawable.icon_nagative_evanglish);
            } else {
                ViewUtils.setVisibility(rechargeIcon, View.GONE);
                ViewUtils.setVisibility(rechargeLayout, View.GONE);
            }

        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Reapplies the status bar color, dark font and window fitting each time the fragment
        // becomes visible.
        ImmersionBar.with(this).statusBarColor(R.color.video_chat_fragment_status_bar_color).statusBarDarkFont(true).fitsSystemWindows(true).init();
        // Takes the shown branch only with a session and a found icon. Otherwise both views are
        // hidden, including when they have not been looked up yet.
        if (UserManager.getInstance().hasSession() && rechargeIcon != null) {
            ViewUtils.setVisibility(rechargeIcon, View.VISIBLE);
            ViewUtils.setVisibility(rechargeLayout, View.VISIBLE);
            rechargeIcon.setImageResource(UserManager.getInstance().isGclid() && !UserManager.getInstance().isOver24() ? R.drawable.icon_get_2000 : R.drawable.icon_nagative_evanglish);
            return;
        }
        ViewUtils.setVisibility(rechargeIcon, View.GONE);
        ViewUtils.setVisibility(rechargeLayout, View.GONE);
    }

    @Override
    public void setupContent() {
        // These lookups must come before onViewReady, which uses rechargeLayout, viewPager and
        // indicator without null checks.
        viewPager = (ViewPager) findView(R.id.viewPager);
        indicator = (MagicIndicator) findView(R.id.indicator);
        rechargeLayout = (RelativeLayout) findView(R.id.layout_recharge);
        rechargeIcon = (ImageView) findView(R.id.iv_recharge);

        if (UserManager.getInstance().hasSession()) {
            ViewUtils.setVisibility(rechargeIcon, View.VISIBLE);
            ViewUtils.setVisibility(rechargeLayout, View.VISIBLE);
            rechargeIcon.setImageResource(UserManager.getInstance().isGclid() && !UserManager.getInstance().isOver24() ? R.drawable.icon_get_2000 : R.drawable.icon_nagative_evanglish);
        } else {
            ViewUtils.setVisibility(rechargeIcon, View.GONE);
            ViewUtils.setVisibility(rechargeLayout, View.GONE);
        }
    }

    @Override
    public void loadData() {
        SceneChanger.changeScene(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_chat;
    }

    @Override
    public void onViewReady() {
        rechargeLayout.setOnClickListener(new VideoChatFragment$1(this));

        // Page order fixes the tab index: 0 is the user list, 1 is explore and 2 is followed.
        // titles and iconIds below must follow the same order.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(UserListTabFragment.newInstance());
        fragments.add(ExploreFragment.newInstance());
        fragments.add(FollowedListFragment.newOnlineInstance());

        FragmentListAdapter adapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        // Built as an anonymous ArrayList subclass whose initializer calls getString, so the
        // fragment must be attached to a context when this runs.
        List<String> titles = new ArrayList<String>() {
            {
                add(getString(R.string.Home));
                add(getString(R.string.Explore));
                add(getString(R.string.Followed));
            }
        };
        List<Integer> iconIds = new ArrayList<>();
        iconIds.add(R.drawable.icon_home_selected);
        iconIds.add(R.drawable.icon_explore_selected);
        iconIds.add(R.drawable.icon_followed_selected);
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new VideoChatFragment$3(this, titles, iconIds));
        // Adjust mode spreads the three tabs evenly across the indicator's width.
        navigator.setAdjustMode(true);
        indicator.setNavigator(navigator);
        // Binding forwards pager scrolls and selections to the indicator, so the line follows
        // swipes.
        ViewPagerHelper.bind(indicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The selected index is appended to the event name, giving videochat_tab_click_0
                // through videochat_tab_click_2. It fires for swipes and tab taps alike.
                AnalyticsManager.getInstance().onEvent("videochat_tab_click_"+i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
}
