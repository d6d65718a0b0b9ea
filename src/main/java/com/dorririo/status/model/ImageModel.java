/*
 * Holds one listed file's id, path, size text, date and name; getDate is the key for the
 * newest-first sort, and being Serializable lets a whole ArrayList of these travel in an intent
 * extra.
 */
package com.dorririo.status.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A listed image or audio file; passed between screens as a serializable extra.
 */
public class ImageModel implements Serializable {

    private int id;
    private String filepath;
    private String size;
    private Date date;
    private String fileName;

    public ImageModel(int id, String filepath, String size, Date date, String fileName) {
        this.id = id;
        this.filepath = filepath;
        this.size = size;
        this.date = date;
        this.fileName = fileName;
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
}
