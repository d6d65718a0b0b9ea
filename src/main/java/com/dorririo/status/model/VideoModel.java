/*
 * Holds one video's id, path, size text, date, name and an isVideo flag; the converter reads
 * getFilepath as its source and getFileName for its output name, and being Serializable lets it
 * travel in the "videoData" extra.
 */
package com.dorririo.status.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A listed video file; passed between screens as a serializable extra.
 */
public class VideoModel implements Serializable {

    private int id;
    private String filepath;
    private String size;
    private Date date;
    private String fileName;
    private boolean isVideo;

    public VideoModel(int id, String filepath, String size, Date date, String fileName, boolean isVideo) {
        this.id = id;
        this.filepath = filepath;
        this.size = size;
        this.date = date;
        this.fileName = fileName;
        this.isVideo = isVideo;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getSize() {
        return size;
    }

    public Date getDate() {
        return date;
    }

    public String getFileName() {
        return fileName;
    }
}
