package com.velsavan.yalo;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.velsavan.yalo.widgets.viewc.LocationImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The pinned resource ids keep their values: layouts inflate and views are found by them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    @Test
    public void literalLayoutAndViewIdsResolve() {
        Context context = RuntimeEnvironment.getApplication();
        // LocationImageView inflates its layout 2131493002
        LocationImageView locationImage = new LocationImageView(context);
        assertNotNull(locationImage.getImageView());
        assertSame(locationImage, locationImage.getImageView().getParent().getParent());
        // BannerViewHolder's layout 2131492961 and its image view 2131296847
        View banner = LayoutInflater.from(context).inflate(2131492961, null);
        assertTrue(banner.findViewById(2131296847) instanceof ImageView);
        assertTrue(banner.findViewById(2131296856) instanceof ImageView);
    }
}
