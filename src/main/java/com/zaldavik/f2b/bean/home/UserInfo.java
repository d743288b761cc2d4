package com.zaldavik.f2b.bean.home;

import java.io.Serializable;

/**
 * A user or designer profile. Serializable, because the whole object is passed to the profile
 * screen.
 */
public class UserInfo implements Serializable {

    /**
     * "id": 6,
     * "nick": "张三",
     * "sign": "我是个性签名",
     * "logo_img": "/common/images/headimg.png",
     * "bg_img": "",
     * "status": 1,
     * "auth_type": 0,
     * "inside": 0,
     * "is_auth": 0,
     * "is_vip": 0,
     * "vip_time": "1524810637",
     * "fans_num": 0,
     * "des_follow_count": 0,
     * "is_follow": 0
     */

    private int id;
    /**
     * Sent by the login answer only: the password whose digest is kept when the user logged in
     * by SMS code.
     */
    private String pass;
    /**
     * Keep every field a primitive, String or Serializable type; a field of any other type makes
     * passing the object fail at runtime.
     */
    private String nick;
    private String sign;
    /**
     * logo_img and bg_img are relative paths; bg_img is "" when the user has set none, never null.
     */
    private String logo_img;
    private String bg_img;
    /**
     * 2 shows the VIP badge.
     */
    private int status;
    /**
     * Not 0 for a designer.
     */
    private int auth_type;
    /**
     * 1 shows the "v" mark.
     */
    private int inside;
    /**
     * 0 has not applied, 2 has applied and waits for review; other values mean already a designer.
     */
    private int is_auth;
    /**
     * 1 while the VIP membership runs; vip_time is its end in epoch seconds, as a string.
     */
    private int is_vip;
    private String vip_time;
    /**
     * fans_num and des_follow_count are counts as sent; nothing here updates them after a follow.
     */
    private int fans_num;
    private int des_follow_count;
    /**
     * 1 when the viewer follows this designer.
     */
    private int is_follow;

    public int getId() {
        return id;
    }

    /**
     * Null in every response but the login one, since only that one sends the key.
     */
    public String getPass() {
        return pass;
    }

    public String getNick() {
        return nick;
    }

    public String getSign() {
        return sign;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public String getBg_img() {
        return bg_img;
    }

    /**
     * The user's own status, not the status of the BaseResp around it.
     */
    public int getStatus() {
        return status;
    }

    public int getAuth_type() {
        return auth_type;
    }

    public int getInside() {
        return inside;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getVip_time() {
        return vip_time;
    }

    public int getFans_num() {
        return fans_num;
    }

    public int getDes_follow_count() {
        return des_follow_count;
    }

    public int getIs_follow() {
        return is_follow;
    }
}
