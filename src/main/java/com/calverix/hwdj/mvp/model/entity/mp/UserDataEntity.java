/*
 * Holds a user's two balances, crystals and gold vouchers, as strings.
 */
package com.calverix.hwdj.mvp.model.entity.mp;

import java.io.Serializable;

/**
 * 模块名称：用户数据类
 * 模块功能：用户数据
 */
public class UserDataEntity implements Serializable {

    //水晶
    public String usermoney;
    //金券
    public String usercost;

    /**
     * Prints both balances quoted; unset values show as null.
     */
    @Override
    public String toString() {
        return "UserDataEntity{" +
                "usermoney='" + usermoney + '\'' +
                ", usercost='" + usercost + '\'' +
                '}';
    }
}
