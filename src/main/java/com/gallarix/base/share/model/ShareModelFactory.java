package com.gallarix.base.share.model;

/** Makes the share models of the app's screens. */
public class ShareModelFactory {
    public static ShareModel create(boolean webPage, String url, String imageUrl, String title, String content) {
        return new ShareModel(webPage, url, imageUrl, title, content);
    }
}
