package com.galvevik.socialdance.model;

/**
 * One video: thumbnail, watch-page URL and title. plFolderNm names the playlist folder the song
 * is filed into (set just before SQLiteHandler.insertPLFile).
 */
public class YTModel {
    public String thumbUrl;
    public String videoUrl;
    public String title;
    public String plFolderNm;

    public YTModel() {
    }

    public YTModel(String thumbUrl, String videoUrl, String title) {
        this.thumbUrl = thumbUrl;
        this.videoUrl = videoUrl;
        this.title = title;
    }
}
