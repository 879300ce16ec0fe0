/*
 * Wraps the top-up page reply: a message, an int status, a list of UserDataEntity balances and a
 * list of CachDataEntity vouchers on sale.
 */
package com.calverix.hwdj.mvp.model.response;

import com.calverix.hwdj.mvp.model.entity.mp.CachDataEntity;
import com.calverix.hwdj.mvp.model.entity.mp.UserDataEntity;

import java.util.ArrayList;

/**
 * 模块名称：充值页数据响应类
 * 模块功能：充值页数据响应
 */
public class TicketDataResponse {

    //当前接口请求结果
    public String msg;
    //响应状态
    public int status;
    //用户数据
    public ArrayList<UserDataEntity> userdata;
    //卡券数据
    public ArrayList<CachDataEntity> cachdata;

    /**
     * Prints msg, status and both lists, each element through its own toString; a null list prints
     * as null.
     */
    @Override
    public String toString() {
        return "TicketDataResponse{" +
                "msg='" + msg + '\'' +
                ", status=" + status +
                ", userdata=" + userdata +
                ", cachdata=" + cachdata +
                '}';
    }
}
