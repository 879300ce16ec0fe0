/*
 * Declares the wallet and VIP membership endpoints: balance and level, recharge payment info,
 * buying membership and the purchase log. Every call posts to useraction with query parameters
 * only and returns an RxJava Observable.
 */
package com.calverix.hwdj.mvp.presenter.service;

import com.calverix.hwdj.base.BaseResponse;
import com.calverix.hwdj.mvp.model.entity.mp.AppPayEntity;
import com.calverix.hwdj.mvp.model.entity.mp.CostlogListEntity;
import com.calverix.hwdj.mvp.model.entity.mp.WXPayEntity;
import com.calverix.hwdj.mvp.model.response.TicketDataResponse;
import com.calverix.hwdj.mvp.presenter.TaskNo;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getpayinfo and getpayinfowx send identical parameters to the same path and differ only in the
 * entity the reply is parsed into, AppPayEntity or WXPayEntity. That choice depends on which
 * method the caller picks, not on the paytype value sent. getcach alone returns a
 * TicketDataResponse rather than a BaseResponse.
 */
public interface TicketDataService {
    //获取会员余额和VIP等级
    @POST(TaskNo.useraction)
    Observable<TicketDataResponse> getcach(
            @Query("action") String action,
            @Query("userid") String userid,
            @Query("userphone") String userphone,
            @Query("singend") String singend);

    //获取充值支付信息
    @POST(TaskNo.useraction)
    Observable<BaseResponse<ArrayList<AppPayEntity>>> getpayinfo(
            @Query("action") String action,
            @Query("userid") String userid,
            @Query("userphone") String userphone,
            @Query("paymoney") String paymoney,
            @Query("paytype") String paytype,
            @Query("singend") String singend);

    //获取充值支付信息
    @POST(TaskNo.useraction)
    Observable<BaseResponse<ArrayList<WXPayEntity>>> getpayinfowx(
            @Query("action") String action,
            @Query("userid") String userid,
            @Query("userphone") String userphone,
            @Query("paymoney") String paymoney,
            @Query("paytype") String paytype,
            @Query("singend") String singend);

    //购买会员信息
    @POST(TaskNo.useraction)
    Observable<BaseResponse<Object>> buycach(
            @Query("action") String action,
            @Query("userid") String userid,
            @Query("userphone") String userphone,
            @Query("cachid") String cachid,
            @Query("singend") String singend);

    //获取VIP会员记录
    @POST(TaskNo.useraction)
    Observable<BaseResponse<ArrayList<CostlogListEntity>>> getcostlog(
            @Query("action") String action,
            @Query("userid") String userid,
            @Query("userphone") String userphone,
            @Query("singend") String singend);
}
