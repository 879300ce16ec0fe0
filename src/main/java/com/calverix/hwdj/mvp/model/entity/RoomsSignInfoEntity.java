/*
 * Holds three public String fields, username, userpach and nikename, which callers set directly; a
 * field left unassigned stays null and toString prints it as 'null'.
 */
package com.calverix.hwdj.mvp.model.entity;

import java.io.Serializable;

public class RoomsSignInfoEntity implements Serializable {
    public String username;
    public String userpach;
    public String nikename;

    @Override
    public String toString() {
        return "RoomsSignInfoEntity{" +
                "username='" + username + '\'' +
                ", userpach='" + userpach + '\'' +
                ", nikename='" + nikename + '\'' +
                '}';
    }
}
