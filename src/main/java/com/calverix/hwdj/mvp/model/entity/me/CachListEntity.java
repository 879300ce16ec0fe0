/*
 * Carries one voucher usage entry: its cost, purchase and use times, status, source and name. All
 * are kept as strings exactly as given, so any number or time parsing is left to the caller.
 */
package com.calverix.hwdj.mvp.model.entity.me;

import java.io.Serializable;

/**
 * 模块名称：代金券具体使用类
 * 模块功能：代金券具体使用
 */

public class CachListEntity implements Serializable {

    //卡券成本
    public String costprice;
    //购买时间
    public String buytime;
    //使用时间
    public String usetime;
    //当前状态
    public String usestatus;
    //获得来源
    public String getly;
    //卡券名称
    public String cachname;

    /**
     * Joins all six fields into one line in declaration order, quoting each; unset fields show as
     * null.
     */
    @Override
    public String toString() {
        return "CachListEntity{" +
                "costprice='" + costprice + '\'' +
                ", buytime='" + buytime + '\'' +
                ", usetime='" + usetime + '\'' +
                ", usestatus='" + usestatus + '\'' +
                ", getly='" + getly + '\'' +
                ", cachname='" + cachname + '\'' +
                '}';
    }
}
