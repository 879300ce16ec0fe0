/*
 * Wraps the home page reply: a message, an int status, a list of home data entries and a list of
 * banner entries.
 */
package com.calverix.hwdj.mvp.model.response;

import com.calverix.hwdj.mvp.model.entity.HomeBannerEntity;
import com.calverix.hwdj.mvp.model.entity.HomeDataEntity;

import java.util.ArrayList;

/**
 * 模块名称：首页响应类
 * 模块功能：首页响应
 */
public class HomeInfoResponse {

    //当前接口请求结果
    public String msg;
    //首页数据列表
    public ArrayList<HomeDataEntity> data;
    //响应状态
    public int status;
    //轮播图数据
    public ArrayList<HomeBannerEntity> banner;

    /**
     * Prints msg and status before the data and banner lists. Each list shows its elements in
     * brackets through their own toString, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "RoomsInfoResponse{" +
                "msg='" + msg + '\'' +
                ", status=" + status +
                ", data=" + data +
                ", banner=" + banner +
                '}';
    }
}
