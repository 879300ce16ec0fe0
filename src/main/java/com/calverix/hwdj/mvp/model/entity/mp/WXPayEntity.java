/*
 * Holds the reply to a WeChat Pay request: amount, message type, timestamp, error code, source,
 * merchant and terminal ids, order number, target system and signature. It also nests an
 * AppWxPayRequest with app id, prepay id, nonce, timestamp and signature. Unlike in AppPayEntity,
 * totalAmount here is a String.
 */
package com.calverix.hwdj.mvp.model.entity.mp;

import com.calverix.hwdj.mvp.model.request.AppWxPayRequest;

import java.io.Serializable;

/**
 * 模块名称：微信支付结果类
 * 模块功能：获取微信支付结果
 */
public class WXPayEntity implements Serializable {

    //总费用
    public String totalAmount;
    //类型
    public String msgType;
    //响应时间戳
    public String responseTimestamp;
    //错误码
    public String errCode;
    //消息来源
    public String msgSrc;
    //商户号名称
    public String merName;
    //商户号
    public String mid;
    //微信支付参数
    public AppWxPayRequest appPayRequest;
    //终端号
    public String tid;
    //商户订单号
    public String merOrderId;
    //目标系统
    public String targetSys;
    //签名
    public String sign;

    /**
     * Joins the twelve fields in declaration order; the nested appPayRequest is rendered by its
     * own toString and is not quoted.
     */
    @Override
    public String toString() {
        return "WXPayEntity{" +
                "totalAmount='" + totalAmount + '\'' +
                ", msgType='" + msgType + '\'' +
                ", responseTimestamp='" + responseTimestamp + '\'' +
                ", errCode='" + errCode + '\'' +
                ", msgSrc='" + msgSrc + '\'' +
                ", merName='" + merName + '\'' +
                ", mid='" + mid + '\'' +
                ", appPayRequest=" + appPayRequest +
                ", tid='" + tid + '\'' +
                ", merOrderId='" + merOrderId + '\'' +
                ", targetSys='" + targetSys + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
