/*
 * Shows a picker of the countries found in the available locales, named in English, and returns
 * the tapped one's code and name with result code 10000. initViews fills the list and then builds
 * the indexer and list adapter over it, and initData attaches the click listener to that adapter,
 * so initViews must run first. The bubble scroller and the RecyclerView drive each other: a
 * section tap or scroller drag jumps the list, and manual list scrolling moves the scroller's
 * highlight. The scrollingProgrammatically flag keeps a jump from feeding back into the highlight.
 */
package com.velsavan.yalo.ui.act.other;

import com.velsavan.yalo.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cdflynn.android.library.scroller.BubbleScroller;

import com.velsavan.yalo.model.CountryBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import cdflynn.android.library.scroller.ScrollerListener;

import app.ui.util.DeviceInfo;
import app.ui.base.BaseToolbarActivity;
import app.client.core.widget.util.base.BaseAdapter2;

public class YaloChooseCountry extends BaseToolbarActivity {
    public app.home.adapter.CountryIndexer indexAdapter;
    public app.home.adapter.CountryListAdapter countryAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * Set true whenever the scroller moves the list; the next onScrolled clears it instead of
     * updating the highlight. It starts true, so the first scroll event after setup is skipped as
     * well.
     */
    public boolean scrollingProgrammatically = true;
    public BubbleScroller bubbleScroller;
    public RecyclerView recyclerView;
    /**
     * Both callbacks jump to the first row of the section numbered by linesVisible; the completion
     * fraction is not used.
     */
    public final ScrollerListener scrollerListener = new ScrollerListener() {
        @Override
        public void onSectionClicked(int linesVisible) {
            getRecyclerView().smoothScrollToPosition(getIndexAdapter().getSectionPosition(linesVisible));
            // smoothScrollToPosition only starts the scroll, so the flag set here is already in
            // place when onScrolled fires.
            scrollingProgrammatically = true;

        }

        @Override
        public void onScrollChanged(float completion, int linesVisible) {
            getRecyclerView().smoothScrollToPosition(getIndexAdapter().getSectionPosition(linesVisible));
            scrollingProgrammatically = true;

        }

    };
    /**
     * onItemClick looks up tapped positions directly in this list.
     */
    public List<CountryBean> countries = new ArrayList<>();
    public Set<String> countryCodes = new HashSet<>();

    @Override
    public int getLayoutId() {
        return R.layout.yalo_choose_country;
    }


    @Override
    public void initViews() {
        // Must run before the adapters below are built, since they are given this list.
        loadCountries();
        bubbleScroller = (BubbleScroller) findViewById(R.id.bubble_scroller);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_2);
        setTitle(this.getString(R.string.yalo_choose_country_set_title));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        indexAdapter = new app.home.adapter.CountryIndexer(countries);
        countryAdapter = new app.home.adapter.CountryListAdapter(this, countries, indexAdapter);
        layoutManager = new LinearLayoutManager(this);
        bubbleScroller.setSectionScrollAdapter(indexAdapter);
        bubbleScroller.setScrollerListener(scrollerListener);
        bubbleScroller.setRtl(DeviceInfo.isArabic());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(countryAdapter);
        // Highlights the first section before any scrolling has happened.
        bubbleScroller.showSectionHighlight(0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isScrollingProgrammatically()) {
                    scrollingProgrammatically = false;
                    return;
                }
                // Uses the first fully visible row; when none is fully visible this is
                // RecyclerView.NO_POSITION (-1), passed to the indexer as is.
                final int position = getLayoutManager().findFirstCompletelyVisibleItemPosition();
                getBubbleScroller().showSectionHighlight(getIndexAdapter().getSectionIndexForPosition(position));
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        countryAdapter.setListener(new BaseAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position indexes countries directly.
                final CountryBean country = countries.get(position);

                Intent intent = new Intent();
                intent.putExtra("country_code", country.getCountryCode());
                intent.putExtra("country_name", country.getCountryName());
                setResult(10000, intent);
                finish();
            }
        });
    }

    /**
     * Builds one entry per distinct country code across all available locales, in locale order,
     * keeping a code only when both it and its English display name are non-empty. For example,
     * en_US and es_US both give code US, and only the first one seen is added.
     */
    public final void loadCountries() {
        countryCodes.clear();
        if (countries != null) {
            countries.clear();
        }
        for (Locale locale : Locale.getAvailableLocales()) {
            if (locale != null) {
                String code = locale.getCountry();
                String convertValue = locale.getDisplayCountry(Locale.ENGLISH);
                // The code is recorded even when the entry is then skipped for an empty name, so a
                // later locale with the same code is not added either.
                final boolean added = countryCodes.add(code); // add(...) is true if new country code found
                if (!"".equals(convertValue)) {
                    if (added && !code.equals("")) {
                        final CountryBean country = new CountryBean();
                        country.setCountryName(convertValue);
                        country.setCountryCode(code);
                        countries.add(country);
                    }
                }
            }
        }
    }

    private app.home.adapter.CountryIndexer getIndexAdapter() {
        return indexAdapter;
    }

    private LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    private boolean isScrollingProgrammatically() {
        return scrollingProgrammatically;
    }

    private BubbleScroller getBubbleScroller() {
        return bubbleScroller;
    }

    private RecyclerView getRecyclerView() {
        return recyclerView;
    }

}
