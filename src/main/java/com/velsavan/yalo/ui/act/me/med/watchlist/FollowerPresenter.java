package com.velsavan.yalo.ui.act.me.med.watchlist;

import com.velsavan.yalo.model.UserListResponse;

import app.ui.base.BasePresenter;
import app.meta.MethodTag;
import app.network.api.RelationApi;
import app.network.api.impl.UserRelationApiImpl;
import app.follow.list.FollowActions;
import app.follow.list.FollowListCallback;

/**
 * MVP Presenter 页面对应的处理接口
 * 包含Http请求，页面控制，交互等
 */
public class FollowerPresenter extends BasePresenter<FollowListCallback> implements FollowActions {


    public RelationApi relationApi = new UserRelationApiImpl();
    /**
     * The view gets this presenter during construction, so it must be able to accept it before the
     * presenter is fully set up.
     */
    public FollowerPresenter(FollowListCallback view) {
        super(view);
        getView().setPresenter(this);

    }

    @MethodTag(userDefine = 1)
    @Override
    public void follow(String aid) {
        // Each request calls showLoading before subscribing, and its success and error paths both
        // call hideLoading first.
        getView().showLoading();
        onCommentPosted(relationApi.follow(aid)
                .subscribe(empty -> {
                    getView().hideLoading();
                    getView().onFollowSucceeded();
                }, new FollowerPresenter$1(this)));
    }



    @Override
    @MethodTag
    public void getFollowersList(boolean isRefresh, int pageNum) {
        getView().showLoading();
        // The list comes from getFollowers with pageNum passed unchanged; isRefresh is only
        // forwarded to the view.
        onCommentPosted(relationApi.getFollowers(pageNum)
                .subscribe(list -> {
                    getView().hideLoading();
                    showFollowers(isRefresh, list);
                }, new FollowerPresenter$2(this)));
    }

    @MethodTag(userDefine = 1)
    @Override
    public void unFollow(String aid) {
        getView().showLoading();
        onCommentPosted(relationApi.unFollow(aid)
                .subscribe(empty -> {
                    getView().hideLoading();
                    getView().onUnfollowSucceeded();
                }, new FollowerPresenter$3(this)));
    }


    /**
     * 加载列表时回调
     */
    public final void showFollowers(boolean isRefresh, UserListResponse userList) {
        // hideLoading also runs in the success callback just before this, so each loaded page
        // calls it twice.
        getView().hideLoading();
        getView().showFollowers(isRefresh, userList);
    }
}
