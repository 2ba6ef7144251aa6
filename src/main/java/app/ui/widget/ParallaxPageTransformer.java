package app.ui.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ParallaxPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {

        if (position <= 0) { // [-Infinity,0]
            // This page is to the left of the center page or is the center page
            // Counteract the default slide transition
            view.setTranslationX(0f);

        } else if (position <= 1) { // (0,1]
            // Pages to the right shift left by a third of their offset, e.g. width 900 at position
            // 0.5 gives -150px.
            view.setTranslationX(-view.getWidth() * position / 3f);
        }

    }
}
