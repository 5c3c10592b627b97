package com.galvevik.socialdance.model;

/**
 * A saved take; title is the file name inside the app's files directory.
 */
public class RecordModel {
    public String title;

    public RecordModel(String fileName) {
        this.title = fileName;
    }
}
