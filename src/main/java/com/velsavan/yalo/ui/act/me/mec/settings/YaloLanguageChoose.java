/*
 * Lets the user pick a language from a list loaded by a presenter, falling back to resource arrays
 * when loading fails. The view type from the intent picks the layout, title and list shape. Type 0
 * marks the current language and returns a different pick to the caller. Type 1 asks the presenter
 * to change the language and, once onLanguageSaved is called back, stores it in UserManager and
 * opens the main screen. The presenter reports back through showLanguages, getLanguageListFail,
 * showLoading, hideLoading and onLanguageSaved.
 */
package com.velsavan.yalo.ui.act.me.mec.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.LanguageListResponse;
import com.velsavan.yalo.ui.act.main.maina.YaloMain;
import com.velsavan.yalo.uia.adapter.adapterc.LanguageChooseListAdapter;
import com.velsavan.yalo.widgets.DialogFactory;

import java.util.ArrayList;
import java.util.List;

import app.settings.mvp.lists.LanguageListView;
import app.settings.mvp.lists.LanguagePresenter;
import app.settings.mvp.lists.LanguagePresenterContract;
import app.ui.base.BaseToolbarActivity;
import app.login.UserManager;
import app.ui.util.ScreenUtils;
import app.ui.util.ToastUtils;
import app.ui.common2.ViewUtils;
import app.ui.grid.GridSpacingItemDecoration;

/**
 * Language picker: view type 0 returns the choice as a result, view type 1 applies it and opens the main screen
 */
public class YaloLanguageChoose extends BaseToolbarActivity implements LanguageChooseListAdapter.OnLanguageSelectedListener, LanguageListView {
    public LanguageChooseListAdapter adapter;

    public int viewType; // 0 linear list returning the choice, 1 grid applying it

    public String currentLanguageCode;
    public String currentLanguageName;
    /**
     * Stays -1 when no item matches the current code, and then no row is preselected.
     */
    public int selectedIndex = -1;

    public LanguagePresenterContract presenter;
    /**
     * Created on the first showLoading call and reused on later ones.
     */
    public DialogFragment loadingDialog;

    /**
     * opens the picker for a result
     */
    public static void start(Activity activity, int viewType, int requestCode, String languageCode) {
        Intent intent = new Intent(activity, YaloLanguageChoose.class);
        intent.putExtra("language_view_type", viewType);
        intent.putExtra("current_language_code", languageCode);
        // For type 0, a pick that differs from languageCode comes back to this request code with
        // result code 2000 and the language_code and language_name extras.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * same as start, with the clear-task flag set
     */
    public static void startWithFlags(Activity activity, int viewType, int requestCode, String languageCode) {
        Intent intent = new Intent(activity, YaloLanguageChoose.class);
        intent.putExtra("language_view_type", viewType);
        intent.putExtra("current_language_code", languageCode);
        // CLEAR_TASK takes effect only together with NEW_TASK and removes the caller's task before
        // this screen starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        // viewType is set here as a side effect, and initData and the callbacks read it, so this
        // must run before them; a missing extra means type 0.
        viewType = getIntent().getIntExtra("language_view_type", 0);
        return viewType == 0 ? R.layout.act_language_list : R.layout.act_choose_lang;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // May be null when the caller passed none; then no item matches and no row is preselected.
        currentLanguageCode = getIntent().getStringExtra("current_language_code");
        if (viewType == 1) {
            setTitle(R.string.yalo_choose_lan);
        } else {
            setTitle(R.string.tx_language);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        RecyclerView rcv = findViewById(R.id.rcv);
        adapter = new LanguageChooseListAdapter(new ArrayList<>(), this, this);
        rcv.setAdapter(adapter);

        // The presenter field is assigned only in setPresenter; if nothing has called it, the null
        // check below skips loading and the list stays empty.
        new LanguagePresenter(this);
        if (viewType == 1) {
            rcv.setLayoutManager(new GridLayoutManager(this, 2));
            // Two columns, with spacing given in dp and converted to pixels for the device.
            rcv.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtils.dpToPx(22f), ScreenUtils.dpToPx(35f), false));
        } else {
            rcv.setLayoutManager(new LinearLayoutManager(this));
        }

        if (presenter != null) {
            presenter.loadLanguageList();
        }
    }

    @Override
    public void onLanguageSelected(String languageCode, String languageName) {
        if (viewType == 1) {
            // The pick is kept in the fields so onLanguageSaved can store this same code and name
            // once the presenter reports the save.
            currentLanguageCode = languageCode;
            currentLanguageName = languageName;
            presenter.changeLanguage(languageCode);
            return;
        }

        // same language selction not change
        if (TextUtils.equals(languageCode, currentLanguageCode)) {
            return;
        }
        currentLanguageCode = languageCode;
        currentLanguageName = languageName;

        Intent intent = new Intent();
        intent.putExtra("language_code", languageCode);
        intent.putExtra("language_name", languageName);
        setResult(2000, intent);
        finish();
    }

    @Override
    public void onLanguageSaved() {
        // Only type 1 reacts; in type 0 the pick has already been returned to the caller.
        if (viewType == 1) {
            UserManager.getInstance().setLanguageCode(currentLanguageCode);
            UserManager.getInstance().setLanguage(currentLanguageName);
            startActivity(new Intent(this, YaloMain.class));
            finish();
        }
    }

    @Override
    public void setPresenter(LanguagePresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLanguages(List<LanguageListResponse.LanguageInfo> data) {
        ToastUtils.ignoreToast("getLanguageListSuccess");
        ViewUtils.setVisibility(findViewById(R.id.ry_loading), View.GONE);
        // Styling runs before addData so each item already carries its background and item type,
        // and so selectedIndex is known before a row is preselected.
        applyItemStyles(data);
        if (adapter != null) {
            adapter.addData(data);
            if (viewType == 0 && selectedIndex != -1) {
                adapter.setSelectedPosition(selectedIndex);
            }
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            String tipStr = getResources().getString(R.string.sk_pub_loading);
            loadingDialog = DialogFactory.showProgress(this, tipStr);
        } else {
            // Later calls show the same fragment again, using the activity's class name as the
            // tag.
            loadingDialog.show(getSupportFragmentManager(), getLocalClassName());
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void getLanguageListFail() {
        ToastUtils.ignoreToast("getLanguageListFail");
        ViewUtils.setVisibility(findViewById(R.id.ry_loading), View.GONE);
        // The local arrays replace the failed load, so the screen still has a list to pick from.
        loadLocalLanguages();
    }

    /**
     * resolve item property
     */
    public final void applyItemStyles(List<LanguageListResponse.LanguageInfo> data) {
        TypedArray background = getResources().obtainTypedArray(R.array.languageBackground);
        for (int i = 0; i < data.size(); i++) {
            LanguageListResponse.LanguageInfo info = data.get(i);
            // Backgrounds are matched by position, falling back to bg_language_choose when that
            // entry gives no resource id.
            info.background = background.getResourceId(i, R.drawable.bg_language_choose);
            info.itemType = viewType;
            // Only type 0 records the match, since only the linear list preselects a row.
            if (TextUtils.equals(currentLanguageCode, info.languageCode) && viewType == 0) {
                selectedIndex = i;
            }
        }
        // Recycled once all ids are read; nothing reads from it afterwards.
        background.recycle();
    }

    /**
     * fallback local list if loading the list fails
     */
    public final void loadLocalLanguages() {
        String[] languageNames = getResources().getStringArray(R.array.language_list);
        // Names and codes are paired by index, so languageList must be at least as long as
        // language_list, or the loop throws ArrayIndexOutOfBoundsException.
        String[] languageCodes = getResources().getStringArray(R.array.languageList);
        TypedArray background = getResources().obtainTypedArray(R.array.languageBackground);
        List<LanguageListResponse.LanguageInfo> localData = new ArrayList<>();
        for (int i = 0; i < languageNames.length; i++) {
            LanguageListResponse.LanguageInfo info = new LanguageListResponse.LanguageInfo();
            info.languageName = languageNames[i];
            info.languageCode = languageCodes[i];
            info.itemType = viewType;
            info.background = background.getResourceId(i, R.drawable.bg_language_choose);
            // Unlike applyItemStyles, this records the match for both types, but only type 0 uses
            // it below.
            if (TextUtils.equals(info.languageCode, currentLanguageCode)) {
                selectedIndex = i;
            }
            localData.add(info);
        }
        background.recycle();
        if (adapter != null) {
            adapter.addData(localData);
            if (viewType == 0 && selectedIndex != -1) {
                adapter.setSelectedPosition(selectedIndex);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when setPresenter was never called; otherwise the presenter is told after
        // super.onDestroy.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
