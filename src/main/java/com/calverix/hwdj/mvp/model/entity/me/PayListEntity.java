/*
 * Records one withdrawal request with its record id, withdrawal number, amount, destination card
 * details, submission time and currency. Every field is a String, so the amount and time are text
 * and must be parsed before any arithmetic or sorting.
 */
package com.calverix.hwdj.mvp.model.entity.me;

import java.io.Serializable;

/**
 * 模块名称：提现记录类
 * 模块功能：提现记录
 */
public class PayListEntity implements Serializable {

    //记录id
    public String id;
    //提现id
    public String case_number;
    //提现数量
    public String paymoney;
    //银行卡开户姓名
    public String cardname;
    //银行卡号码
    public String cardnumber;
    //银行卡所属银行
    public String bankname;
    //提交申请时间
    public String paytime;
    //提现币种
    public String txcimt;

    /**
     * Builds a one-line string of all eight fields, each quoted, in declaration order; unset
     * fields appear as null.
     */
    @Override
    public String toString() {
        return "PayListEntity{" +
                "id='" + id + '\'' +
                ", case_number='" + case_number + '\'' +
                ", paymoney='" + paymoney + '\'' +
                ", cardname='" + cardname + '\'' +
                ", cardnumber='" + cardnumber + '\'' +
                ", bankname='" + bankname + '\'' +
                ", paytime='" + paytime + '\'' +
                ", txcimt='" + txcimt + '\'' +
                '}';
    }
}
