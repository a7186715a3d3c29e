package com.cyvinia.tech.project.datamodel;

/**
 * One banner of the main page: its picture, title and text, and the page that a tap opens.
 */
public class BannerInfo {
    public String pic;
    public String title;
    public String content;
    /**
     * Opened on a tap. Each field is a plain string as received and is not checked here.
     */
    public String url;

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
