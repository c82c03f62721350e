/*
 * Holder of code and data. A parsed reply with no code leaves it at 0, the value CommentDialog
 * reads as success.
 */
package com.evterio.base.model;

/**
 * The server's {code, data} response envelope.
 */
public class BaseBodyDataModel<T> {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
