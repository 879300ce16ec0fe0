/*
 * Holds one record of eleven public fields, nine Strings and two ints, which callers fill and read
 * by direct field access because there are no accessors. toString lists every field in declaration
 * order.
 */
package com.calverix.hwdj.mvp.model.entity;

import java.io.Serializable;

public class MineInfoEntity implements Serializable {

    public String id;
    public String userphone;
    public String username;
    public String usermoney;
    public String usercost;
    /**
     * uservip and userstatus are primitive ints, so they default to 0 when never set, while the
     * String fields default to null. toString prints these two without quotes, for example
     * uservip=0.
     */
    public int uservip;
    public int userstatus;
    public String userpach;
    public String usertopname;
    public String usertruename;
    public String usersex;

    @Override
    public String toString() {
        return "MineInfoEntity{" +
                "id='" + id + '\'' +
                ", userphone='" + userphone + '\'' +
                ", username='" + username + '\'' +
                ", usermoney='" + usermoney + '\'' +
                ", usercost='" + usercost + '\'' +
                ", uservip=" + uservip +
                ", userstatus=" + userstatus +
                ", userpach='" + userpach + '\'' +
                ", usertopname='" + usertopname + '\'' +
                ", usertruename='" + usertruename + '\'' +
                ", usersex='" + usersex + '\'' +
                '}';
    }
}
