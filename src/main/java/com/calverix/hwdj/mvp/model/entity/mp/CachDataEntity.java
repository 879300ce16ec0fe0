/*
 * Describes one voucher on offer: id, name, original price, sale price, bonus gold coins and a
 * percentage. Each is kept as a string, so prices must be parsed before comparing them or
 * computing a discount.
 */
package com.calverix.hwdj.mvp.model.entity.mp;

import java.io.Serializable;

/**
 * 模块名称：卡券数据类
 * 模块功能：卡券数据
 */

public class CachDataEntity implements Serializable {

    //卡券id
    public String id;
    //卡券名称
    public String cachname;
    //原价
    public String cachmoney;
    //售价
    public String cachcost;
    //赠送金币数量
    public String cachtop;
    //百分比
    public String cachpach;

    /**
     * Quotes the six fields into one line in declaration order.
     */
    @Override
    public String toString() {
        return "CachDataEntity{" +
                "id='" + id + '\'' +
                ", cachname='" + cachname + '\'' +
                ", cachmoney='" + cachmoney + '\'' +
                ", cachcost='" + cachcost + '\'' +
                ", cachtop='" + cachtop + '\'' +
                ", cachpach='" + cachpach + '\'' +
                '}';
    }
}
