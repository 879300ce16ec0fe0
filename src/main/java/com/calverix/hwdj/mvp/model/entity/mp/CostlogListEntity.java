/*
 * One fund change entry with amount, kind, time and currency as strings. Its fields match
 * MoneyListEntity one for one, but the two are unrelated types.
 */
package com.calverix.hwdj.mvp.model.entity.mp;

import java.io.Serializable;

/**
 * 模块名称：资金明细类
 * 模块功能：资金明细
 */

public class CostlogListEntity implements Serializable {

    //变化数量
    public String add_money;
    //变化类型
    public String money_ly;
    //变化时间
    public String add_time;
    //变化币种
    public String add_cimt;

    /**
     * Prints the four fields quoted, in declaration order; null fields print as null.
     */
    @Override
    public String toString() {
        return "CostlogListEntity{" +
                "add_money='" + add_money + '\'' +
                ", money_ly='" + money_ly + '\'' +
                ", add_time='" + add_time + '\'' +
                ", add_cimt='" + add_cimt + '\'' +
                '}';
    }
}
