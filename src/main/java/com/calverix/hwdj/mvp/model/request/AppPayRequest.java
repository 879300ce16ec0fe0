/*
 * Carries a message type and QR code content, nested inside AppPayEntity, as two plain strings.
 */
package com.calverix.hwdj.mvp.model.request;

import java.io.Serializable;

/**
 * 模块名称：第三方支付请求类
 * 模块功能：第三方支付请求
 */

public class AppPayRequest implements Serializable {

    //类型
    public String msgType;
    //二维码内容
    public String qrCode;

    /**
     * Prints both fields quoted; null fields appear as null.
     */
    @Override
    public String toString() {
        return "AppPayRequest{" +
                "msgType='" + msgType + '\'' +
                ", qrCode='" + qrCode + '\'' +
                '}';
    }
}
