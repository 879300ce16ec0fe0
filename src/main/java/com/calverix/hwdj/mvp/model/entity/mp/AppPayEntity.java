/*
 * Holds the reply to an app payment request: status and error code, message and system
 * identifiers, merchant and terminal ids, order numbers, amount, QR code, signature, and a nested
 * AppPayRequest. Only totalAmount is numeric; as an int it reads 0 rather than null when never
 * set.
 */
package com.calverix.hwdj.mvp.model.entity.mp;

import com.calverix.hwdj.mvp.model.request.AppPayRequest;

import java.io.Serializable;

/**
 * 模块名称：支付宝支付类
 * 模块功能：获取支付宝支付数据
 */

public class AppPayEntity implements Serializable {

    //当前交易状态
    public String status;
    //错误码
    public String errCode;
    //类型
    public String msgType;
    //连接系统
    public String connectSys;
    //消息来源
    public String msgSrc;
    //特殊授权
    public String delegatedFlag;
    //商户号名称
    public String merName;
    //商户号
    public String mid;
    //生成二维码请求内容
    public AppPayRequest appPayRequest;
    //交易订单号
    public String settleRefId;
    //终端号
    public String tid;
    //交易金额
    public int totalAmount;
    //转换编码
    public String qrCode;
    //目标商户号
    public String targetMid;
    //服务器响应时间戳
    public String responseTimestamp;
    //目标系统返回状态
    public String targetStatus;
    //目标系统事务ID
    public String seqId;
    //商户订单号
    public String merOrderId;
    //目标系统
    public String targetSys;
    //签名
    public String sign;

    /**
     * Lists the fields in an order different from their declaration, from msgType to sign.
     * totalAmount is quoted like the strings although it is an int, so 1000 prints as
     * totalAmount='1000'. The nested appPayRequest uses its own toString, or prints null when
     * absent.
     */
    @Override
    public String toString() {
        return "AppPayEntity{" +
                "msgType='" + msgType + '\'' +
                ", connectSys='" + connectSys + '\'' +
                ", msgSrc='" + msgSrc + '\'' +
                ", delegatedFlag='" + delegatedFlag + '\'' +
                ", merName='" + merName + '\'' +
                ", mid='" + mid + '\'' +
                ", appPayRequest=" + appPayRequest +
                ", settleRefId='" + settleRefId + '\'' +
                ", tid='" + tid + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                ", qrCode='" + qrCode + '\'' +
                ", targetMid='" + targetMid + '\'' +
                ", responseTimestamp='" + responseTimestamp + '\'' +
                ", errCode='" + errCode + '\'' +
                ", targetStatus='" + targetStatus + '\'' +
                ", seqId='" + seqId + '\'' +
                ", merOrderId='" + merOrderId + '\'' +
                ", status='" + status + '\'' +
                ", targetSys='" + targetSys + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
