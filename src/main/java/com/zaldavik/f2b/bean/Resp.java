package com.zaldavik.f2b.bean;

/**
 * Envelope of the express query; unlike BaseResp, its subclasses read the payload from result.
 */
public class Resp {

    /**
     * Same codes as BaseResp: 1 means success, anything else a failure told in msg.
     */
    private int status;
    /**
     * Resp does not extend BaseResp, so code typed on BaseResp cannot take it.
     */
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
