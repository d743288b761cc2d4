/*
 * Data holder for one followed-user entry, with getters and setters that pass values through
 * unchanged. Fields mirror the keys in the sample comment, except nick, which the sample lacks. A
 * field whose key is missing keeps its Java default: null for strings and 0 for ints.
 */
package com.zaldavik.f2b.bean.home;

public class MyFocus {

    /**
     * "id": 2,
     * "u_id": 3,
     * "followuid": 3,
     * "follow_time": 1522219216,
     * "logo_img": "././common/images/headimg.png",
     * "sign": "我是个性签名，需要你的抬头",
     * "is_auth": 2,
     * "auth_type": 0,
     * "inside": 1,
     * "status": 1
     */
    private int id;
    private int u_id;
    private int followuid;
    /**
     * follow_time is typed as text although the sample shows a bare number; any numeric use needs
     * parsing.
     */
    private String follow_time;
    private String nick;
    private String logo_img;
    private String sign;
    /**
     * is_auth, auth_type, inside and status are raw ints; no constant or check here limits their
     * values.
     */
    private int is_auth;
    private int auth_type;
    private int inside;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getU_id() {
        return u_id;
    }

    public void setU_id(int u_id) {
        this.u_id = u_id;
    }

    public int getFollowuid() {
        return followuid;
    }

    public void setFollowuid(int followuid) {
        this.followuid = followuid;
    }

    public String getFollow_time() {
        return follow_time;
    }

    public void setFollow_time(String follow_time) {
        this.follow_time = follow_time;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public int getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(int auth_type) {
        this.auth_type = auth_type;
    }

    public int getInside() {
        return inside;
    }

    public void setInside(int inside) {
        this.inside = inside;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
