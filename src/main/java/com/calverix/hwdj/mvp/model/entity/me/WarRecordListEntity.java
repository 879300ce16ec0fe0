/*
 * Stores one past match result: sign-up time, room type, kill count, placing, prize, match name
 * and two nicknames. Counts, placing and prize are Strings, not numbers, so comparing them as text
 * puts "10" before "9".
 */
package com.calverix.hwdj.mvp.model.entity.me;

import java.io.Serializable;

/**
 * 模块名称：历史战绩类
 * 模块功能：历史战绩
 */
public class WarRecordListEntity implements Serializable {

    //报名时间
    public String signtime;
    //房间类型
    public String roomstype;
    //击杀总数
    public String killsum;
    //名次
    public String topnumber;
    //比赛奖金
    public String breakcost;
    //比赛名称
    public String roomsaction;
    //WX昵称
    public String nikename;
    //game昵称
    public String gamesname;


    /**
     * Prints all eight fields quoted, in the order they are declared.
     */
    @Override
    public String toString() {
        return "WarRecordListEntity{" +
                "signtime='" + signtime + '\'' +
                ", roomstype='" + roomstype + '\'' +
                ", killsum='" + killsum + '\'' +
                ", topnumber='" + topnumber + '\'' +
                ", breakcost='" + breakcost + '\'' +
                ", roomsaction='" + roomsaction + '\'' +
                ", nikename='" + nikename + '\'' +
                ", gamesname='" + gamesname + '\'' +
                '}';
    }
}
