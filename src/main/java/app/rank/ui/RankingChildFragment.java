/*
 * Shows one ranking board: the first three entries go into a header of three tappable cells, and
 * the remaining entries go into a list. setupContent reads the type, position and source from the
 * arguments, builds the views and adapter, and must run before loadData or showRank. loadData and
 * pull-to-refresh call loadRankData, which asks the presenter for the board. The presenter answers
 * through showRank or onError. applyRankResponse splits each fresh board between topRankers and
 * the adapter, or appends a later page. Header taps pass through a one-second throttle in
 * aroundClick before handleClick opens the chosen user's home page by aid.
 */
package app.rank.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velsavan.yalo.R;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.model.RankResponse;
import com.velsavan.yalo.uia.adapter.adapterc.RankingAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import app.util.log.Logger;
import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.message.event.RewardEvent;
import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.ui.base.LazyFragment;
import app.rank.RankPresenter;
import app.rank.RankPresenterImpl;
import app.rank.RankView;
import app.login.UserManager;
import app.misc.ui.TextDrawables;
import app.ui.common2.ViewUtils;
import app.core.common.widget.recycler.decoration.SpaceItemDecoration;
import app.ui.util.ScreenUtils;

public class RankingChildFragment extends LazyFragment implements RankView , View.OnClickListener {
    /**
     * Built once in the static initializer; onClick reuses it to make a fresh join point for every
     * click.
     */
    public static JoinPoint.StaticPart onClickStaticPart;
    public RankPresenter presenter;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Defaults to "d" from the arguments. It is sent to the presenter, becomes part of the
     * analytics event name, and only "d" together with rankType 1 posts a RewardEvent.
     */
    public String rankPos;
    /**
     * Taken from every response. Null or empty turns load-more off; any other value keeps it on.
     */
    public String nextUrl;
    public View headerView;
    public RelativeLayout firstItemLayout;
    public RelativeLayout secondItemLayout;
    public RelativeLayout thirdItemLayout;
    /**
     * These five lists are parallel. Index 0, 1 and 2 hold the views of header cells 1, 2 and 3,
     * in the order bindViews adds them, and updateRankViews reads them by that same index.
     */
    public List<TextView> nameViews = new ArrayList<>();
    public List<TextView> goldViews = new ArrayList<>();
    public List<ImageView> statusViews = new ArrayList<>();
    public List<ImageView> avatarViews = new ArrayList<>();
    public List<View> badgeViews = new ArrayList<>();
    /**
     * Holds up to three beans from the latest fresh response. They are removed from that
     * response's board, so they are never also in the list, and handleClick reads them by index.
     */
    public List<RankResponse.RankBean> topRankers = new ArrayList<>(3);
    public RankingAdapter adapter;
    /**
     * Given to the adapter and replaced by adapter.getData() after each response, so row clicks
     * index the same list the adapter holds.
     */
    public List<RankResponse.RankBean> rankList = new ArrayList<>();
    /**
     * Selects the icon beside the score: 1, 2 or 3, default 2. Values 2 and 3 also preset default
     * avatars in bindViews.
     */
    public int rankType = 0;
    /**
     * When it is 2, a board longer than ten entries is cut to its first ten.
     */
    public int rankFrom = 0;

    static {
        initJoinPoints();
    }

    /**
     * Lets RankingItemClickListener read the current list at click time.
     */
    public static List getRankList(RankingChildFragment fragment) {
        return fragment.rankList;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("RankingChildFragment.java", RankingChildFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "app.rank.ui.RankingChildFragment", "android.view.View", "view", "", "void"), 277);
    }

    @Override
    public int getLayoutId() {
        return  R.layout.fragment_ranking_list;
    }

    @Override
    public void setupContent() {
        // The presenter is kept only when it is handed back through setPresenter; until then
        // loadRankData does nothing.
        new RankPresenterImpl(this);
        // The fragment must carry arguments, as newInstance sets them; missing keys fall back to
        // "d", 2 and 1.
        rankPos = getArguments().getString("fragment_rank_pos", "d");
        rankType = getArguments().getInt("fragment_rank_type", 2);
        rankFrom = getArguments().getInt("fragment_rank_from", 1);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.rank_refresh);
        refreshLayout.setColorSchemeResources(R.color.theme_blue);
        recyclerView = (RecyclerView)findView(R.id.recycler_view);
        // Inflated with no parent and then added to the adapter as its header. bindViews fills the
        // view lists from it, and updateRankViews needs them before it runs.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_rank_header, null);
        bindViews(headerView);
        adapter = new RankingAdapter(rankList, rankType);
        adapter.setOnItemClickListener(new RankingItemClickListener(this));
        refreshLayout.setOnRefreshListener(this::loadRankData);
        adapter.addHeaderView(headerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The divider is added only while a context exists. It uses the light_divider color and
        // two 16dp values converted to pixels, and leaves out the header and footer.
        if (getContext() != null){
            SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(
                    ContextCompat.getColor(getContext(), R.color.light_divider),
                    1,
                    ScreenUtils.dpToPx(getContext(), 16.0), ScreenUtils.dpToPx(getContext(), 16.0));
            spaceItemDecoration.setIncludeHeader(false);
            spaceItemDecoration.setIncludeFooter(false);
            recyclerView.addItemDecoration(spaceItemDecoration);
        }

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // For example, rankType 2 and rankPos "d" log "rank_fragment_enter_type_2_d".
        AnalyticsManager.getInstance().onEvent("rank_fragment_enter_type_" + rankType + "_" + rankPos);
        loadRankData();
    }

    @Override
    public void showRank(boolean isOld, RankResponse rankResponse) {
        applyRankResponse(isOld, rankResponse);
    }

    public final void loadRankData() {
        // A call before setupContent or before setPresenter is ignored, and the spinner is not
        // shown.
        if (refreshLayout != null && presenter != null) {
            refreshLayout.setRefreshing(true);
            presenter.loadRank(rankType, rankPos);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Wraps this fragment and the clicked view in a join point. aroundClick then decides
        // whether handleClick runs.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        aroundClick(this, v, joinPoint, SingleClickAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    //点击节流：1秒内的重复点击被忽略，带 SingleClick 注解的方法直接执行
    public static final void aroundClick(RankingChildFragment fragment, View v, JoinPoint joinPoint, SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // With the aspect disabled, every click runs at once with no throttle.
        if (!SingleClickAspect.isEnabled(aspect)) {
            handleClick(fragment, v, proceedingJoinPoint);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = proceedingJoinPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                // The method comes from the join point's signature, which is onClick here. If it
                // carries SingleClick, it skips the time check.
                boolean except = method != null && method.isAnnotationPresent(SingleClick.class);
                Logger.log("AOP", new Object[]{"the click method is except=" + except});
                if (except) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    handleClick(fragment, v, proceedingJoinPoint);
                    return;
                }
            }
            // The last-click time is shared with list-row clicks through SingleClickAspect. For
            // example, an accepted tap at 0 ms makes a tap at 600 ms drop and a tap at 1000 ms
            // pass.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                handleClick(fragment, v, proceedingJoinPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            // If anything fails before the click is handled, it is still handled, so a tap is never
            // lost; a click that failed itself is not run again.
            if (!proceeded) {
                handleClick(fragment, v, proceedingJoinPoint);
            }
        }
    }

    public static final void handleClick(RankingChildFragment fragment, View v, JoinPoint joinPoint) {
        List<RankResponse.RankBean> topRankers = fragment.topRankers;
        // Before the first fresh response the header has no data, so taps do nothing.
        if (topRankers == null || topRankers.isEmpty()){
            return;
        }
        // Each cell checks that its rank exists. With only two rankers, tapping the third cell
        // does nothing.
        switch (v.getId()){
            case R.id.rank_item_1:
                if (topRankers.size() > 0){
                    AnalyticsManager.getInstance().onEvent("rank_item_click_first");
                    LoginManager.getInstance().toHomePageWithAid(fragment.getContext(), topRankers.get(0).aid);
                }
                break;
            case R.id.rank_item_2:
                if (topRankers.size() > 1){
                    AnalyticsManager.getInstance().onEvent("rank_item_click_second");
                    LoginManager.getInstance().toHomePageWithAid(fragment.getContext(), topRankers.get(1).aid);
                }
                break;
            case R.id.rank_item_3:
                if (topRankers.size() > 2){
                    AnalyticsManager.getInstance().onEvent("rank_item_click_third");
                    LoginManager.getInstance().toHomePageWithAid(fragment.getContext(), topRankers.get(2).aid);
                }
                break;
        }
    }

    @Override
    public void setPresenter(RankPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String erroMsg) {
        // Only the spinner is stopped; the entries already shown stay.
        refreshLayout.setRefreshing(false);
    }
    /**
     * Stores the values under the keys that setupContent reads back.
     */
    public static RankingChildFragment newInstance(int rankType, String pos, int rankFrom){
        Bundle args = new Bundle();
        args.putString("fragment_rank_pos", pos);
        args.putInt("fragment_rank_type", rankType);
        args.putInt("fragment_rank_from", rankFrom);
        RankingChildFragment fragment = new RankingChildFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public void applyRankResponse(boolean isOld, RankResponse rankResponse) {
        // The spinner stops even when the response or its board is null, and then nothing else
        // changes.
        refreshLayout.setRefreshing(false);
        if (rankResponse == null || rankResponse.board == null) return;
        // For example, 15 entries with rankFrom 2 become 10; with any other rankFrom all 15 stay.
        if (rankResponse.board.size() > 10 && rankFrom == 2){
            //只显示前10名
            rankResponse.board = rankResponse.board.subList(0, 10);
        }
        // True replaces everything: the list and the header are cleared and rebuilt from this
        // board. False only appends the board to the list, as for a further page.
        if (isOld) {
            adapter.getData().clear();
            topRankers.clear();
            Iterator<RankResponse.RankBean> iterator = rankResponse.board.iterator();
            int idx = 0;
            // Each removal changes rankResponse.board itself. Ten entries, for example, leave
            // three in topRankers and seven to add to the list.
            while (iterator.hasNext() && idx < 3) {
                RankResponse.RankBean bean = iterator.next();
                topRankers.add(bean);
                iterator.remove();
                idx ++;
            }
            updateRankViews(topRankers);
            // Posted only on fresh loads and only for type 1 with position "d".
            if (rankType == 1 && TextUtils.equals(rankPos, "d")){
                EventBus.getDefault().post(new RewardEvent(rankResponse.reward));
            }
        }
        adapter.getData().addAll(rankResponse.board);
        // Keeps rankList pointing at the adapter's own list for row clicks.
        rankList = adapter.getData();
        adapter.notifyDataSetChanged();

        nextUrl = rankResponse.nextUrl;
        // An empty next link marks the end and turns load-more off; otherwise the current page is
        // closed and loading stays on.
        if (TextUtils.isEmpty(nextUrl)) {
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(false);
        } else {
            adapter.loadMoreComplete();
            adapter.setEnableLoadMore(true);
        }
    }

    public final void bindViews(View headerView){
        TextView tvName1 = headerView.findViewById(R.id.rank_name_1);
        TextView tvName2 =  headerView.findViewById(R.id.rank_name_2);
        TextView tvName3 =  headerView.findViewById(R.id.rank_name_3);
        // Each list is cleared before it is filled, so calling this again keeps exactly three
        // views per list.
        if (nameViews.size() > 0){
            nameViews.clear();
        }
        nameViews.add(tvName1);
        nameViews.add(tvName2);
        nameViews.add(tvName3);
        TextView tvGold1 =  headerView.findViewById(R.id.rank_gold_1);
        TextView tvGold2 =  headerView.findViewById(R.id.rank_gold_2);
        TextView tvGold3 =  headerView.findViewById(R.id.rank_gold_3);
        if (goldViews.size() > 0){
            goldViews.clear();
        }
        goldViews.add(tvGold1);
        goldViews.add(tvGold2);
        goldViews.add(tvGold3);

        ImageView img1 = headerView.findViewById(R.id.rank_img_1);
        ImageView img2 = headerView.findViewById(R.id.rank_img_2);
        ImageView img3 = headerView.findViewById(R.id.rank_img_3);
        // Types 2 and 3 show a default avatar until updateRankViews loads a real one.
        if (rankType == 2 || rankType == 3){
            img1.setImageResource(R.drawable.default_user_header);
            img2.setImageResource(R.drawable.default_user_header);
            img3.setImageResource(R.drawable.default_user_header);
        }
        if (avatarViews.size() > 0){
            avatarViews.clear();
        }
        avatarViews.add(img1);
        avatarViews.add(img2);
        avatarViews.add(img3);

        if (statusViews.size() > 0){
            statusViews.clear();
        }
        ImageView status1 = headerView.findViewById(R.id.rank_live_1);
        ImageView status2 = headerView.findViewById(R.id.rank_live_2);
        ImageView status3 = headerView.findViewById(R.id.rank_live_3);
        statusViews.add(status1);
        statusViews.add(status2);
        statusViews.add(status3);

        if (badgeViews.size() > 0){
            badgeViews.clear();
        }

        badgeViews.add(headerView.findViewById(R.id.rank_item_1_pp));
        badgeViews.add(headerView.findViewById(R.id.rank_item_2_pp));
        badgeViews.add(headerView.findViewById(R.id.rank_item_3_pp));

        firstItemLayout = headerView.findViewById(R.id.rank_item_1);
        secondItemLayout = headerView.findViewById(R.id.rank_item_2);
        thirdItemLayout = headerView.findViewById(R.id.rank_item_3);
        // All three cells use onClick, so they pass through the throttle and are then told apart
        // by view id in handleClick.
        firstItemLayout.setOnClickListener(this);
        secondItemLayout.setOnClickListener(this);
        thirdItemLayout.setOnClickListener(this);

    }



    /**
     * Indexes the three-entry view lists, so data must hold no more than three beans. Header views
     * are reused, so cells without a bean are cleared at the end.
     */
    public void updateRankViews(List<RankResponse.RankBean> data) {
        for (int i = 0; i < data.size(); i++) {
            //设置呢称
            nameViews.get(i).setText(data.get(i).username);
            goldViews.get(i).setText(String.valueOf(data.get(i).gold));
            if (data.get(i).isPremium){
                TextDrawables.setStartDrawableWithPadding(nameViews.get(i), R.drawable.icon_tag_auth, 2);
            }else{
                TextDrawables.setStartDrawables(nameViews.get(i), -1);
            }
            // VIP icons appear only when the viewer is female or the entry is the viewer's own
            // uid. A vipLevel other than 1 or 2 adds no icon.
            if (UserManager.getInstance().isFemale() || TextUtils.equals(UserManager.getInstance().getUid(), data.get(i).aid)){
                //这些状态只对女性或本人展示
                if (data.get(i).isVip && data.get(i).vipLevel == 1){
                    TextDrawables.setStartDrawableWithPadding(nameViews.get(i), R.drawable.vip_normal_icon, 2);
                }else if (data.get(i).isVip && data.get(i).vipLevel == 2){
                    TextDrawables.setStartDrawableWithPadding(nameViews.get(i), R.drawable.vip_super_icon, 2);
                }
            }
            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            App application = App.getInstance();
            ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
            builder.setView(avatarViews.get(i));
            // The fallback icon depends on the entry's aid and gender; the head URL is loaded as a
            // circle.
            builder.setDefaultIcon(UserManager.iconIdFor(data.get(i).aid, data.get(i).gender));
            builder.setUrl(data.get(i).head);
            builder.setCircle();
            imageLoader.load(application, builder.build());
            // A rankType outside 1 to 3 leaves the score icon as it was.
            if (rankType == 2){
                TextDrawables.setStartDrawableWithPadding(goldViews.get(i), R.drawable.star5, 2);
            }else if (rankType == 1){
                TextDrawables.setStartDrawableWithPadding(goldViews.get(i), R.drawable.heart_blue, 2);
            }else if (rankType == 3){
                TextDrawables.setStartDrawableWithPadding(goldViews.get(i), R.drawable.freefire_top1, 2);
            }
            // A status outside 0 to 2 sets no image, so the cell keeps whatever it showed before.
            switch (data.get(i).status) {
                case 0:
                    statusViews.get(i).setImageResource(R.drawable.live_face);
                    break;
                case 1:
                    statusViews.get(i).setImageResource(R.drawable.vedio_face);
                    break;
                case 2:
                    statusViews.get(i).setImageResource(R.drawable.offline_face);
                    break;
            }
            // The badge shows only when the viewer is female, the entry's gender is not 2, and
            // propertyType is 1; otherwise it is hidden.
            if (UserManager.getInstance().isFemale() && data.get(i).gender != 2 && data.get(i).propertyType == 1){
                //女性用户才显示
                ViewUtils.setVisibility(badgeViews.get(i), View.VISIBLE);
            }else{
                ViewUtils.setVisibility(badgeViews.get(i), View.GONE);
            }
        }
        // Clears the unused cells. With one bean, for example, cells 2 and 3 lose their text,
        // icons, avatar, status and badge.
        for (int i = data.size(); i < nameViews.size(); i++) {
            nameViews.get(i).setText("");
            TextDrawables.setStartDrawables(nameViews.get(i), -1);
            goldViews.get(i).setText("");
            TextDrawables.setStartDrawables(goldViews.get(i), -1);
            avatarViews.get(i).setImageDrawable(null);
            statusViews.get(i).setImageDrawable(null);
            ViewUtils.setVisibility(badgeViews.get(i), View.GONE);
        }
    }
}
