/*
 * Centered popup that lists languages, keeps the user's pick and lets the submit listener in
 * LanguageChooseDialog$1 act on it. onCreate builds the list around an empty adapter, wires the
 * submit button and creates a LanguagePresenter. The presenter field is filled only through
 * setPresenter, and the list is requested only if that has happened by the time the null check
 * runs. Items arrive through showLanguages, or through loadDefaultLanguages after
 * getLanguageListFail. Selections from the adapter reach the two selected fields through
 * onLanguageSelected.
 */
package com.velsavan.yalo.ui.act.me.mec.settings.lan;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.CenterPopupView;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.LanguageListResponse;
import com.velsavan.yalo.uia.adapter.adapterc.LanguageChooseListAdapter;

import java.util.ArrayList;
import java.util.List;

import app.settings.mvp.lists.LanguageListView;
import app.settings.mvp.lists.LanguagePresenter;
import app.settings.mvp.lists.LanguagePresenterContract;
import app.ui.common2.ViewUtils;

public class LanguageChooseDialog extends CenterPopupView implements LanguageListView, LanguageChooseListAdapter.OnLanguageSelectedListener {
    public LanguageChooseListAdapter adapter;
    public View loadingView;
    public LanguagePresenterContract presenter;
    public String selectedLanguageName;
    public String selectedLanguageCode;

    public LanguageChooseDialog(@NonNull Context context) {
        super(context);
    }

    // 供提交按钮的点击监听读取
    public static LanguagePresenterContract getPresenter(LanguageChooseDialog dialog) {
        return dialog.presenter;
    }

    public static String getSelectedLanguageName(LanguageChooseDialog dialog) {
        return dialog.selectedLanguageName;
    }

    public static String getSelectedLanguageCode(LanguageChooseDialog dialog) {
        return dialog.selectedLanguageCode;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dilog_language_choose;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loadingView = findViewById(R.id.loadingView);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty and gets its rows later, from showLanguages or
        // loadDefaultLanguages; this dialog receives its selection callbacks.
        adapter = new LanguageChooseListAdapter(new ArrayList<>(), getContext(), this);
        rv.setAdapter(adapter);
        // 默认选中第一项
        adapter.setSelectedPosition(0);
        // 提交按钮点击事件
        ViewUtils.setOnClickListener(findViewById(R.id.submit), new LanguageChooseDialog$1(this));
        // The new presenter is not stored here. If setPresenter was not called during this
        // construction, presenter stays null and no list is ever requested.
        new LanguagePresenter(this);
        if (presenter != null) {
            presenter.loadLanguageList();
        }
    }

    @Override
    public void setPresenter(LanguagePresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLanguages(List<LanguageListResponse.LanguageInfo> list) {
        ViewUtils.setVisibility(loadingView, View.GONE);
        // Every item is marked as type 2 before it is added; a null list would throw here.
        for (LanguageListResponse.LanguageInfo info : list) {
            info.itemType = 2; // 设置为语言项类型
        }
        if (adapter != null) {
            adapter.addData(list);
        }
    }

    @Override
    public void getLanguageListFail() {
        ViewUtils.setVisibility(loadingView, View.GONE);
        loadDefaultLanguages();
    }

    /**
     * Fallback list built from two parallel resource arrays, pairing names[i] with codes[i]. The
     * loop runs over names.length, so codes must be at least as long or indexing throws; for
     * example, 3 names and 3 codes give 3 items.
     */
    public final void loadDefaultLanguages() {
        String[] names = getResources().getStringArray(R.array.counties);
        String[] codes = getResources().getStringArray(R.array.counties_value);
        
        List<LanguageListResponse.LanguageInfo> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            LanguageListResponse.LanguageInfo info = new LanguageListResponse.LanguageInfo();
            info.languageName = names[i];
            info.languageCode = codes[i];
            info.itemType = 2;
            list.add(info);
        }
        LanguageListResponse resp = new LanguageListResponse();
        resp.list = list;

        if (adapter != null) {
            adapter.addData(list);
        }
    }

    @Override
    public void onLanguageSelected(String code, String name) {
        // Submit saves these values; while the code is still null or empty, submit only dismisses
        // the dialog.
        this.selectedLanguageCode = code;
        this.selectedLanguageName = name;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onLanguageSaved() {
        // Once the language is saved, the presenter is released.
        destroyPresenter();
    }

    /**
     * Does nothing when no presenter was ever set.
     */
    public void destroyPresenter() {
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
