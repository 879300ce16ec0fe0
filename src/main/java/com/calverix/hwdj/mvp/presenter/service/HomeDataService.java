/*
 * Declares the Retrofit endpoints for the home screen and its competition rooms. Every method
 * posts to useraction with all arguments as URL query parameters and no body, and returns an
 * RxJava Observable. The interface therefore has to come from a Retrofit with an RxJava2 call
 * adapter, such as the one RetrofitPresenter.createApi builds, and its Observables fit
 * RetrofitPresenter.request.
 */
package com.calverix.hwdj.mvp.presenter.service;

import com.calverix.hwdj.base.BaseResponse;
import com.calverix.hwdj.mvp.model.entity.HomeGameTypeEntity;
import com.calverix.hwdj.mvp.model.entity.RoomsListEntity;
import com.calverix.hwdj.mvp.model.response.HomeInfoResponse;
import com.calverix.hwdj.mvp.model.response.RoomsInfoResponse;
import com.calverix.hwdj.mvp.presenter.TaskNo;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getroomsinfo and postHomeData return their own response classes rather than a BaseResponse
 * wrapper, so their JSON is parsed into those types directly.
 */
public interface HomeDataService {
    //获取房间类型
    @POST(TaskNo.useraction)
    Observable<BaseResponse<ArrayList<HomeGameTypeEntity>>> getroomstypeinfo(
            @Query("action") String action,
            @Query("gamesid") String gamesid,
            @Query("singend") String singend);

    //获取房间列表
    @POST(TaskNo.useraction)
    Observable<BaseResponse<ArrayList<RoomsListEntity>>> getroomslist(
            @Query("action") String action,
            @Query("roomstypeid") String roomstypeid,
            @Query("singend") String singend);

    //获取房间信息
    @POST(TaskNo.useraction)
    Observable<RoomsInfoResponse> getroomsinfo(
            @Query("action") String action,
            @Query("roomsid") String roomsid,
            @Query("userid") String userid,
            @Query("userphone") String userphone,
            @Query("singend") String singend);

    //参加比赛
    @POST(TaskNo.useraction)
    Observable<BaseResponse<Object>> signrooms(
            @Query("action") String action,
            @Query("roomsid") String roomsid,
            @Query("userid") String userid,
            @Query("userphone") String userphone,
            @Query("singend") String singend);

    //退出比赛
    @POST(TaskNo.useraction)
    Observable<BaseResponse<Object>> outrooms(
            @Query("action") String action,
            @Query("roomsid") String roomsid,
            @Query("userid") String userid,
            @Query("userphone") String userphone,
            @Query("singend") String singend);
    //首页数据的接口
    @POST(TaskNo.useraction)
    Observable<HomeInfoResponse> postHomeData(
            @Query("action") String action,
            @Query("singend") String singend
    );

}
