/*
 * Holds one sign-up entry for a match: when the user signed up, the room name, match name, room
 * type and nickname, all as text.
 */
package com.calverix.hwdj.mvp.model.entity.me;

import java.io.Serializable;

/**
 * 模块名称：签到记录类
 * 模块功能：签到记录
 */
public class SigninfoListEntity implements Serializable {

    //签到时间
    public String signtime;
    //房间名称
    public String roomsname;
    //比赛名称
    public String roomsaction;
    //房间类型
    public String roomstype;
    //用户昵称
    public String nikename;

    /**
     * Quotes the five fields in declaration order into one line; fields left unset print as null.
     */
    @Override
    public String toString() {
        return "SigninfoListEntity{" +
                "signtime='" + signtime + '\'' +
                ", roomsname='" + roomsname + '\'' +
                ", roomsaction='" + roomsaction + '\'' +
                ", roomstype='" + roomstype + '\'' +
                ", nikename='" + nikename + '\'' +
                '}';
    }
}
