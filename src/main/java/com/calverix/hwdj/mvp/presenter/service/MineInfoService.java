/*
 * Declares the personal-centre endpoints for the profile picture, member details, account-history
 * lists, room deposits, and game-nickname and bank bindings. Every method posts to useraction,
 * passes userid, userphone and singend as query parameters and returns an RxJava Observable of
 * BaseResponse. Read operations wrap an ArrayList of an entity type and write operations wrap
 * Object, so callers of writes get only the status fields. Only postUploadProfile sends a body, a
 * MultipartBody, whose own content type is used for the request.
 */
package com.calverix.hwdj.mvp.presenter.service;

import com.calverix.hwdj.base.BaseResponse;
import com.calverix.hwdj.mvp.model.entity.MineInfoEntity;
import com.calverix.hwdj.mvp.model.entity.me.BankInfoEntity;
import com.calverix.hwdj.mvp.model.entity.me.CachListEntity;
import com.calverix.hwdj.mvp.model.entity.me.GamesNikeEntity;
import com.calverix.hwdj.mvp.model.entity.me.MoneyListEntity;
import com.calverix.hwdj.mvp.model.entity.me.PayListEntity;
import com.calverix.hwdj.mvp.model.entity.me.SigninfoListEntity;
import com.calverix.hwdj.mvp.model.entity.me.WarRecordListEntity;
import com.calverix.hwdj.mvp.presenter.TaskNo;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MineInfoService {
    /*--------------------------------个人信息-----------------------------*/

    //个人信息头像框上传接口
    @POST(TaskNo.useraction)
    Observable<BaseResponse<Object>> postUploadProfile(
            @Query("action") String action,
            @Body MultipartBody body,
            @Query("userid") String userid,
            @Query("userphone") String userphone,
            @Query("singend") String singend
    );

    //个人信息接口
    @POST(TaskNo.useraction)
    Observable<BaseResponse<ArrayList<MineInfoEntity>>> getuserinfo(
            @Query("action") String action,
            @Query("userid") String userid,
            @Query("userphone") String userphone,
            @Query("singend") String singend);

    //获取会员提现列表
    @POST(TaskNo.useraction)
    Observable<BaseResponse<ArrayList<CachListEntity>>> getcachlist(
            @Query("action") String action,
            @Query("userid") String userid,
            @Query("userphone") String userphone,
            @Query("singend") String singend);

    //获取收入支出明细
    @POST(TaskNo.useraction)
    Observable<BaseResponse<ArrayList<MoneyListEntity>>> getmoneylog(
            @Query("action") String action,
            @Query("userid") String userid,
            @Query("userphone") String userphone,
            @Query("singend") String singend);

    //获取报名列表
    @POST(TaskNo.useraction)
    Observable<BaseResponse<ArrayList<SigninfoListEntity>>> getsigninfo(
            @Query("action") String action,
            @Query("userid") String userid,
            @Query("userphone") String userphone,
            @Query("singend") String singend);

    //获取成绩纪录
    @POST(TaskNo.useraction)
    Observable<BaseResponse<ArrayList<WarRecordListEntity>>> getsuclog(
            @Query("action") String action,
            @Query("userid") String userid,
            @Query("userphone") String userphone,
            @Query("singend") String singend);

    //个人信息/更新会员信息
    @POST(TaskNo.useraction)
    Observable<BaseResponse<Object>> updateuserinfo(
            @Query("action") String action,
            @Query("userid") String userid,
            @Query("userphone") String userphone,
            @Query("username") String username,
            @Query("usertruename") String usertruename,
            @Query("usersex") String usersex,
            @Query("singend") String singend);

    //个人信息/获取昵称和游戏绑定信息
    @POST(TaskNo.useraction)
    Observable<BaseResponse<ArrayList<GamesNikeEntity>>> getgamesnike(
            @Query("action") String action,
            @Query("userid") String userid,
            @Query("userphone") String userphone,
            @Query("gamesid") String gamesid,
            @Query("singend") String singend);

    //个人信息/绑定昵称游戏信息
    @POST(TaskNo.useraction)
    Observable<BaseResponse<Object>> bindgamesnike(
            @Query("action") String action,
            @Query("userid") String userid,
            @Query("userphone") String userphone,
            @Query("gamesid") String gamesid,
            @Query("nikewechat") String nikewechat,
            @Query("nikeqq") String nikeqq,
            @Query("singend") String singend);

    //个人信息/获取会员银行信息
    @POST(TaskNo.useraction)
    Observable<BaseResponse<ArrayList<BankInfoEntity>>> getbankinfo(
            @Query("action") String action,
            @Query("userid") String userid,
            @Query("userphone") String userphone,
            @Query("singend") String singend);

    //个人信息/绑定会员银行信息
    @POST(TaskNo.useraction)
    Observable<BaseResponse<Object>> bindbankinfo(
            @Query("action") String action,
            @Query("userid") String userid,
            @Query("userphone") String userphone,
            @Query("bankname") String bankname,
            @Query("banknumber") String banknumber,
            @Query("username") String username,
            @Query("singend") String singend);

    //获取会员房间押金和报名列表
    @POST(TaskNo.useraction)
    Observable<BaseResponse<ArrayList<PayListEntity>>> getpaylist(
            @Query("action") String action,
            @Query("userid") String userid,
            @Query("userphone") String userphone,
            @Query("singend") String singend);

    //支付房间押金
    @POST(TaskNo.useraction)
    Observable<BaseResponse<Object>> sendpay(
            @Query("action") String action,
            @Query("userid") String userid,
            @Query("userphone") String userphone,
            @Query("paymoney") String paymoney,
            @Query("singend") String singend);



}
