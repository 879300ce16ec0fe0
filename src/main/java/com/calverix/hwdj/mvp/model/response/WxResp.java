/*
 * Holds a WeChat Pay outcome as an error code string and its description.
 */
package com.calverix.hwdj.mvp.model.response;

/**
 * 模块名称：微信支付结果返回
 * 模块功能：获取微信支付成功或失败
 */

public class WxResp {

    //错误码，字符串
    public String errCode;
    //错误码描述，字符串
    public String errStr;

    /**
     * Prints both fields quoted; unset fields show as null.
     */
    @Override
    public String toString() {
        return "WxResp{" +
                "errCode='" + errCode + '\'' +
                ", errStr='" + errStr + '\'' +
                '}';
    }
}
