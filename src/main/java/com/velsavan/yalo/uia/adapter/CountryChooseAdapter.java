/*
 * Provides a country picker list that narrows as the user types. Each row shows the country name,
 * its phone code through a string format and its flag. getFilter creates one CountryFilter on
 * first use, holding the list returned by getData at that moment. Filtering does a
 * case-insensitive substring match on trimmed names. Publishing installs the matches as the
 * adapter's data and redraws the list.
 */
package com.velsavan.yalo.uia.adapter;

import android.text.TextUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.CountryChooseBean;

import java.util.ArrayList;
import java.util.List;

import app.ui.common2.ViewUtils;

public class CountryChooseAdapter extends BaseQuickAdapter<CountryChooseBean, BaseViewHolder> implements Filterable {

    public CountryFilter filter = null;

    public CountryChooseAdapter() {
        super(R.layout.mo_country_choose_item);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // Built once from the data current at the first call. Later queries always search that
            // same list, not the results of an earlier query.
            filter = new CountryFilter(getData());
        }
        return filter;
    }

    @Override
    public void convert(BaseViewHolder helper, CountryChooseBean item) {
        ViewUtils.setText((TextView) helper.getView(R.id.nationalNameTv), item.countryName);
        // The numeric phone code is turned into a string by appending "" before it fills the
        // mo_national_phone_code format.
        ViewUtils.setText((TextView) helper.getView(R.id.nationalPhoneCodeTv), mContext.getString(R.string.mo_national_phone_code, item.countryPhoneCode + ""));
        ViewUtils.setImageResource((ImageView) helper.getView(R.id.nationalFlagIv), item.nationalFlagRes);
    }

    public class CountryFilter extends Filter {
        //存放原始数据
        public List<CountryChooseBean> countries = new ArrayList<>();

        public CountryFilter(List<CountryChooseBean> list) {
            countries = list;
        }

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the whole source list, which restores every country.
            if (TextUtils.isEmpty(charSequence)) {
                results.values = countries;
                results.count = countries.size();
            } else {
                List<CountryChooseBean> nList = new ArrayList<>();
                for (CountryChooseBean b : countries) {
                    // Both the name and the query are trimmed and lowercased. For example, the
                    // query " Fra" becomes "fra" and matches "France" but not "Spain".
                    if (!(b.countryName.trim().toLowerCase().contains(charSequence.toString().trim().toLowerCase()))) {
                        continue;
                    }
                    nList.add(b);
                }
                results.values = nList;
                results.count = nList.size();
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The matched list replaces the adapter's data, and notifyDataSetChanged then redraws
            // every row.
            setNewData((List) filterResults.values);
            notifyDataSetChanged();
        }

    }
}
