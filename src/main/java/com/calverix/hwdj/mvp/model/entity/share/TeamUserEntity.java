/*
 * Describes one team member with id, nickname, registration time, referral code and team size.
 * teamsum is an int and so defaults to 0 when never set.
 */
package com.calverix.hwdj.mvp.model.entity.share;

import java.io.Serializable;

/**
 * 模块名称：团队用户信息类
 * 模块功能：团队用户信息
 */
public class TeamUserEntity implements Serializable {

    //用户id
    public String id;
    //用户昵称
    public String username;
    //用户注册时间
    public String usertime;
    //推荐码
    public String userpach;
    //团队人数
    public int teamsum;

    /**
     * Prints the four strings quoted and teamsum unquoted, for example teamsum=3.
     */
    @Override
    public String toString() {
        return "TeamUserEntity{" +
                "id='" + id + '\'' +
                ", username='" + username + '\'' +
                ", usertime='" + usertime + '\'' +
                ", userpach='" + userpach + '\'' +
                ", teamsum=" + teamsum +
                '}';
    }
}
