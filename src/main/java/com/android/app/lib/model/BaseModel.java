/*
 * Generic response envelope holding a numeric code, two text fields (message and msg) and a
 * payload of type T. The app's callers treat code 0 as success. BaseActivity shows message or msg
 * depending on which helper is called.
 */
package com.android.app.lib.model;

/**
 * description ：{"code":0,"message":"","response":...}
 */
public class BaseModel<T> {
    private int code;
    private String message;
    private String msg;
    private T response;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }
}
