/*
 * Displays a searchable, alphabetically sorted list of countries with their flags and
 * international dialling codes, and returns the one the user taps. initViews wires the back and
 * row listeners and connects the search box to the adapter's filter. It then shows a loading
 * dialog, and after a 500 ms timer it builds the list from the regions the phone-number library
 * supports, sorts it and hands it to the adapter. The timer's subscription is kept in disposables,
 * so onDestroy can cancel it. Callers open the picker through launch and read the chosen bean from
 * the result.
 */
package com.velsavan.yalo.ui.act.me.mea.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.CountryChooseBean;
import com.velsavan.yalo.uia.adapter.CountryChooseAdapter;
import com.velsavan.yalo.widgets.DialogFactory;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.ui.util.TimerObservables;
import app.ui.util.DeviceInfo;
import app.ui.common2.ViewUtils;
import app.misc.ui.TextDrawables;
import app.ui.base.BaseToolbarActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class YaloCountryChoose extends BaseToolbarActivity {

    public RecyclerView recyclerView;

    public CountryChooseAdapter adapter;

    /**
     * Holds the delayed load subscription, so that destroying the activity stops the callback from
     * touching views afterwards.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * This list is filled in place by loadCountries and then given to the adapter. It starts
     * empty, which is what triggers the first load.
     */
    public List<CountryChooseBean> countryList = new ArrayList<>();

    public DialogFragment dialogFragment;

    @Override
    public void onDestroy() {

        super.onDestroy();

        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {

        return R.layout.ac_yalo_country_choose;
    }

    @Override
    public void initViews() {

        ViewUtils.setOnClickListener(findViewById(R.id.iv_back), new BackClickListener(this));

        recyclerView = findViewById(R.id.recycler_country_choose);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new CountryChooseAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener(this));

        EditText editSearch = findViewById(R.id.edit_filter);
        View ivCloseSearch = findViewById(R.id.iv_close_search);

        // Each keystroke hands the current text to the adapter's filter. The narrowing of rows
        // happens inside CountryChooseAdapter.
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The close icon is shown only when the field loses focus while empty. Gaining focus, or
        // leaving text in the field, hides it.
        editSearch.setOnFocusChangeListener((v, hasFocus) -> {

            if (!hasFocus && TextUtils.isEmpty(editSearch.getText())) {

                ViewUtils.setVisibility(ivCloseSearch, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(ivCloseSearch, View.GONE);
            }

        });

        showDialog();
        // Loads the country list shortly after the loading dialog is shown
        disposables.add(TimerObservables.timer(500L)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {

                        // The list is empty when the timer fires for the first time, so loading
                        // runs. The dialog is dismissed in either case.
                        if (countryList.isEmpty()) {
                            loadCountries();
                            adapter.setNewData(countryList);
                        }

                        dismissDialog();
                    }
                }));

    }

    /**
     * Sorting uses a Collator for the device language instead of raw character codes, so accented
     * or non-Latin names sort by locale rules. A new Collator is fetched for each comparison.
     */
    public final void sortCountries(List<CountryChooseBean> countries) {
        final Locale locale = new Locale(DeviceInfo.getLocale());
        Collections.sort(countries, new Comparator<CountryChooseBean>() {
            @Override
            public int compare(CountryChooseBean bean1, CountryChooseBean bean2) {

                return Collator.getInstance(locale).compare(bean1.countryName, bean2.countryName);
            }
        });
    }


    public final void loadCountries() {

        // The list is cleared first, so repeated calls rebuild it rather than append duplicates.
        if (countryList != null) {
            countryList.clear();
        }

        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

        Set<String> supportedRegions = phoneNumberUtil.getSupportedRegions();

        for (String region : supportedRegions) {

            Locale locale = new Locale(DeviceInfo.getLocale(), region);
            // The no-argument getDisplayCountry names the region in the default display locale,
            // not in the language passed to this Locale.
            String name = locale.getDisplayCountry();

            // For a region such as "FR", this gives 33.
            int countryCode = phoneNumberUtil.getCountryCodeForRegion(region);

            CountryChooseBean countryChooseBean = new CountryChooseBean();
            countryChooseBean.countryPhoneCode = countryCode;
            countryChooseBean.countryName = name + "";
            countryChooseBean.countryCode = locale.getCountry();
            // The flag is looked up by name, for example "flag_fr" for region FR.
            countryChooseBean.nationalFlagRes = TextDrawables.getDrawableIdByName(this, "flag_" + locale.getCountry().toLowerCase(Locale.ROOT));

            countryList.add(countryChooseBean);
        }

        sortCountries(countryList);
    }

    public static void launch(Activity activity) {

        Intent intent = new Intent(activity, YaloCountryChoose.class);
        // Request code 1080 pairs with the 2080 result that ItemClickListener sets.
        activity.startActivityForResult(intent, 1080);
    }


    public final void showDialog() {

        // The loading dialog is created once and reused on later calls, so only one instance
        // exists per activity.
        if (dialogFragment == null) {
            dialogFragment = DialogFactory.createLoadingDialog(YaloCountryChoose.this, getResources().getString(R.string.txt_load_data));
            dialogFragment.show(getSupportFragmentManager(), getLocalClassName());
        } else {
            dialogFragment.show(getSupportFragmentManager(), getLocalClassName());
        }

    }

    public final void dismissDialog() {
        // This is a no-op if showDialog was never called.
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

}
