/*
 * Shows up to four recommended users in a grid and lets the user start a call with the selected
 * one or close the screen. initViews wires the adapter and the three listener classes, then
 * loadIntentData fills the grid from the intent. setChatStarted and getAdapter are static
 * accessors used by the chat listener. onDestroy reads chatStarted to decide whether a scene
 * message goes out for a lone shown user.
 */
package com.velsavan.yalo.ui.act.main.home;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.UserListResponse.SingleChatBean;
import com.velsavan.yalo.uia.adapter.adaptera.GridRecommendAdapter;

import java.util.ArrayList;

import app.analytics.AnalyticsManager;
import app.net.connection2.ChatConnection;
import app.ui.base.BaseToolbarActivity;
import app.ui.grid.GridSpacingItemDecoration;
import app.ui.util.ScreenUtils;

public class YaloAnRecommendDialog extends BaseToolbarActivity {

    public RecyclerView recyclerView;
    public GridRecommendAdapter adapter;

    /**
     * False until the chat button's handler runs; read only in onDestroy.
     */
    public boolean chatStarted;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommend_dialog;
    }

    @Override
    public void initViews() {
        TextView chatTv = findViewById(R.id.chat_tv);
        ImageView closeIv = findViewById(R.id.close_iv);
        AnalyticsManager.getInstance().onEvent("match_host_recommend_dialog_show");
        recyclerView = findViewById(R.id.callers_grid);
        adapter = new GridRecommendAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(new YaloAnRecommendDialog$1());
        // Preselects the first entry so the chat button has a user to read even before any grid
        // tap.
        adapter.setSelectedPosition(0);
        recyclerView.setAdapter(adapter);
        // Two columns unless loadIntentData finds exactly one user and switches to a single
        // column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtils.dpToPx(5.0F), ScreenUtils.dpToPx(5.0F), false));
        closeIv.setOnClickListener(new YaloAnRecommendDialog$3(this));
        chatTv.setOnClickListener(new YaloAnRecommendDialog$2(this));

        loadIntentData();
    }

    public final void loadIntentData() {
        // A missing extra leaves the adapter with its empty list and the two-column layout.
        ArrayList<SingleChatBean> datas = getIntent().getParcelableArrayListExtra("data");
        if (datas == null) {
            return;
        }
        // Only the first four entries are changed and shown. Example: 6 users gives status 1 on
        // entries 0 to 3 and a four-item subList, while 1 user gets status 1, item type 1 and a
        // single-column grid.
        for (int i = 0; i < Math.min(4, datas.size()); i++) {
            SingleChatBean chatBean = datas.get(i);
            chatBean.status = 1;

            if (datas.size() == 1) {
                chatBean.itemType = 1;
            }

        }

        if (datas.size() == 1) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        }

        // subList is a view over the intent list, so the adapter shows the status and item-type
        // changes made above.
        adapter.setNewData(datas.subList(0, Math.min(4, datas.size())));


    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        // Sends scene 1 with the user's aid only when exactly one user was shown and the chat
        // button never ran, for example after the close icon.
        if (!chatStarted && adapter.getData().size() == 1) {
            SingleChatBean chatBean = adapter.getData().get(0);
            ChatConnection.getInstance().sendScene(1, chatBean.aid);
        }
        super.onDestroy();

    }

    public static boolean setChatStarted(YaloAnRecommendDialog dialog, boolean started) {
        dialog.chatStarted = started;
        // Returns the value it stored.
        return started;
    }

    public static GridRecommendAdapter getAdapter(YaloAnRecommendDialog dialog) {
        return dialog.adapter;
    }
}
