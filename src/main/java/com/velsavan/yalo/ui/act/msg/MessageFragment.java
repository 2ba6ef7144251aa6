package com.velsavan.yalo.ui.act.msg;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.model.MessageResponse;
import com.velsavan.yalo.model.beanb.CustomIdResponse;
import com.velsavan.yalo.model.beanc.MessageListBean;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;
import com.velsavan.yalo.uia.adapter.adapterc.MessageAdapter;
import com.velsavan.yalo.widgets.DialogFactory;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

import com.velsavan.yalo.R;

import app.util.log.Logger;
import app.im.message.MessageType;
import app.chat.message.RecvSingleChatMessage;
import app.login.LoginCheckAspect;
import app.login.UserManager;
import app.meta.MethodTag;
import app.chat.presenter.MessageActions;
import app.chat.presenter.MessageView;
import app.analytics.AnalyticsManager;
import app.aspect.SingleClick;
import app.aspect.SingleClickAspect;
import app.message.event.IndexEvent;
import app.message.event.NameEvent;
import app.message.event.PairEvent;
import app.message.event.base.Event;
import app.message.event.gift.GiftEventItem;
import app.message.event.gift.GiftPush;
import app.ui.base.LazyFragment;
import app.ui.util.BadgeUtils;
import app.util.common.PreferenceUtils;
import app.misc.ui.SceneChanger;
import app.ui.common2.ViewUtils;

public class MessageFragment extends LazyFragment implements MessageView, View.OnClickListener {

    // woven join points for gotoOfficial() and onClick(View)
    public static JoinPoint.StaticPart gotoOfficialPoint;
    public static JoinPoint.StaticPart onClickPoint;

    public View headerView;
    public MessageActions presenter;
    public boolean resumed = false;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public MessageAdapter messageAdapter;
    public ImageView customerIcon;
    public boolean pendingLoad;
    public PopupWindow popupWindow;
    public CustomIdResponse customerService;
    public int page = 1;
    public QBadgeView badgeView;
    public String pendingAid;

    static {
        // The static parts must exist before onClick or gotoOfficial build a join point.
        initJoinPoints();
    }

    public static MessageFragment newInstance() {
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("MessageFragment.java", MessageFragment.class);
        onClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velsavan.yalo.ui.act.msg.MessageFragment",
                "android.view.View", "v", "", "void"), 222);
        gotoOfficialPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "gotoOfficial", "com.velsavan.yalo.ui.act.msg.MessageFragment", "", "", "",
                "void"), 238);
    }

    @Override
    public void tryLoadData() {
        super.tryLoadData();
        ImmersionBar.with(this).statusBarColor(R.color.video_chat_fragment_status_bar_color).statusBarDarkFont(true).fitsSystemWindows(true).init();
        // The customer service icon is shown only while a session exists.
        if (UserManager.getInstance().hasSession()) {
            ViewUtils.setVisibility(customerIcon, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(customerIcon, View.GONE);
        }
    }

    @Override
    public void loadData() {
        // Resetting to 1 makes the next load-more request page 2.
        page = 1;
        presenter.getCustomId();
        SceneChanger.changeScene(0);
        // The item click sets both values before opening a chat. The next load then deletes just
        // that aid instead of reloading the list. pendingAid is cleared so this runs once.
        if (pendingLoad && pendingAid != null) {
            presenter.deleteMessage(pendingAid);
            pendingAid = null;
        } else {
            presenter.clearMessages();
        }
        // pendingLoad is reset on every load, so a flag with no aid never carries over.
        pendingLoad = false;
    }

    @Override
    public void setPresenter(MessageActions presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if the view never got ready.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        if (event instanceof NameEvent) {
            NameEvent ne = (NameEvent) event;
            markConversationRead(ne.name);
        } else if (event instanceof PairEvent) {
            PairEvent pe = (PairEvent) event;
            if (pe.first == 1) {
                int read = pe.second;
                // The badge drops by the read count and is clamped at zero; for example, badge 3
                // with 5 read shows 0.
                int unread = badgeView.getBadgeNumber() - read;
                unread = unread <= 0 ? 0 : unread;
                badgeView.setBadgeNumber(unread);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(GiftEventItem event) {
        int type = event.gift.type;
        // Only gift types 0 and 10 update a conversation. They also mark the list as needing a
        // reload.
        if (type == 0 || type == 10) {
            saveResumeFlag(true);
            updateConversation(event.gift);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resumed = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGiftMessage(GiftPush giftPush) {
        // resumed is set only in onViewCreated. Gift pushes that arrive earlier are dropped,
        // before the adapter is touched.
        if (!resumed) {
            return;
        }
        // Only pushes with a count of 0 or less are shown here.
        if (giftPush.count > 0) {
            return;
        }

        MessageListBean tempBean = null;
        // An existing conversation is taken out so it can be re-added at the top. The loop breaks
        // right after remove because the indices shift.
        for (int i = 0; i < messageAdapter.getData().size(); i++) {
            MessageListBean bean = messageAdapter.getData().get(i);
            if (TextUtils.equals(giftPush.model.sendId, bean.aid)) {
                messageAdapter.remove(i);
                tempBean = bean;
                break;
            }
        }
        if (tempBean == null) {
            // create temp
            tempBean = new MessageListBean();
            tempBean.aid = giftPush.model.sendId;
            tempBean.name = giftPush.model.sendName;
            tempBean.head = giftPush.model.head;
            tempBean.msg = new MessageListBean.Message();
            tempBean.msg.fromUid = giftPush.model.sendId;
            tempBean.msg.timestamp = giftPush.model.timestamp;
        }
        // A gift always pins the row to the top and adds one unread. An existing row keeps its
        // earlier unread count.
        tempBean.msg.msgType = MessageType.MsgContentType.GIFT.getMsgContentType();
        tempBean.unread += 1;
        tempBean.is_top = 1;
        tempBean.is_ios = giftPush.model.device;
        messageAdapter.addData(0, tempBean);
    }

    /**
     * Stored as true when a message arrives outside a load and reset to false after each
     * successful load.
     */
    public final void saveResumeFlag(boolean flag) {
        PreferenceUtils.putBoolean("isresume_getlist", flag);
    }

    public final void updateConversation(RecvSingleChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        int index = -1;
        int firstIndex = 0;
        MessageListBean tempBean = null;
        for (int i = 0; i < messageAdapter.getData().size(); i++) {
            MessageListBean bean = messageAdapter.getData().get(i);
            int is_top = bean.is_top;
            // firstIndex counts the rows that must stay above a moved or new conversation: pinned
            // rows, and for a sender with device 0 also rows flagged is_ios. Rows are counted only
            // up to the matching one, because of the break. Example: for [pinned A, pinned B, C]
            // and a message from new D, firstIndex is 2, so D goes right under the pinned rows.
            if (is_top == 1 || (chatMessage.device == 0 && bean.is_ios == 1)) {
                firstIndex += 1;
            }
            if (TextUtils.equals(bean.aid, chatMessage.aid)) {
                bean.msg.msg = chatMessage.msg;
                bean.msg.msgType = chatMessage.msgContentType;
                bean.unread += 1;
                tempBean = bean;
                index = i;
                break;
            }
        }
        if (tempBean == null) {
            MessageListBean newBean = new MessageListBean();
            newBean.aid = chatMessage.aid;
            newBean.msg = new MessageListBean.Message();
            newBean.msg.msgType = chatMessage.msgContentType;
            newBean.msg.msg = chatMessage.msg;
            newBean.name = chatMessage.name;
            newBean.unread = 1;
            newBean.head = chatMessage.head;
            newBean.is_ios = chatMessage.device;
            // The chat timestamp is stored divided by 1000; for example, 12345 becomes 12. The
            // gift path copies its timestamp unchanged.
            newBean.msg.timestamp = chatMessage.timestamp / 1000;
            // vipLevel 1 marks premium, 2 maps to vip level 1 and 3 maps to vip level 2. Any other
            // value leaves the bean's defaults.
            if (chatMessage.vipLevel == 1) {
                newBean.isPremium = true;
            } else if (chatMessage.vipLevel == 2) {
                newBean.isVip = true;
                newBean.vipLevel = 1;
            } else if (chatMessage.vipLevel == 3) {
                newBean.isVip = true;
                newBean.vipLevel = 2;
            }
            messageAdapter.addData(firstIndex, newBean);
        } else {
            tempBean.is_ios = chatMessage.device;
            // The row is removed from the backing list, not through the adapter, so no row change
            // is announced. The notifyDataSetChanged below is what refreshes the view.
            messageAdapter.getData().remove(index);
            // A pinned conversation always returns to the very top. An unpinned one lands at
            // firstIndex.
            if (tempBean.is_top == 1) {
                messageAdapter.addData(0, tempBean);
            } else {
                messageAdapter.addData(firstIndex, tempBean);
            }
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_fragment;
    }

    @Override
    public void setupContent() {
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.followed_list_fragment_set_color_scheme_resources);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.message_fragment_header_view, null);
        TextView titleView = headerView.findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.yalo_official_set_title, getString(R.string.app_name)));
        headerView.setVisibility(View.GONE);
        customerIcon = (ImageView) findView(R.id.custom);
        customerIcon.setOnClickListener(this);
        headerView.findViewById(R.id.layout_official).setOnClickListener(this);
        badgeView = BadgeUtils.createDrawableBadge(getContext(), headerView.findViewById(R.id.tv_official), null);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The icon fades back in when scrolling stops and shrinks away while dragging. The
                // settling state leaves it as it is.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    showView(customerIcon);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideView(customerIcon);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.clearMessages());
    }

    @Override
    public void onViewReady() {
        initMessageList();
        // The adapter must exist before the presenter is created, because presenter callbacks
        // write to it.
        recyclerView.setAdapter(messageAdapter);
        // The created object is not kept here; the presenter field is filled only through
        // setPresenter.
        new MessagePresenter(this);
    }

    public void initMessageList() {
        messageAdapter = new MessageAdapter();
        messageAdapter.setOnItemClickListener(new MessageFragment$2(this));
        messageAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            AnalyticsManager.getInstance().onEvent("msg_list_longclick");
            MessageListBean bean = (MessageListBean) adapter.getItem(position);
            popupWindow = DialogFactory.showListPopup(view, getResources().getStringArray(R.array.yalo_home_page_show_options_popup),
                    o -> {
                        AnalyticsManager.getInstance().onEvent("msg_list_delete_click");
                        presenter.remove(bean.aid);
                        // The list may have shrunk while the popup was open. The row is removed,
                        // and its unread count posted, only while the position still exists. The
                        // presenter delete is sent either way.
                        if (position < adapter.getData().size()) {
                            if (bean.unread > 0) {
                                // The event carries the row's unread count so listeners can lower
                                // their totals by it.
                                IndexEvent event = new IndexEvent();
                                event.index = bean.unread;
                                EventBus.getDefault().post(event);
                            }
                            adapter.remove(position);
                        }
                    });
            return true;
        });

        // The header stays hidden from setupContent until it is attached to the adapter here.
        messageAdapter.addHeaderView(headerView);
        headerView.setVisibility(View.VISIBLE);
        messageAdapter.setOnLoadMoreListener(() -> {
            // The page is advanced before the request. An init load resets it to 1.
            page += 1;
            presenter.selectMessage(page);
        }, recyclerView);
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed through the throttle; it alone decides whether handleClick runs.
        JoinPoint point = Factory.makeJP(onClickPoint, this, this, v);
        aspectClickThrottle(this, v, point, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) point);
    }

    @Override
    public void onMessagesLoaded(boolean init, MessageResponse response) {
        AnalyticsManager.getInstance().onEvent("msg_list_load_succeed");
        if (response == null) {
            return;
        }
        if (init) {
            page = 1;
            // Zero or a negative official count clears the badge.
            if (response.official > 0) {
                badgeView.setBadgeNumber(response.official);
            } else {
                badgeView.setBadgeNumber(0);
            }

            int unread = response.unread;
            messageAdapter.setNewData(response.list);
            // The activity badge is updated only when the host is YaloMain.
            if (getActivity() instanceof YaloMain) {
                ((YaloMain) getActivity()).updateMessageBadge(unread);
            }
        } else {
            if (getActivity() instanceof YaloMain) {
                ((YaloMain) getActivity()).updateMessageBadge(response.unread);
            }
            messageAdapter.addData(response.list);
        }

        // Load-more stays enabled only while the server reports a next page.
        if (response.nextPage) {
            messageAdapter.loadMoreComplete();
            messageAdapter.setEnableLoadMore(true);
        } else {
            messageAdapter.loadMoreEnd();
            messageAdapter.setEnableLoadMore(false);
        }
        saveResumeFlag(false);
    }

    @Override
    public void onCustomIdLoaded(CustomIdResponse response) {
        customerService = response;
    }

    @Override
    public void showLoading() {
        // Loading dismisses the options popup so a delete cannot act on a position from the old
        // data.
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        hideLoading();
        if (messageAdapter.isLoading()) {
            page -= 1;
            messageAdapter.loadMoreFail();
        }
        // An empty list means the failure was a load; otherwise the failure is counted as a delete
        // failure.
        if (messageAdapter.getData().isEmpty()) {
            AnalyticsManager.getInstance().onEvent("msg_list_load_failed");
        } else {
            AnalyticsManager.getInstance().onEvent("msg_list_delete_failed");
        }
    }

    @Override
    public void onMessagesCleared() {
        presenter.clearMessages();
    }

    @Override
    public void onSelectionChanged() {
        AnalyticsManager.getInstance().onEvent("msg_list_delete_succeed");
    }

    /**
     * The userDefine value is read at run time through the join point's method signature.
     */
    @MethodTag(userDefine = 1)
    private void gotoOfficial() {
        JoinPoint point = Factory.makeJP(gotoOfficialPoint, this, this);
        gotoOfficialAround(this, point, LoginCheckAspect.aspectOf(), (ProceedingJoinPoint) point);
    }

    // runs gotoOfficial only for a logged-in user, otherwise hands the tag's mode to the login flow
    public static final void gotoOfficialAround(MessageFragment fragment, JoinPoint point, LoginCheckAspect aspect,
            ProceedingJoinPoint proceedingPoint) {
        MethodSignature signature = (MethodSignature) proceedingPoint.getSignature();
        // If the method cannot be resolved from the signature, the official page opens without any
        // login check.
        if (signature != null && signature.getMethod() != null) {
            MethodTag annotation = signature.getMethod().getAnnotation(MethodTag.class);
            // Without MethodTag on gotoOfficial, a click on the official row does nothing.
            if (annotation == null) {
                return;
            }
            if (LoginManager.getInstance().isLoggedIn()) {
                openOfficial(fragment, proceedingPoint);
            } else {
                // A user who is not logged in is handed to the login flow with the tag's
                // userDefine value, and nothing opens.
                LoginManager.getInstance().handleUserDefine(annotation.userDefine());
            }
        } else {
            openOfficial(fragment, proceedingPoint);
        }
    }

    public static final void openOfficial(MessageFragment fragment, JoinPoint point) {
        Intent intent = new Intent(fragment.getContext(), YaloOfficial.class);
        // The official page receives the current official badge count as its unread value.
        intent.putExtra("unread", fragment.badgeView.getBadgeNumber());
        fragment.startActivity(intent);
        AnalyticsManager.getInstance().onEvent("msg_yofficial_click");
    }

    public void showView(View view) {
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 1f),
                PropertyValuesHolder.ofFloat("scaleX", 1f), PropertyValuesHolder.ofFloat("scaleY", 1f));
        anim.setDuration(400).start();
    }

    public void hideView(View view) {
        ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 0f),
                PropertyValuesHolder.ofFloat("scaleX", 0f), PropertyValuesHolder.ofFloat("scaleY", 0f))
                .setDuration(400).start();
    }

    // lets clicks through at most once per second unless the method is marked with SingleClick
    public static final void aspectClickThrottle(MessageFragment fragment, View v, JoinPoint point,
            SingleClickAspect aspect, ProceedingJoinPoint proceedingPoint) {
        // With the aspect disabled, every click goes straight through.
        if (!SingleClickAspect.isEnabled(aspect)) {
            handleClick(fragment, v, proceedingPoint);
            return;
        }
        boolean proceeded = false;
        try {
            Signature signature = proceedingPoint.getSignature();
            if (signature instanceof MethodSignature) {
                Method method = ((MethodSignature) signature).getMethod();
                boolean except;
                if (method != null && method.isAnnotationPresent(SingleClick.class)) {
                    except = true;
                } else {
                    except = false;
                }
                Logger.log("AOP", new Object[]{"the click method is except=" + except});
                if (except) {
                    Logger.log("AOP", new Object[]{"the click method is except, so proceed it"});
                    proceeded = true;
                    handleClick(fragment, v, proceedingPoint);
                    return;
                }
            }
            // The last click time is shared through SingleClickAspect. A click anywhere else
            // within 1000 ms also blocks this one.
            if (System.currentTimeMillis() - SingleClickAspect.getLastClickTime() >= 1000L) {
                SingleClickAspect.setLastClickTime(System.currentTimeMillis());
                proceeded = true;
                handleClick(fragment, v, proceedingPoint);
            } else {
                Logger.log("AOP", new Object[]{"throttle the click event, view id = "});
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("AOP", new Object[]{e.getMessage()});
            if (!proceeded) {
                handleClick(fragment, v, proceedingPoint);
            }
        }
    }

    public static final void handleClick(MessageFragment fragment, View v, JoinPoint point) {
        switch (v.getId()) {
            case R.id.custom: {
                // The customer service icon does nothing until onCustomIdLoaded has stored a
                // response.
                if (fragment.customerService != null) {
                    AnalyticsManager.getInstance().onEvent("message_click_to_customer_service");
                    LoginManager.getInstance().textChat(fragment.getContext(), true, fragment.customerService.uid,
                            fragment.customerService.name, fragment.customerService.head, 2);
                }
            }
            break;
            case R.id.layout_official:
                fragment.gotoOfficial();
                break;
        }
    }

    /**
     * Returns its argument so the call can be used as a value.
     */
    public static boolean setPendingLoad(MessageFragment fragment, boolean pendingLoad) {
        fragment.pendingLoad = pendingLoad;
        return pendingLoad;
    }

    public static String setPendingAid(MessageFragment fragment, String pendingAid) {
        fragment.pendingAid = pendingAid;
        return pendingAid;
    }

    public final void markConversationRead(String userId) {
        for (MessageListBean bean : messageAdapter.getData()) {
            // Only the first matching row is cleared, and the list refreshes only on a match.
            if (TextUtils.equals(bean.aid, userId)) {
                bean.unread = 0;
                messageAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
