/*
 * Holds one String value, which can be reached both as a public field and through a getter and
 * setter that read and write that field directly.
 */
package com.calverix.hwdj.mvp.model.entity;

import java.io.Serializable;

public class AuthcodeEntity implements Serializable {

    public String codenumber;

    public String getCodenumber() {
        return codenumber;
    }

    public void setCodenumber(String codenumber) {
        this.codenumber = codenumber;
    }

    @Override
    public String toString() {
        return "AuthcodeEntity{" +
                "codenumber='" + codenumber + '\'' +
                '}';
    }
}
