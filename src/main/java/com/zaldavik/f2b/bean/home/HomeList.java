package com.zaldavik.f2b.bean.home;

/**
 * One card of the home feed; type tells an article from a video news entry.
 */
public class HomeList {

    /**
     * "id": 3,
     * "type": 1,
     * "title": "小户型收纳",
     * "content": "五个让客厅变大的办法",
     * "img": "/uploads/news/3.jpg"
     */

    /**
     * The id of the news entry the card opens.
     */
    private int id;
    /**
     * 1 article, opened in the news page; 2 video, opened in the video screen.
     */
    private int type;
    /**
     * title and content are shown as sent; a missing key leaves them null under Gson.
     */
    private String title;
    private String content;
    /**
     * Relative cover image path, put after the host as it is.
     */
    private String img;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }
}
