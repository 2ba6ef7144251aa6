package app.network.api.impl;

import app.net.callback.ApiClientProvider;
import app.network.api.UserListApi;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;

import com.velsavan.yalo.model.UserListResponse;

import io.reactivex.Observable;

/**
 * Paging arguments are forwarded to the service unchanged. Zero or negative page numbers are not
 * checked here.
 */
public class UserListRepositoryImpl implements UserListApi{
    @Override
    public Observable<UserListResponse> getUserListByPage(int area, int page) {
        return ApiClientProvider.getApiService()
                .listMenUsers(area, page)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<UserListResponse> getOnlineUsers(int page) {
        return ApiClientProvider.getApiService()
                .listUserChats(page)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<UserListResponse> getNearbyUsers(int area,int page) {
        // Unlike getUserList, area is sent here together with a page number.
        return ApiClientProvider.getApiService()
                .listHotChats(area,page)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<UserListResponse> getUserList(int page) {
        return ApiClientProvider.getApiService()
                .listExplore(page)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<UserListResponse> getUserListByRange(int area, int page,int listSign) {
        // area, page and listSign are passed in the same order they are received.
        return ApiClientProvider.getApiService()
                .listUsers(area,page,listSign)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
