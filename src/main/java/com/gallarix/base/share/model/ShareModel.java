package com.gallarix.base.share.model;

/** What is shared: a web page (url) with its image, title and text. */
public class ShareModel {
    public final boolean webPage;
    public final String url;
    public final String imageUrl;
    public final String title;
    public final String content;

    ShareModel(boolean webPage, String url, String imageUrl, String title, String content) {
        this.webPage = webPage;
        this.url = url;
        this.imageUrl = imageUrl;
        this.title = title;
        this.content = content;
    }
}
