/*
 * Declares the login, registration, verification-code and password-reset endpoints. The three
 * @FormUrlEncoded methods send the password, and the verification code where present, as form
 * fields in the request body, while the other arguments go in the URL query. postAuthcode has no
 * fields and posts to smsaction instead of useraction.
 */
package com.calverix.hwdj.mvp.presenter.service;

import com.calverix.hwdj.base.BaseResponse;
import com.calverix.hwdj.mvp.model.entity.AuthcodeEntity;
import com.calverix.hwdj.mvp.model.entity.LoginEntity;
import com.calverix.hwdj.mvp.presenter.TaskNo;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginService {
    //登录
    @FormUrlEncoded
    @POST(TaskNo.useraction)
    Observable<BaseResponse<ArrayList<LoginEntity>>> postLogin(
            @Query("action") String action,
            @Query("userphone") String userphone,
            @Field("userpass") String userpass,
            @Query("userlogintype") String userlogintype,
            @Query("registrationid") String registrationid,
            @Query("singend") String singend);

    //注册
    @FormUrlEncoded
    @POST(TaskNo.useraction)
    Observable<BaseResponse<Object>> postRegister(
            @Query("action") String action,
            @Query("userphone") String userphone,
            @Field("userpass") String userpass,
            @Query("usertopnumber") String usertopnumber,
            @Query("userlogintype") String userlogintype,
            @Query("singend") String singend,
            @Field("codenumber") String codenumber
    );

    //登录/注册的获取验证码
    @POST(TaskNo.smsaction)
    Observable<BaseResponse<ArrayList<AuthcodeEntity>>> postAuthcode(
            @Query("action") String action,
            @Query("phonenumber") String phonenumber,
            @Query("singend") String singend
    );

    //登录/编辑登录密码
    @FormUrlEncoded
    @POST(TaskNo.useraction)
    Observable<BaseResponse<Object>> postChangeLogin(
            @Query("action") String action,
            @Query("userphone") String userphone,
            @Field("userpass") String userpass,
            @Query("singend") String singend,
            @Field("codenumber") String codenumber
    );

}
