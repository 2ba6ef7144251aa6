/*
 * Shows a centered popup that lists the app languages from two resource arrays, with the saved
 * language preselected. It also has a done button whose listener applies the choice. The adapter
 * reports each pick through onLanguageSelected, which only records the code in selectedCode;
 * nothing is saved until the done button's listener runs.
 */
package com.velsavan.yalo.ui.act.me.mec.settings;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.CenterPopupView;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.SettingLanguageBean;
import com.velsavan.yalo.uia.adapter.adapterc.SettingLanguageListAdapter;

import java.util.ArrayList;
import java.util.List;

import app.util.common.PreferenceUtils;
import app.ui.common2.ViewUtils;

public class SettingLanguageDialog extends CenterPopupView implements SettingLanguageListAdapter.OnLanguageSelectedListener {
    public RecyclerView recyclerView;
    /**
     * Null until the adapter calls onLanguageSelected; the done listener compares it with the
     * saved code and stores it when they differ.
     */
    public String selectedCode;
    public SettingLanguageDialog(@NonNull Context context) {
        super(context);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ViewUtils.setOnClickListener(findViewById(R.id.btn_kid_mod_done), new SettingLanguageDialog$1(this));
        initLanguageList();
    }

    public final void initLanguageList() {
        // Names and codes are paired by index, so the code array must be at least as long as the
        // name array, or the loop throws ArrayIndexOutOfBoundsException.
        String[] lngName=getResources().getStringArray(R.array.languageNames);
        String[] lngCode=getResources().getStringArray(R.array.languageCodes);

        String selectLanguage= PreferenceUtils.getString2("setting_language_code", null);
        // Stays 0 when no code is saved or none matches, so the first row is preselected; for
        // example, a saved code at index 2 selects row 2.
        int selectIndex=0;
        List<SettingLanguageBean> data = new ArrayList<>();
        for(int i=0;i<lngName.length;i++){
            SettingLanguageBean settingLanguageBean=new SettingLanguageBean();
            settingLanguageBean.languageName=lngName[i];
            settingLanguageBean.languageCode=lngCode[i];
            data.add(settingLanguageBean);
            // Preselect the language that is currently saved
            if(TextUtils.equals(selectLanguage,settingLanguageBean.languageCode)){
                selectIndex=i;
            }
        }
        SettingLanguageListAdapter settingLanguageListAdapter=new SettingLanguageListAdapter(data,getContext(),this );
        recyclerView.setAdapter(settingLanguageListAdapter);
        settingLanguageListAdapter.setSelectedPosition(selectIndex);
    }

    @Override
    public void onLanguageSelected(String languageCode, String languageName) {
        // Only remembers the pick; the done button decides whether it differs from the saved code.
        selectedCode=languageCode;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_language_setting;
    }

}
