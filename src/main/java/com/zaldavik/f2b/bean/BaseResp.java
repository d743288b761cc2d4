package com.zaldavik.f2b.bean;

/**
 * Envelope shared by the backend responses; subclasses declare their own data field.
 */
public class BaseResp {

    /**
     * "status": 1,
     * "msg": "登录成功"
     */

    /**
     * 1 means success; any other value is a failure whose reason is in msg.
     */
    private int status;
    /**
     * Field names must match the JSON keys, since Gson maps them by name; renaming either breaks
     * parsing.
     */
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
