package app.network.api.impl;

import app.net.callback.ApiClientProvider;
import app.network.api.UserListApi;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;

import com.velsavan.yalo.model.UserListResponse;

import io.reactivex.Observable;

/**
 * Paging arguments are forwarded to the service unchanged. Zero or negative page numbers and sizes
 * are not checked here.
 */
public class UserListRepositoryImpl implements UserListApi{
    @Override
    public Observable<UserListResponse> getUserListByPage(int pageNumber, int pageSize) {
        return ApiClientProvider.getApiService()
                .listMenUsers(pageNumber, pageSize)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<UserListResponse> getOnlineUsers(int pageNumber) {
        return ApiClientProvider.getApiService()
                .listUserChats(pageNumber)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<UserListResponse> getNearbyUsers(int pageNumber,int role) {
        // Unlike getUserList, role is sent here together with a page number.
        return ApiClientProvider.getApiService()
                .listHotChats(pageNumber,role)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<UserListResponse> getUserList(int role) {
        return ApiClientProvider.getApiService()
                .listExplore(role)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<UserListResponse> getUserListByRange(int pageNumber, int range,int role) {
        // pageNumber, range and role are passed in the same order they are received.
        return ApiClientProvider.getApiService()
                .listUsers(pageNumber,range,role)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
