/*
 * Keeps the fields of a 快播 post before it is published (author id, body text and picture file)
 * behind plain getters and setters; nothing is checked, so a field not yet set stays 0 or null.
 */
package com.lannoren.app.bean;

import java.io.File;
import java.util.List;

/**
 * A 快播 being published: its author, its text and its picture (a thumbnail file).
 */
public class KuaiBoPubData {
    private int authorId;
    private String body;
    private List<File> imageFiles;
    private File imageFile;

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setImageFiles(List<File> imageFiles) {
        this.imageFiles = imageFiles;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
