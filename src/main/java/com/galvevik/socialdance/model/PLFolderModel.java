package com.galvevik.socialdance.model;

/**
 * A playlist folder: its name and how many songs it holds.
 */
public class PLFolderModel {
    public String title;
    public int fileCnt;
}
