/*
 * Holds three public String fields and one int count, all set directly with no accessors.
 */
package com.calverix.hwdj.mvp.model.entity;

import java.io.Serializable;

public class HomeGameTypeEntity implements Serializable {
    public String id;
    /**
     * Because signsum is a primitive int, it reads 0 when never assigned, so an unset count looks
     * the same as a real zero; toString prints it without quotes.
     */
    public int signsum;
    public String roomsname;
    public String roomstype;

    @Override
    public String toString() {
        return "HomeGameTypeEntity{" +
                "id='" + id + '\'' +
                ", signsum=" + signsum +
                ", roomsname='" + roomsname + '\'' +
                ", roomstype='" + roomstype + '\'' +
                '}';
    }
}
