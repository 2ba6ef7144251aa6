// Small replacement for the banner library com.youth.banner, 1.4 API (not served on Maven Central): Transformer, the page
// animations a Banner accepts (only the one the project uses). Written from the project's callers.
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    /** Pages stack: the incoming page slides over the one that stays in place. */
    public static final Class<? extends ViewPager.PageTransformer> Stack = StackTransformer.class;

    public static class StackTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // A page to the right of the current one is held in place under it.
            page.setTranslationX(position < 0 ? 0f : -page.getWidth() * position);
        }
    }
}
