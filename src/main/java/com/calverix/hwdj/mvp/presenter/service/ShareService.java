/*
 * Declares the single endpoint that fetches the user's team partners, posting userid, userphone
 * and singend as query parameters to useraction and parsing the reply straight into
 * MyTeamDataResponse.
 */
package com.calverix.hwdj.mvp.presenter.service;

import com.calverix.hwdj.mvp.model.response.MyTeamDataResponse;
import com.calverix.hwdj.mvp.presenter.TaskNo;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ShareService {
    //获取我的团队合伙人
    @POST(TaskNo.useraction)
    Observable<MyTeamDataResponse> getmyteam(
            @Query("action") String action,
            @Query("userid") String userid,
            @Query("userphone") String userphone,
            @Query("singend") String singend);
}
