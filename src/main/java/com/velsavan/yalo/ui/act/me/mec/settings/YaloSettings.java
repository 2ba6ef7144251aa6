/*
 * Runs the Android settings screen: it lists settings rows in a RecyclerView and acts on a tapped
 * row according to the row's integer type. initViews must run before initData, because initData
 * attaches the adapter to the RecyclerView that initViews looks up. initData builds a
 * SettingsPresenter, and this.presenter is filled only through setPresenter, which also asks it to
 * load the rows that showSettings then appends. File deletion runs inside Observables that are
 * handed to presenter.onCommentPosted and switched through RxSchedulers. After an environment
 * change the caches are cleared, then showLoginRequired clears the user, deletes stored files and
 * restarts the app from the splash screen.
 */
package com.velsavan.yalo.ui.act.me.mec.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lxj.xpopup.core.BasePopupView;
import com.valtano.source2.EnvironmentSwitchActivity;
import com.valtano.source2.EnvironmentSwitcher;
import com.xiaomai.environmentswitcher.bean.EnvironmentBean;
import com.xiaomai.environmentswitcher.bean.ModuleBean;
import com.xiaomai.environmentswitcher.listener.OnEnvironmentChangeListener;
import com.velsavan.yalo.R;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.model.SettingsListBean;
import com.velsavan.yalo.ui.act.YaloSplash;
import com.velsavan.yalo.ui.act.other.YaloFeedback;
import com.velsavan.yalo.uia.adapter.adapterc.SettingsAdapter;

import java.io.File;
import java.util.List;

import app.login.UserManager;
import app.ui.base.BaseToolbarActivity;
import app.network.gift.GiftResources;
import app.settings.mvp.SettingsPresenter;
import app.settings.mvp.SettingsPresenterContract;
import app.settings.mvp.SettingsView;
import app.net.rx.RxSchedulers;
import app.analytics.AnalyticsManager;
import app.util.core.MetaDataReader;
import app.misc.ui.FileUtils2;
import app.util.common.PreferenceUtils;
import app.widget.popup.PopupFactory;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

/**
 *setting
 */
public class YaloSettings extends BaseToolbarActivity implements SettingsView, BaseQuickAdapter.OnItemClickListener {

    public RecyclerView recyclerView;
    public SettingsAdapter adapter;
    public SettingsPresenterContract presenter;

    /**
     * The anonymous listeners use this accessor to read the presenter field when they fire, not
     * when they are built, so they see a presenter assigned later by setPresenter.
     */
    public static SettingsPresenterContract getPresenter(YaloSettings settings) {
        return settings.presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yalosettings_act;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // EnvironmentSwitcher is reached statically, so the listener added in initViews would
        // outlive this screen; this removes every registered listener, not just that one.
        EnvironmentSwitcher.removeAllOnEnvironmentChangeListener();
        presenter.onDestroy();
    }

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.setting_txt));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = findViewById(R.id.recycler_view);
        // An environment change drops the image, gift and audio caches off the main thread, then
        // logs out and restarts through showLoginRequired.
        EnvironmentSwitcher.addOnEnvironmentChangeListener(new OnEnvironmentChangeListener() {
            @Override
            public void onEnvironmentChanged(ModuleBean moduleBean, EnvironmentBean environmentBean, EnvironmentBean environmentBean1) {
                YaloSettings.getPresenter(YaloSettings.this).onCommentPosted(Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) {
                        // Any Throwable from the deletions is swallowed, so onNext(true) is always
                        // emitted and the logout step still follows.
                        try {
                            FileUtils2.delete(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/imgCache"));
                            FileUtils2.delete(new File(GiftResources.GIFT_DIR));
                            FileUtils2.delete(new File(YaloSettings.this.getCacheDir().getAbsolutePath() + File.separator + "audioCache"));
                        } catch (Throwable th) {
                        }
                        emitter.onNext(true);
                    }
                }).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean bool) {
                        YaloSettings.this.showLoginRequired();
                    }
                }));
            }
        });
    }

    @Override
    public void initData(Bundle bundle) {
        this.adapter = new SettingsAdapter();
        this.adapter.setOnItemClickListener(this);
        this.adapter.setListener(new SettingsAdapter.OnSettingChangedListener() {
            @Override // com.velsavan.yalo.uia.adapter.adapterc.SettingsAdapter.OnSettingChangedListener
            public void onSettingChanged(boolean z, SettingsListBean settingsListBean) {
                // Only rows of type 5 send switch changes on to the presenter; toggles on other
                // row types are ignored here.
                if (settingsListBean.type == 5) {
                    YaloSettings.getPresenter(YaloSettings.this).setSettingEnabled(z);
                }
            }
        });
        // recyclerView must already be set by initViews, or these calls fail on null.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        // The new instance is not stored here; this.presenter is assigned only in setPresenter.
        new SettingsPresenter(this);
    }

    @Override // app.settings.mvp.SettingsView
    public void showSettings(List<SettingsListBean> list) {
        // addData appends, so a second call adds rows after the existing ones instead of replacing
        // them.
        this.adapter.addData(list);
    }

    @Override // app.settings.mvp.SettingsView
    public void setPresenter(SettingsPresenterContract presenterContract) {
        this.presenter = presenterContract;
        // The presenter is stored before loadSettings runs, so callbacks that loadSettings
        // triggers can use it.
        this.presenter.loadSettings();
    }

    @Override // app.settings.mvp.SettingsView
    public void revertSwitch(boolean z) {
        // Stores the given value under the same preference key that onSwitchUpdated writes.
        PreferenceUtils.putBoolean("is_accept_host_call", z);
    }

    @Override // app.settings.mvp.SettingsView
    public void showLoginRequired() {
        // The user is cleared before the files are deleted and the process restarts.
        UserManager.getInstance().clearUser();
        PreferenceUtils.getBoolean(this, "is_skip", false);
        this.presenter.onCommentPosted(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // & evaluates both sides, so "callchat" is deleted even if deleting "income" fails. The
                // consumer ignores the value and restarts either way.
                emitter.onNext(Boolean.valueOf(FileUtils2.delete(new File(App.getInstance().getFilesDir(), "income")) & FileUtils2.delete(new File(App.getInstance().getFilesDir(), "callchat"))));
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean bool) {
                // restart the app from the splash screen in a fresh task
                Intent intent = new Intent(YaloSettings.this, YaloSplash.class);
                // NEW_TASK together with CLEAR_TASK starts the splash screen as the root of a
                // fresh task and finishes every activity above it; killing the process then makes
                // the app start clean.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                YaloSettings.this.startActivity(intent);
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        }));
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The tapped row is read from the adapter's data at the clicked position. Types 0, 1, 4,
        // 6, 7, 2 and 3 each have a branch; any other type does nothing.
        SettingsListBean settingsListBean = (SettingsListBean) baseQuickAdapter.getData().get(i);
        if (settingsListBean.type == 0) {
            // 0 is ConnectionResult.SUCCESS, so the store page opens only when Google Play
            // services are usable; otherwise Play services shows its error dialog.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == 0) {
                openMarket(this, getPackageName());
            } else {
                GoogleApiAvailability.getInstance().getErrorDialog(this, 11111, 2040).show();
            }
            AnalyticsManager.getInstance().onEvent("appsettings_rateus_click");
        } else if (settingsListBean.type == 1) {
            startActivity(new Intent(this, YaloAbout.class));
            AnalyticsManager.getInstance().onEvent("appsettings_about_click");
        } else if (settingsListBean.type == 4) {
            showLanguageDialog();
        } else if (settingsListBean.type == 6) {
            // This is the same cache clearing as an environment change, but afterwards it only
            // reloads the settings rows and does not log out.
            this.presenter.onCommentPosted(Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) {
                    try {
                        FileUtils2.delete(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/imgCache"));
                        FileUtils2.delete(new File(GiftResources.GIFT_DIR));
                        FileUtils2.delete(new File(YaloSettings.this.getCacheDir().getAbsolutePath() + File.separator + "audioCache"));
                    } catch (Throwable th) {
                    }
                    emitter.onNext(true);
                }
            }).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean bool) {
                    YaloSettings.getPresenter(YaloSettings.this).reloadSettings();
                }
            }));
        } else if (settingsListBean.type == 7) {
            EnvironmentSwitchActivity.launch(this);
        } else if (settingsListBean.type == 2) {
            AnalyticsManager.getInstance().onEvent("main_enter_search");
            YaloSearch.startActivity(this);
        } else if (settingsListBean.type == 3) {
            AnalyticsManager.getInstance().onEvent("nav_feedback_click");
            startActivity(new Intent(this, YaloFeedback.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row whenever the screen returns to the foreground; the null check covers
        // the time before initData creates the adapter.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override // app.settings.mvp.SettingsView
    public void onSwitchUpdated(boolean z) {
        PreferenceUtils.putBoolean("is_accept_host_call", z);
    }

    public final void showLanguageDialog() {
        // Builds the language dialog with a shadowed background that closes on a tap outside it.
        BasePopupView dialog = new SettingLanguageDialog(this);
        PopupFactory.PopupBuilder builder = new PopupFactory.PopupBuilder(this);
        Boolean enabled = true;
        builder.setDismissOnTouchOutside(enabled);
        builder.setHasShadowBg(enabled);
        builder.asCustom(dialog);
        dialog.show();
    }

    public static void openMarket(Context context, String str) {
        Uri parse = Uri.parse("market://details?id=" + str);
        Intent intent = new Intent("android.intent.action.VIEW", parse);
        // When the Play Store app is installed the intent is pinned to it; otherwise any app that
        // handles market URIs may open it.
        if (MetaDataReader.isPackageInstalled(context, "com.android.vending")) {
            intent.setPackage("com.android.vending");
        }
        try {
            // If no activity can handle the intent, the exception is only printed and the user
            // sees nothing.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

}
