package app.network.api.impl;

import app.net.callback.ApiClientProvider;
import app.network.api.UserListApi;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;

import com.velsavan.yalo.model.UserListResponse;

import u3b43.u1729.ud9c_2;

/**
 * Paging arguments are forwarded to the service unchanged. Zero or negative page numbers and sizes
 * are not checked here.
 */
public class UserListRepositoryImpl implements UserListApi{
    @Override
    public ud9c_2<UserListResponse> getUserListByPage(int pageNumber, int pageSize) {
        return ApiClientProvider.getApiService()
                .getUserListByPage(pageNumber, pageSize)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<UserListResponse> getOnlineUsers(int pageNumber) {
        return ApiClientProvider.getApiService()
                .getOnlineUsers(pageNumber)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<UserListResponse> getNearbyUsers(int pageNumber,int role) {
        // Unlike getUserList, role is sent here together with a page number.
        return ApiClientProvider.getApiService()
                .getNearbyUsers(pageNumber,role)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<UserListResponse> getUserList(int role) {
        return ApiClientProvider.getApiService()
                .getUserList(role)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<UserListResponse> getUserListByRange(int pageNumber, int range,int role) {
        // pageNumber, range and role are passed in the same order they are received.
        return ApiClientProvider.getApiService()
                .getUserListByRange(pageNumber,range,role)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }
}
