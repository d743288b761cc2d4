package com.zaldavik.f2b.bean.home;

/**
 * One video news entry with the viewer's like and collect state.
 */
public class NewsInfo {

    /**
     * "title": "客厅改造",
     * "content": "旧客厅的改造过程",
     * "video_url": "/uploads/video/1.mp4",
     * "create_time": "1524810637",
     * "is_laud": 0,
     * "is_collection": 0
     */

    private String title;
    private String content;
    /**
     * Relative path of the video, put after the host as it is.
     */
    private String video_url;
    /**
     * The create_time is kept as the string of epoch seconds sent.
     */
    private String create_time;
    /**
     * 0 means the viewer has not liked or collected it yet.
     */
    private int is_laud;
    /**
     * Like is_laud, 0 means not yet; the two flags are independent of each other.
     */
    private int is_collection;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getIs_laud() {
        return is_laud;
    }

    /**
     * There are no setters, so after a like or collect this object keeps its old values until it
     * is fetched again.
     */
    public int getIs_collection() {
        return is_collection;
    }
}
