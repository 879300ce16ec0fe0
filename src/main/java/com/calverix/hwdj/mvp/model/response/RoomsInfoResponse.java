/*
 * Wraps a game room detail reply: a message, an int status, a list of room info entries and a list
 * of sign-up entries. status defaults to 0 when absent.
 */
package com.calverix.hwdj.mvp.model.response;

import com.calverix.hwdj.mvp.model.entity.RoomsInfoEntity;
import com.calverix.hwdj.mvp.model.entity.RoomsSignInfoEntity;

import java.util.ArrayList;

/**
 * 模块名称：游戏详细数据响应类
 * 模块功能：游戏详细数据响应
 */
public class RoomsInfoResponse {

    //当前接口请求结果
    public String msg;
    //响应状态
    public int status;
    //房间信息
    public ArrayList<RoomsInfoEntity> roomsinfo;
    //报名信息
    public ArrayList<RoomsSignInfoEntity> signinfo;

    /**
     * Prints msg, status and both lists; a list prints its elements in brackets, and a null list
     * prints as null.
     */
    @Override
    public String toString() {
        return "RoomsInfoResponse{" +
                "msg='" + msg + '\'' +
                ", status=" + status +
                ", roomsinfo=" + roomsinfo +
                ", signinfo=" + signinfo +
                '}';
    }
}
