/*
 * Holds the WeChat Pay parameters nested in WXPayEntity: mini program user and path, package
 * value, app id, partner id, prepay id, nonce string, timestamp and signature. The timestamp is a
 * String, so it is kept exactly as received rather than as a number.
 */
package com.calverix.hwdj.mvp.model.request;

import java.io.Serializable;

/**
 * 模块名称：微信支付请求类
 * 模块功能：微信支付请求
 */

public class AppWxPayRequest implements Serializable {

    //小程序用户id
    public String miniuser;
    //拓展字段
    public String packageValue;
    //小程序路径
    public String minipath;
    //app id
    public String appid;
    //签名
    public String sign;
    //合作伙伴id
    public String partnerid;
    //预处理id
    public String prepayid;
    //随机字段
    public String noncestr;
    //时间戳
    public String timestamp;

    /**
     * Prints all nine fields quoted in declaration order, signature included.
     */
    @Override
    public String toString() {
        return "AppWxPayRequest{" +
                "miniuser='" + miniuser + '\'' +
                ", packageValue='" + packageValue + '\'' +
                ", minipath='" + minipath + '\'' +
                ", appid='" + appid + '\'' +
                ", sign='" + sign + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
