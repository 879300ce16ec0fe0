/*
 * Holds three public String fields, id, gamesname and gamesstatus, which callers read and write
 * directly; a field left unassigned stays null and toString shows it as 'null'.
 */
package com.calverix.hwdj.mvp.model.entity;

import java.io.Serializable;

public class HomeDataEntity implements Serializable {
    public String id;
    public String gamesname;
    public String gamesstatus;

    @Override
    public String toString() {
        return "HomeDataEntity{" +
                "id='" + id + '\'' +
                ", gamesname='" + gamesname + '\'' +
                ", gamesstatus='" + gamesstatus + '\'' +
                '}';
    }
}
