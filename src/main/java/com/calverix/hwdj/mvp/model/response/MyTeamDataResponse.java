/*
 * Wraps the team page reply: a message and int status, a list of team summaries, and two lists of
 * TeamUserEntity members. onedata holds the first level and twodata the second, so the same entity
 * type serves both levels.
 */
package com.calverix.hwdj.mvp.model.response;

import com.calverix.hwdj.mvp.model.entity.share.TeamInfoEntity;
import com.calverix.hwdj.mvp.model.entity.share.TeamUserEntity;

import java.util.ArrayList;

/**
 * 模块名称：我的团队数据响应类
 * 模块功能：我的团队数据响应
 */

public class MyTeamDataResponse {

    //当前接口请求结果
    public String msg;
    //响应状态
    public int status;
    //团队信息管理
    public ArrayList<TeamInfoEntity> teaminfo;
    //一级团队信息
    public ArrayList<TeamUserEntity> onedata;
    //二级团队信息
    public ArrayList<TeamUserEntity> twodata;

    /**
     * Prints msg and status, then the three lists, each element through its own toString.
     */
    @Override
    public String toString() {
        return "MyTeamDataResponse{" +
                "msg='" + msg + '\'' +
                ", status=" + status +
                ", teaminfo=" + teaminfo +
                ", onedata=" + onedata +
                ", twodata=" + twodata +
                '}';
    }
}
