/*
 * Summarises a user's team: account id, name and referral code, balance, and today's and this
 * month's earnings. It also covers the month's lost coins, the direct referral count, today's
 * registrations and lost registrations, and the name and code of the top direct referral. All
 * twelve values are strings, so totals must be parsed before any sum or comparison.
 */
package com.calverix.hwdj.mvp.model.entity.share;

import java.io.Serializable;

/**
 * 模块名称：我的团队管理类
 * 模块功能：我的团队管理
 */

public class TeamInfoEntity implements Serializable {

    //用户id
    public String id;
    //用户账号
    public String username;
    //推荐码
    public String userpach;
    //用户余额
    public String usermoney;
    //当日收益总额
    public String daymoney;
    //当月收益总额
    public String monthmoney;
    //当月亏损金币总额
    public String monthlostmoney;
    //直推人数
    public String temasum;
    //当日注册数
    public String dayreg;
    //当日亏损注册数
    public String daylostreg;
    //直推最高人员名称
    public String usertopname;
    //直推最高人员推荐码
    public String usertoppach;

    /**
     * Prints all twelve fields quoted in declaration order; fields left unset print as null.
     */
    @Override
    public String toString() {
        return "TeamInfoEntity{" +
                "id='" + id + '\'' +
                ", username='" + username + '\'' +
                ", userpach='" + userpach + '\'' +
                ", usermoney='" + usermoney + '\'' +
                ", daymoney='" + daymoney + '\'' +
                ", monthmoney='" + monthmoney + '\'' +
                ", monthlostmoney='" + monthlostmoney + '\'' +
                ", temasum='" + temasum + '\'' +
                ", dayreg='" + dayreg + '\'' +
                ", daylostreg='" + daylostreg + '\'' +
                ", usertopname='" + usertopname + '\'' +
                ", usertoppach='" + usertoppach + '\'' +
                '}';
    }
}
