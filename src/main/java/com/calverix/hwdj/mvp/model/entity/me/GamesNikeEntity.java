/*
 * Pairs a game id with the player's WeChat and QQ nicknames as plain public strings that stay null
 * until assigned.
 */
package com.calverix.hwdj.mvp.model.entity.me;

import java.io.Serializable;

/**
 * 模块名称：游戏用户类
 * 模块功能：游戏用户
 */

public class GamesNikeEntity implements Serializable {

    //游戏id
    public String gamesid;
    //游戏WX昵称
    public String nikewechat;
    //游戏QQ昵称
    public String nikeqq;

    /**
     * Prints the three fields quoted in declaration order, for logging.
     */
    @Override
    public String toString() {
        return "GamesNikeEntity{" +
                "gamesid='" + gamesid + '\'' +
                ", nikewechat='" + nikewechat + '\'' +
                ", nikeqq='" + nikeqq + '\'' +
                '}';
    }
}
