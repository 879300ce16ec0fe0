/*
 * Holds the server's common reply shape: a status code, a message and a typed data payload,
 * exposed both as public fields and through getters.
 */
package com.calverix.hwdj.base;

/**
 * 服务器返回的统一格式: status (>= 0 成功), msg, data
 */
public class BaseResponse<T> {

    public int status;
    public String msg;
    public T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
