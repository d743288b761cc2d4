package com.zaldavik.f2b.bean.order;

import com.zaldavik.f2b.bean.BaseResp;

/**
 * WeChat prepay response; its fields sit beside status and msg, not under data.
 */
public class PayResp extends BaseResp {

    /**
     * "appid": "wx0000000000000000",
     * "partnerid": "1900000109",
     * "prepayid": "wx201804261524732014",
     * "noncestr": "5K8264ILTKCH16CQ",
     * "timestamp": "1524732014",
     * "sign": "C380BEC2BFD727A4B6845133519F3AD6"
     */

    /**
     * All kept as strings, because they are copied as they are into the pay request.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * timestamp is epoch seconds as text, like "1524732014", and is passed on as the same string.
     */
    private String timestamp;
    /**
     * The server makes sign over the other values, so changing any of them, even by trimming,
     * makes the signature check fail.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
