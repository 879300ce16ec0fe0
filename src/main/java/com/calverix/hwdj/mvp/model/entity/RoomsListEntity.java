/*
 * Holds nine public fields, seven Strings and two ints. Several field names match RoomsInfoEntity,
 * but the two classes have no type link, so nothing is shared or copied between them
 * automatically.
 */
package com.calverix.hwdj.mvp.model.entity;

import java.io.Serializable;

public class RoomsListEntity implements Serializable {

    public String id;
    public String roomstype;
    public String roomsaction;
    public String strattime;
    public String roomstitle;
    public String roomspach;
    /**
     * signsum and allsum default to 0 when unset, and toString quotes them like Strings, for
     * example allsum='0'.
     */
    public int signsum;
    public int allsum;
    public String roomsname;

    @Override
    public String toString() {
        return "RoomsListEntity{" +
                "id='" + id + '\'' +
                ", roomstype='" + roomstype + '\'' +
                ", roomsaction='" + roomsaction + '\'' +
                ", strattime='" + strattime + '\'' +
                ", roomstitle='" + roomstitle + '\'' +
                ", roomspach='" + roomspach + '\'' +
                ", signsum='" + signsum + '\'' +
                ", allsum='" + allsum + '\'' +
                ", roomsname='" + roomsname + '\'' +
                '}';
    }
}
