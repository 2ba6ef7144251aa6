/*
 * Shows the signed-in user's name, circular avatar and today's charge total above a ranking list.
 * initData places that list into a container as a RankingChildFragment. The other lifecycle hooks
 * are empty, and no presenter is kept.
 */
package com.velsavan.yalo.ui.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.rank.RankViewBase;
import app.rank.ui.RankingChildFragment;
import app.login.UserManager;
import app.ui.base.BaseToolbarActivity;
import app.ui.common2.ViewUtils;
import app.image.ImageLoader2;
import app.image.ImageRequest;

/**
 * Daily top up rank.
 *
 */
public class YaloDailyRank extends BaseToolbarActivity implements RankViewBase {

    /**
     * this method is used to start activity.
     * @param context context.
     */
    public static void startActivity(Context context) {
        // Starts the screen with no extras, since initData reads everything it shows from
        // UserManager.
        Intent intent = new Intent(context, YaloDailyRank.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return com.velsavan.yalo.R.layout.activity_daily_rank;
    }

    @Override
    public void initViews() {

    }

    /**
     * The ranking list brings its own presenter (RankingChildFragment); this screen keeps none.
     */
    @Override
    public void setPresenter(Object presenter) {
    }

    @Override
    public void initData(Bundle bundle) {

        setTitle(com.velsavan.yalo.R.string.daily_rank_gold);

        // getSupportActionBar returns null when the activity has no support action bar, so hiding
        // the title and showing the up arrow only happen when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Name and avatar come from UserManager's state at the moment initData runs; nothing on
        // this screen refreshes them later.
        ViewUtils.setText((TextView) findViewById(com.velsavan.yalo.R.id.user_name), UserManager.getInstance().getName());

        ImageView head = (ImageView) findViewById(com.velsavan.yalo.R.id.head_icon);

        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        // The placeholder shows while the head URL loads, and the loaded image is cropped to a
        // circle before it goes into head.
        final ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.setUrl(UserManager.getInstance().getHeadUrl());
        builder.setCircle();
        builder.setPlaceholder(com.velsavan.yalo.R.drawable.user_default_head);
        builder.setTarget(head);
        imageLoader.loadImage(this, builder.build());

        // String.valueOf turns getTodayCharge into text, so its numeric value is shown
        // unformatted.
        ViewUtils.setText((TextView) findViewById(com.velsavan.yalo.R.id.value_gold),
                String.valueOf(UserManager.getInstance().getTodayCharge()));

        RankingChildFragment rankingChildFragment = RankingChildFragment.newInstance(1, "d", 2);
        // replace removes any fragment already in arena_rank_container before adding the ranking
        // list; commit schedules the change rather than running it at once.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(com.velsavan.yalo.R.id.arena_rank_container, rankingChildFragment);
        transaction.commit();

    }
}
