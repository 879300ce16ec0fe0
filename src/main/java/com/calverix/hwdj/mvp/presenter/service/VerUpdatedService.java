/*
 * Declares the endpoint that fetches the latest app version details, posting only action and
 * singend to useraction and returning the result list wrapped in a BaseResponse.
 */
package com.calverix.hwdj.mvp.presenter.service;

import com.calverix.hwdj.base.BaseResponse;
import com.calverix.hwdj.mvp.model.entity.VerUpdatedEntity;
import com.calverix.hwdj.mvp.presenter.TaskNo;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VerUpdatedService {
    @POST(TaskNo.useraction)
    Observable<BaseResponse<ArrayList<VerUpdatedEntity>>> postVerUpdated(@Query("action") String action,
                                                                 @Query("singend") String singend
    );
}
