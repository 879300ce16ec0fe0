/*
 * Holds one record of twenty-one public fields, seventeen Strings followed by four ints. Callers
 * read and write them directly, since the class has no accessors and does no validation.
 */
package com.calverix.hwdj.mvp.model.entity;

import java.io.Serializable;

public class RoomsInfoEntity implements Serializable {

    public String id;
    public String roomstype;
    public String roomsaction;
    /**
     * The time fields are plain Strings, so this class neither parses nor checks any date or time
     * format.
     */
    public String signuptime;
    public String readytime;
    public String strattime;
    public String resulttime;
    public String roomstitle;
    public String roomspach;
    public String loginulr;
    public String cachname;
    public String roomstypename;
    public String roomskillmoney;
    public String roomstop1;
    public String roomstop2;
    public String roomstop3;
    public String roomscimt;
    /**
     * The four int fields default to 0 when never set, so a missing value can't be told apart from
     * an explicit zero.
     */
    public int resultstatus;
    public int signsum;
    public int allsum;
    public int issign;

    /**
     * Every value is wrapped in single quotes, the four ints included, so a signsum of 3 prints as
     * signsum='3'; MineInfoEntity prints its ints without quotes.
     */
    @Override
    public String toString() {
        return "RoomsInfoEntity{" +
                "id='" + id + '\'' +
                ", roomstype='" + roomstype + '\'' +
                ", roomsaction='" + roomsaction + '\'' +
                ", signuptime='" + signuptime + '\'' +
                ", readytime='" + readytime + '\'' +
                ", strattime='" + strattime + '\'' +
                ", resulttime='" + resulttime + '\'' +
                ", roomstitle='" + roomstitle + '\'' +
                ", roomspach='" + roomspach + '\'' +
                ", loginulr='" + loginulr + '\'' +
                ", cachname='" + cachname + '\'' +
                ", roomstypename='" + roomstypename + '\'' +
                ", roomskillmoney='" + roomskillmoney + '\'' +
                ", roomstop1='" + roomstop1 + '\'' +
                ", roomstop2='" + roomstop2 + '\'' +
                ", roomstop3='" + roomstop3 + '\'' +
                ", roomscimt='" + roomscimt + '\'' +
                ", resultstatus='" + resultstatus + '\'' +
                ", signsum='" + signsum + '\'' +
                ", allsum='" + allsum + '\'' +
                ", issign='" + issign + '\'' +
                '}';
    }
}
