/*
 * Shows a swipeable pager of banner images taken from a UserInfoResponse and keeps the title set
 * to "position of count". start packs the response and a starting index into the intent. initViews
 * unpacks them, builds a BannerPagerAdapter over the banner list, jumps to the index and then
 * tracks page changes. The index and the list are kept in fields that the page listener reads back
 * through the two static accessors.
 */
package com.velsavan.yalo.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.ViewPager;

import app.client.core.ui.adapter.common.ViewFactory;
import app.client.core.ui.adapter.factory.HolderFactoryProvider;
import app.banner.pager.BannerPagerAdapter;
import app.banner.pager.BannerViewFactory;
import app.ui.base.BaseToolbarActivity;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.BannerListBean;
import com.velsavan.yalo.model.UserInfoResponse;

import java.util.List;

public class YaloAlbumBrowserActivity extends BaseToolbarActivity {

    /**
     * Zero-based index of the shown page; it starts from the intent and is updated on every page
     * selection.
     */
    public int mCurrentPosition;
    public List<BannerListBean> mBanners;
    public BannerPagerAdapter pagerAdapter;

    /**
     * Static accessors through which the anonymous page listener reads the index and list for its
     * title.
     */
    public static int currentPositionOf(YaloAlbumBrowserActivity activity) {
        return activity.mCurrentPosition;
    }

    public static List bannersOf(YaloAlbumBrowserActivity activity) {
        return activity.mBanners;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.yalo_al_bw_layout;
    }

    @Override
    public void initViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        Intent intent = getIntent();
        this.mCurrentPosition = intent.getIntExtra("album_current_position", 0);
        // The intent must carry a UserInfoResponse under "album_data"; its bannerList backs both
        // the adapter and the title count.
        this.mBanners = ((UserInfoResponse) intent.getSerializableExtra("album_data")).bannerList;
        // Example: index 0 with 5 banners passes "1" and "5" to the progress string, because the
        // title counts from one.
        setTitle(getString(R.string.common_image_browser_progress_text, new Object[]{String.valueOf(this.mCurrentPosition + 1), String.valueOf(this.mBanners.size())}));
        this.pagerAdapter = new BannerPagerAdapter(this.mBanners, new HolderFactoryProvider() {
            @Override
            public ViewFactory getHolderFactory() {
                return new BannerViewFactory();
            }
        });
        viewPager.setAdapter(this.pagerAdapter);
        // Jumps to the start page without scrolling. The listener is added only afterwards, so
        // this jump does not call onPageSelected, which is why the title is set by hand above.
        viewPager.setCurrentItem(this.mCurrentPosition, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Stored before the title is rebuilt, because the title reads the index back
                // through currentPositionOf.
                YaloAlbumBrowserActivity.this.mCurrentPosition = position;
                YaloAlbumBrowserActivity.this.setTitle(YaloAlbumBrowserActivity.this.getString(R.string.common_image_browser_progress_text, new Object[]{String.valueOf(YaloAlbumBrowserActivity.currentPositionOf(YaloAlbumBrowserActivity.this) + 1), String.valueOf(YaloAlbumBrowserActivity.bannersOf(YaloAlbumBrowserActivity.this).size())}));
            }
        });
    }

    /**
     * Puts the response and index in a Bundle under the keys that initViews reads. options must be
     * non-null, since its toBundle is called unchecked.
     */
    public static void start(Context context, UserInfoResponse response, int currentPosition, ActivityOptionsCompat options) {
        Intent intent = new Intent(context, YaloAlbumBrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("album_data", response);
        bundle.putInt("album_current_position", currentPosition);
        intent.putExtras(bundle);
        context.startActivity(intent, options.toBundle());
    }
}
