/*
 * Data holder for one notice, mirroring the keys in the sample comment, with getters and setters
 * that pass values through unchanged. The nested notice_user object is held as a noticeuser
 * instance, so the notice and its user travel together in one object.
 */
package com.zaldavik.f2b.bean.order;

public class MessNotif {

    /**
     * "id": 3,
     * "noticeuid": 6,
     * "notice_content": "您有一份新的意向单，请及时查看",
     * "notice_type": 9,
     * "is_see": 1,
     * "notice_state": 1,
     * "create_time": "1524810637",
     * "notice_user": {
     * "id": 6,
     * "acc_id": 8,
     * "logo_img": "././common/images/headimg.png",
     * "is_auth": 0
     */

    private int id;
    private int noticeuid;
    private String notice_content;
    private int notice_type;
    /**
     * is_see and notice_state are raw ints; nothing here limits them or maps them to named states.
     */
    private int is_see;
    private int notice_state;
    /**
     * create_time is text such as 1524810637 and is never parsed here.
     */
    private String create_time;
    /**
     * notice_user stays null when the key is absent, so callers must check it before reading its
     * fields.
     */
    private noticeuser notice_user;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNoticeuid() {
        return noticeuid;
    }

    public void setNoticeuid(int noticeuid) {
        this.noticeuid = noticeuid;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }

    public int getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(int notice_type) {
        this.notice_type = notice_type;
    }

    public int getIs_see() {
        return is_see;
    }

    public void setIs_see(int is_see) {
        this.is_see = is_see;
    }

    public int getNotice_state() {
        return notice_state;
    }

    public void setNotice_state(int notice_state) {
        this.notice_state = notice_state;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public noticeuser getNotice_user() {
        return notice_user;
    }

    public void setNotice_user(noticeuser notice_user) {
        this.notice_user = notice_user;
    }
}
