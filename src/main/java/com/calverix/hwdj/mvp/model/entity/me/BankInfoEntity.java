/*
 * Holds one bank card record as three public string fields, the bank, card number and account
 * holder name, with no logic beyond toString.
 */
package com.calverix.hwdj.mvp.model.entity.me;

import java.io.Serializable;

/**
 * 模块名称：银行卡信息类
 * 模块功能：银行卡信息
 */
public class BankInfoEntity implements Serializable {

    //开户银行
    public String bankname;
    //银行卡号
    public String banknumber;
    //开户姓名
    public String username;

    /**
     * Builds a debug string with each field quoted; a field that was never set prints as the word
     * null.
     */
    @Override
    public String toString() {
        return "BankInfoEntity{" +
                "bankname='" + bankname + '\'' +
                ", banknumber='" + banknumber + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
