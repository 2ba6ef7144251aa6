/*
 * Sorts countries by the first character of their names and groups each run sharing that character
 * into a Section for a section scroller. The constructor runs buildSections, which fills both
 * public lists. The lookups then scan the sections in order, each covering positions from its
 * index up to index plus weight.
 */
package app.home.adapter;

import com.velsavan.yalo.model.CountryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.client.core.ui.adapter.common.Section;
import cdflynn.android.library.scroller.SectionScrollAdapter;

public class CountryIndexer implements SectionScrollAdapter {
    public List<CountryBean> countries;
    public List<Section> sections;

    public CountryIndexer(List<CountryBean> listCountries) {
        buildSections(listCountries);
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    public int getSectionPosition(int index) {
        return sections.get(index).getIndex();
    }

    public Section getSectionForPosition(int position) {
        // With no sections this returns null, while getSectionIndexForPosition returns -1 for the
        // same case.
        if (sections.size() == 0) {
            return null;
        }
        for (Section section : sections) {
            if (position < (section.getIndex() + section.getWeight()))
                return section;
        }
        // Positions past the end of every section fall back to the last one.
        return sections.get(sections.size() - 1);
    }

    public int getSectionIndexForPosition(int position){

        for(int num = 0; num < sections.size(); num++){

            Section section = sections.get(num);
            if (position < (section.getIndex() + section.getWeight())) {
                return num;
            }
        }
        return sections.size() - 1;
    }

    @Override
    public String getSectionName(int index) {
        return sections.get(index).getTitle();
    }

    public final void buildSections(List<CountryBean> listCountry) {
        // countries is the caller's list itself, so the sort below reorders the caller's list too.
        countries = listCountry;
        sections = new ArrayList<>();

        Collections.sort(countries, new Comparator<CountryBean>() {
            @Override
            public int compare(CountryBean lhs, CountryBean rhs) {
                // Only the first character is compared, and Collections.sort is stable, so names
                // sharing an initial keep their incoming order. An empty name throws
                // StringIndexOutOfBoundsException here.
                return lhs.getCountryName().substring(0, 1).compareTo(rhs.getCountryName().substring(0, 1));
            }
        });

        String lastSection = null;
        int length = 0;

        for (int i = 0; i < countries.size(); i++) {
            String nowSection = countries.get(i).getCountryName().substring(0, 1);
            if (lastSection == null) {
                lastSection = nowSection;
            }
            if (lastSection.compareTo(nowSection) == 0) {
                length++;
            } else {
                // A run ends when the initial changes, and it starts at i minus its length. For
                // Austria, Belgium, Brazil, Chile, i=1 adds (0, A, 1) and i=3 adds (1, B, 2).
                sections.add(new Section(i - length, lastSection, length));
                lastSection = nowSection;
                length = 1;
            }
        }
        // The last group is only closed here, after the loop
        if (lastSection != null) {
            // Adds the last run, (3, C, 1) in that example; an empty list leaves lastSection null
            // and adds nothing.
            sections.add(new Section(countries.size() - length, lastSection, length));
        }
    }

    @Override
    public int getSectionType(int position) {
        // Every position reports the same type, 1.
        return 1;
    }
}
