/*
 * Serializable user record from the login reply; LoginActivity copies its id and userphone into
 * preferences and into fields kept in memory.
 */
package com.calverix.hwdj.mvp.model.entity;

import java.io.Serializable;

/**
 * userlogin 返回的登录用户
 */
public class LoginEntity implements Serializable {

    public String id;
    public String userphone;

    @Override
    public String toString() {
        return "LoginEntity{" +
                "id='" + id + '\'' +
                ", userphone='" + userphone + '\'' +
                '}';
    }
}
