/*
 * Shows the premium membership screen. The screen has a two-column grid of benefit tiles, a header
 * with the user name and expiry text, and a footer action button. It also has a bottom sheet for
 * choosing and requesting a price item. A ProfilePresenter handed in through setPresenter loads
 * the user info and prices and answers through the ProfileView callbacks, which rebuild the tiles
 * and refill priceItems. Opening the screen and showing the sheet both pass LoginCheckAspect
 * advice first. The YaloPremiumMember$ listener classes go through SingleClickAspect's shared
 * one-second throttle and reach this activity's state through the static accessors.
 */
package com.velsavan.yalo.ui.act.me.meb.premium;

import com.velsavan.yalo.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.model.LoginInfo;
import com.velsavan.yalo.model.PersonalInfoResponse;
import com.velsavan.yalo.model.PremiumItem;
import com.velsavan.yalo.model.PremiumWealData;
import com.velsavan.yalo.uia.adapter.adapterb.PremiumWealAdapter;
import com.velsavan.yalo.uia.adapter.adapterc.PremiumItemAdapter;
import com.velsavan.yalo.widgets.DialogFactory;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.profile.settings.ProfilePresenter;
import app.profile.settings.ProfileView;
import app.analytics.AnalyticsManager;
import app.client.core.ui.adapter.common.HeaderFooterAdapter;
import app.ui.base.BaseToolbarActivity;
import app.login.LoginCallback;
import app.login.LoginCheckAspect;
import app.login.LoginProvider;
import app.login.NoopLoginProvider;
import app.login.UserManager;
import app.meta.MethodTag;
import app.ui.util.ScreenUtils;
import app.ui.util.ToastUtils;
import app.ui.common2.ViewUtils;
import app.core.common.widget.recycler.decoration.SpaceItemDecoration;

/**
 * 个人会员界面
 */
public class YaloPremiumMember extends BaseToolbarActivity implements ProfileView {

    /**
     * Static join-point descriptors for the two login-guarded methods. They are filled once by
     * initJoinPoints, before any call can build a join point from them.
     */
    public static JoinPoint.StaticPart startActivityPoint;
    public static JoinPoint.StaticPart showBottomBuyDialogPoint;
    public ImageView closeImage;
    public RecyclerView wealRecyclerView;
    public TextView actionButton;
    public TextView expireTimeText;
    public TextView userName;
    public PremiumWealAdapter wealAdapter;
    public List<PremiumWealData> wealDatas;
    /**
     * The price adapter is built over this same list instance, so showPremiumItems refills it in
     * place instead of replacing it.
     */
    public List<PremiumItem> priceItems = new ArrayList<>();
    public PremiumItemAdapter priceAdapter;
    public RecyclerView priceRecyclerView;
    public TextView buyButton;
    public ProfilePresenter presenter;
    /**
     * Index into priceItems of the checked item. The sheet's item listener sets it, and the buy
     * listener reads it.
     */
    public int selectedIndex = 0;
    /**
     * Created by bindPhone and kept so that onActivityResult can forward the result to it. It is
     * null before bindPhone has run.
     */
    public NoopLoginProvider phoneBinder;

    static {
        initJoinPoints();
    }

    @MethodTag(userDefine = 1)
    public static void startActivity(Context context, String reason) {
        // This is a static method, so the join point has no this or target; context and reason
        // become its arguments.
        JoinPoint joinPoint = Factory.makeJP(startActivityPoint, null, null, context, reason);
        // The body runs only through the advice. Calling startActivityBody directly would
        // skip the login check.
        startActivityAround(context, reason, joinPoint, LoginCheckAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Private entry to the purchase sheet. The login check in showBottomBuyDialogAround runs
     * before showBottomBuyDialogBody builds anything.
     */
    @MethodTag(userDefine = 1)
    private void showBottomBuyDialog() {
        JoinPoint joinPoint = Factory.makeJP(showBottomBuyDialogPoint, this, this);
        showBottomBuyDialogAround(this, joinPoint, LoginCheckAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Called from the static initializer. Each join point records its method's name, declaring
     * type, parameter types and names, and return type.
     */
    public static void initJoinPoints() {
        Factory factory = new Factory("YaloPremiumMember.java", YaloPremiumMember.class);
        startActivityPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "startActivity", "com.velsavan.yalo.ui.act.me.meb.premium.YaloPremiumMember", "android.content.Context:java.lang.String", "context:reason", "", "void"), 73);
        showBottomBuyDialogPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "showBottomBuyDialog", "com.velsavan.yalo.ui.act.me.meb.premium.YaloPremiumMember", "", "", "", "void"), 185);
    }

    // Accessors used by the listener classes of this screen.
    public static int getSelectedIndex(YaloPremiumMember member) {
        return member.selectedIndex;
    }

    /**
     * Returns the value it stored, so the call can be used as an expression.
     */
    public static int setSelectedIndex(YaloPremiumMember member, int index) {
        member.selectedIndex = index;
        return index;
    }

    public static ProfilePresenter getPresenter(YaloPremiumMember member) {
        return member.presenter;
    }

    /**
     * Returns a raw List, so callers cast each element to PremiumItem.
     */
    public static List getPriceItems(YaloPremiumMember member) {
        return member.priceItems;
    }

    public static PremiumItemAdapter getPriceAdapter(YaloPremiumMember member) {
        return member.priceAdapter;
    }

    public static void startBindPhone(YaloPremiumMember member) {
        member.bindPhone();
    }

    /**
     * Lets YaloPremiumMember$3 start buyClick from outside the instance.
     */
    public static void performBuyClick(YaloPremiumMember member) {
        member.buyClick();
    }

    @Override
    public int getLayoutId() {
        return R.layout.yalo_premium_member;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // wealAdapter holds this list, so later fills have to change it in place rather than
        // reassign the field.
        wealDatas = new ArrayList<>();
        wealAdapter = new PremiumWealAdapter(wealDatas);
        HeaderFooterAdapter mHeaderFooterAdapter = new HeaderFooterAdapter<>(wealAdapter);
        // Two tiles per row. The RecyclerView shows the HeaderFooterAdapter wrapper, while the
        // header and footer views are added to wealAdapter.
        wealRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        View headerView = LayoutInflater.from(this).inflate(R.layout.yalo_premium_member_header_view, null);
        View footView = LayoutInflater.from(this).inflate(R.layout.yalo_premium_member_foot_view, null);
        // The child views are looked up on the inflated header and footer views themselves,
        // because those views are not yet attached to the activity's view tree.
        expireTimeText = headerView.findViewById(R.id.expire_time_text);
        userName = headerView.findViewById(R.id.user_name_2);
        actionButton = footView.findViewById(R.id.action_button_2);
        // The footer button starts the throttled buy flow through YaloPremiumMember$3.
        actionButton.setOnClickListener(new YaloPremiumMember$3(this));
        wealAdapter.addHeaderView(headerView);
        wealAdapter.addFooterView(footView);
        // wealRecyclerView is assigned in initViews, so initViews has to run before this method.
        wealRecyclerView.setAdapter(mHeaderFooterAdapter);
        // The instance is not stored here; the presenter field is assigned only in setPresenter.
        new PremiumPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 10001 are passed on, and only once bindPhone has created
        // phoneBinder.
        if (requestCode == 10001) {
            if (phoneBinder != null) {
                phoneBinder.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void initViews() {
        AnalyticsManager.getInstance().onEvent("premium_activity_create");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        wealRecyclerView = findViewById(R.id.weal_recycler_view);
    }

    public final void bindPhone() {
        // Shows the progress dialog before the flow starts. Only the failure callback hides it
        // here; the success path passes the token and phone number to presenter.updateValue.
        showLoading();
        phoneBinder = new NoopLoginProvider(this);
        phoneBinder.startLogin(new LoginCallback() {
            @Override
            public void onLoginSucceeded(LoginInfo loginInfo) {
                AnalyticsManager.getInstance().onEvent("vip_dialog_click_bind_phone");
                presenter.updateValue(loginInfo.token, loginInfo.phoneNumber);
            }

            @Override
            public void onLoginFailed(LoginProvider loginProvider, String errorMessage) {
                hideLoading();
            }
        });
    }

    public final void buildMemberDatas() {
        // Clears and refills the list in place so wealAdapter keeps seeing the same object.
        // Calling it twice still gives six tiles, not twelve.
        if (wealDatas == null) {
            wealDatas = new ArrayList<>();
        }
        wealDatas.clear();
        wealDatas.add(new PremiumWealData(R.drawable.yalo_premium_member_premium_weal_data_3, R.string.yalo_premium_member_premium_weal_data_5));
        wealDatas.add(new PremiumWealData(R.drawable.yalo_premium_member_premium_weal_data, R.string.yalo_premium_member_premium_weal_data_9));
        wealDatas.add(new PremiumWealData(R.drawable.yalo_premium_member_premium_weal_data_6, R.string.yalo_premium_member_premium_weal_data_2));
        wealDatas.add(new PremiumWealData(R.drawable.yalo_premium_member_premium_weal_data_8, R.string.yalo_premium_member_premium_weal_data_10));
        wealDatas.add(new PremiumWealData(R.drawable.yalo_premium_member_premium_weal_data_2, R.string.yalo_premium_member_premium_weal_data_8));
        wealDatas.add(new PremiumWealData(R.drawable.yalo_premium_member_premium_weal_data_10, R.string.yalo_premium_member_premium_weal_data));
    }

    @Override
    public void setPresenter(ProfilePresenter presenter) {
        this.presenter = presenter;
        // A logged-in user gets info and prices loaded at once. Otherwise only the expiry text is
        // hidden, and the presenter is kept for later calls.
        if (LoginManager.getInstance().isLoggedIn()) {
            refreshAfterLogin();
        } else {
            ViewUtils.setVisibility(expireTimeText, View.GONE);
        }
    }

    public final void refreshAfterLogin() {
        // Shows loading, then requests the user info and a reload. showPersonalInfo and showError
        // are the callbacks here that call hideLoading.
        showLoading();
        presenter.getMyInfo();
        presenter.reload();
    }

    @Override
    public void showPremiumItems(@NonNull List<PremiumItem> items) {
        AnalyticsManager.getInstance().onEvent("premium_get_price_success");
        // Refilled in place, so an adapter already built over this list in the sheet stays valid.
        // The first item starts checked.
        priceItems.clear();
        priceItems.addAll(items);
        if (items.size() > 0) {
            priceItems.get(0).isChecked = true;
        }
        // priceAdapter exists only after the sheet has been shown once. Until then, new items wait
        // in priceItems for the adapter built in showBottomBuyDialogBody.
        if (priceAdapter != null) {
            priceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a modal dialog with one content text and no title. Its two buttons go to
     * YaloPremiumMember$9, which dismisses it and opens the store, and to YaloPremiumMember$1,
     * which dismisses it and finishes the activity.
     */
    @Override
    public void clearItems() {
        View dialogView = View.inflate(this, R.layout.yalo_premium_member_dialog_view, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        alertDialog.show();
        // Because the dialog is not cancelable, back presses and outside taps do not close it;
        // only the two buttons below do.
        alertDialog.setCancelable(false);
        TextView title = dialogView.findViewById(R.id.title_2);
        TextView content = dialogView.findViewById(R.id.content_2);
        content.setText(getString(R.string.yalo_premium_member_set_text_5));
        title.setVisibility(View.GONE);
        dialogView.findViewById(R.id.yalo_premium_member_view_2).setOnClickListener(new YaloPremiumMember$9(this, alertDialog));
        dialogView.findViewById(R.id.yalo_premium_member_view).setOnClickListener(new YaloPremiumMember$1(this, alertDialog));
    }

    @Override
    public void showPersonalInfo(PersonalInfoResponse info) {
        hideLoading();
        ViewUtils.setVisibility(findViewById(R.id.set_visibility_3), View.VISIBLE);
        ViewUtils.setText(userName, UserManager.getInstance().getName());
        // Three tile sets are chosen from the VIP level L and isVip. L == -1, or isVip with L ==
        // 1, gives the six base tiles plus one. Otherwise, L == -2, or isVip with L == 2, gives
        // six plus four. Anything else gives the six base tiles alone. Example: L = 2 with isVip
        // true fails this test and takes the ten-tile branch, while L = 1 with isVip false gets
        // six.
        if (UserManager.getInstance().getVipLevel() != -1 && (!UserManager.getInstance().isVip() || UserManager.getInstance().getVipLevel() != 1)) {
            if (UserManager.getInstance().getVipLevel() != -2 && (!UserManager.getInstance().isVip() || UserManager.getInstance().getVipLevel() != 2)) {
                buildMemberDatas();
                setTitle(getString(R.string.yalo_premium_member_set_title_3));
            } else {
                buildMemberDatas();
                wealDatas.add(new PremiumWealData(R.drawable.yalo_premium_member_premium_weal_data_9, R.string.yalo_premium_member_premium_weal_data_6));
                wealDatas.add(new PremiumWealData(R.drawable.yalo_premium_member_premium_weal_data_7, R.string.yalo_premium_member_premium_weal_data_3));
                wealDatas.add(new PremiumWealData(R.drawable.yalo_premium_member_premium_weal_data_4, R.string.yalo_premium_member_premium_weal_data_7));
                wealDatas.add(new PremiumWealData(R.drawable.yalo_premium_member_premium_weal_data_5, R.string.yalo_premium_member_premium_weal_data_4));
                setTitle(getString(R.string.yalo_premium_member_set_title_2));
            }
        } else {
            buildMemberDatas();
            wealDatas.add(new PremiumWealData(R.drawable.yalo_premium_member_premium_weal_data_4, R.string.yalo_premium_member_premium_weal_data_7));
            setTitle(getString(R.string.yalo_premium_member_set_title));
        }
        // A single refresh after the list is complete covers all three branches.
        wealAdapter.notifyDataSetChanged();
        // The checks run in order: an invalid VIP level wins over isVip, isVip over free, and free
        // over premium. If none of them holds, both the button and the expiry text are hidden.
        if (UserManager.getInstance().isVipLevelInvalid()) {
            ViewUtils.setText(actionButton, getString(R.string.yalo_premium_member_set_text_3));
            ViewUtils.setVisibility(expireTimeText, View.VISIBLE);
            ViewUtils.setText(expireTimeText, getString(R.string.yalo_premium_member_set_text));
        } else if (UserManager.getInstance().isVip()) {
            ViewUtils.setVisibility(actionButton, View.GONE);
            // VIP users get no action button, and the expiry comes from mVipInfo.end.
            showExpireTime(info.mVipInfo.end);
        } else if (UserManager.getInstance().isFreeUser()) {
            ViewUtils.setText(actionButton, getString(R.string.yalo_premium_member_set_text_2));
            ViewUtils.setText(expireTimeText, getString(R.string.yalo_premium_member_set_text));
        } else if (UserManager.getInstance().isPremium()) {
            ViewUtils.setText(actionButton, getString(R.string.yalo_premium_member_set_text_6));
            showExpireTime(info.mPremiumInfo.end);
        } else {
            ViewUtils.setVisibility(actionButton, View.GONE);
            ViewUtils.setVisibility(expireTimeText, View.GONE);
        }
    }

    public final void showExpireTime(long timestamp) {
        // timestamp is in seconds. Multiplying by 1000 gives milliseconds, and the divisions turn
        // the remaining milliseconds into whole days, truncated toward zero. Example: an end 2.5
        // days ahead gives 2, and an end already past gives zero or a negative count.
        long remainingDay = (timestamp * 1000 - System.currentTimeMillis()) / 60 / 60 / 24 / 1000;
        ViewUtils.setVisibility(expireTimeText, View.VISIBLE);
        // More than 3650 days, about ten years, shows a fixed text instead of a count.
        if (remainingDay > 3650) {
            ViewUtils.setText(expireTimeText, getString(R.string.yalo_premium_member_set_text_7));
        } else {
            ViewUtils.setText(expireTimeText, getString(R.string.yalo_premium_member_set_text_4, remainingDay + ""));
        }
    }

    public final void buyClick() {
        // Users with an invalid VIP level are offered phone binding first. Everyone else goes to
        // the login-checked purchase sheet.
        if (UserManager.getInstance().isVipLevelInvalid()) {
            AnalyticsManager.getInstance().onEvent("click_to_active_premium_vip");
            DialogFactory.showVipBindPhoneDialog((Context) this, new DialogFactory.ConfirmListener() {
                @Override
                public void onConfirm() {
                    YaloPremiumMember.startBindPhone(YaloPremiumMember.this);
                }
            });
        } else {
            AnalyticsManager.getInstance().onEvent("premium_activity_buy");
            showBottomBuyDialog();
        }
    }

    @Override
    public void showToast(String message) {
        // Shows a fixed string resource instead of message, then reloads the user info when a
        // presenter exists.
        ToastUtils.showToastResource(R.string.yalo_premium_member_show_toast_resource);
        if (presenter != null) {
            presenter.getMyInfo();
        }
    }

    @Override
    public void showRetry() {
        // Counts a successful purchase, shows a fixed text and reloads the user info so the header
        // and tiles update.
        AnalyticsManager.getInstance().onEvent("premium_buy_success");
        ToastUtils.showToast(getString(R.string.yalo_premium_member_show_toast));
        presenter.getMyInfo();
    }

    @Override
    public void showError(int code, String message) {
        hideLoading();
    }

    @Override
    public void showLoading() {
        // The progress dialog is dismissed after 8000 ms even if hideLoading never runs.
        dismissDelayed(8000L, DialogFactory.showProgress(this, false));
    }

    @Override
    public void hideLoading() {
        // Looks up the dialog fragment tagged with this activity's local class name. If there is
        // none, it does nothing, so a second call is harmless.
        DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(getLocalClassName());
        if (fragment != null) fragment.dismiss();
    }

    public void dismissDelayed(long delayMillis, final DialogFragment fragment) {
        // The Runnable holds the fragment and dismisses it when the delay ends; a null fragment is
        // skipped.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragment != null) {
                    fragment.dismiss();
                }
            }
        }, delayMillis);
    }

    /**
     * The real work behind startActivity. It logs two events, the second with reason appended (a
     * reason of "banner" gives "enter_prem_banner"), then starts this activity from the given
     * context.
     */
    public static final void startActivityBody(Context context, String reason, JoinPoint joinPoint) {
        AnalyticsManager.getInstance().onEvent("enter_prem");
        AnalyticsManager.getInstance().onEvent("enter_prem_" + reason);
        Intent intent = new Intent(context, YaloPremiumMember.class);
        context.startActivity(intent);
    }

    // Runs the method only for a logged-in user; otherwise hands the tag's userDefine to the login flow.
    public static final void startActivityAround(Context context, String reason, JoinPoint thisJoinPoint, LoginCheckAspect aspectOf, ProceedingJoinPoint joinPoint) {
        // The cast holds because the join point built in startActivity comes from a method
        // signature.
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        if (signature != null && signature.getMethod() != null) {
            MethodTag methodTag = signature.getMethod().getAnnotation(MethodTag.class);
            // A method without MethodTag stops here, and the body never runs.
            if (methodTag == null) {
                return;
            }
            // When the user is not logged in, the body is skipped and the tag's userDefine, 1 for
            // startActivity, goes to LoginManager instead.
            if (LoginManager.getInstance().isLoggedIn()) {
                startActivityBody(context, reason, joinPoint);
            } else {
                LoginManager.getInstance().handleUserDefine(methodTag.userDefine());
            }
        } else {
            // If the Method cannot be resolved, the login check is skipped and the body runs
            // anyway.
            startActivityBody(context, reason, joinPoint);
        }
    }

    public static final void showBottomBuyDialogBody(YaloPremiumMember yaloPremiumMember, JoinPoint joinPoint) {
        AnalyticsManager.getInstance().onEvent("premium_show_bottom_buy_dialog");
        // Each call builds a fresh sheet and adapter and rebinds the priceRecyclerView,
        // closeImage, buyButton and priceAdapter fields to them.
        BottomSheetDialog dialog = new BottomSheetDialog(yaloPremiumMember);
        View dialogView = LayoutInflater.from(yaloPremiumMember).inflate(R.layout.yalo_premium_member_dialog_view_2, null);
        yaloPremiumMember.priceRecyclerView = dialogView.findViewById(R.id.price_recycler_view);
        yaloPremiumMember.closeImage = dialogView.findViewById(R.id.close_image);
        yaloPremiumMember.buyButton = dialogView.findViewById(R.id.buy_button);
        // The new adapter wraps the shared priceItems, so prices already loaded and their
        // isChecked marks show at once.
        yaloPremiumMember.priceAdapter = new PremiumItemAdapter(R.layout.yalo_premium_member_price_adapter, yaloPremiumMember.priceItems);
        yaloPremiumMember.priceRecyclerView.setLayoutManager(new LinearLayoutManager(yaloPremiumMember, RecyclerView.HORIZONTAL, false));
        // Adds 14 dp of spacing between the horizontally scrolling price items.
        yaloPremiumMember.priceRecyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPx(14.0F), false, false));
        yaloPremiumMember.priceRecyclerView.setAdapter(yaloPremiumMember.priceAdapter);
        // The close and buy listeners receive this sheet so they can dismiss it. The item listener
        // changes only the selection in the activity.
        yaloPremiumMember.closeImage.setOnClickListener(new YaloPremiumMember$4(yaloPremiumMember, dialog));
        yaloPremiumMember.priceAdapter.setOnItemClickListener(new YaloPremiumMember$6(yaloPremiumMember));
        yaloPremiumMember.buyButton.setOnClickListener(new YaloPremiumMember$7(yaloPremiumMember, dialog));
        dialog.setContentView(dialogView);
        dialog.show();
    }

    // Runs the method only for a logged-in user; otherwise hands the tag's userDefine to the login flow.
    public static final void showBottomBuyDialogAround(YaloPremiumMember yaloPremiumMember, JoinPoint thisJoinPoint, LoginCheckAspect aspectOf, ProceedingJoinPoint joinPoint) {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        if (signature != null && signature.getMethod() != null) {
            MethodTag methodTag = signature.getMethod().getAnnotation(MethodTag.class);
            // Without a MethodTag, the sheet is not shown at all.
            if (methodTag == null) {
                return;
            }
            if (LoginManager.getInstance().isLoggedIn()) {
                showBottomBuyDialogBody(yaloPremiumMember, joinPoint);
            } else {
                // A logged-out user gets the login flow with userDefine 1 instead of the sheet.
                LoginManager.getInstance().handleUserDefine(methodTag.userDefine());
            }
        } else {
            // When the Method cannot be resolved, the sheet is shown without a login check.
            showBottomBuyDialogBody(yaloPremiumMember, joinPoint);
        }
    }
}
