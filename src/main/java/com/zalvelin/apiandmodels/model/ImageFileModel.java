/*
 * Describes one uploaded image file as Gson maps it from JSON; the fields are public and have
 * getters but no setters, so only Gson or a direct assignment writes them.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageFileModel implements Serializable{
    @SerializedName("url")
    @Expose
    public String url;

    @SerializedName("size")
    @Expose
    public Integer size;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("filename")
    @Expose
    public String filename;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("field")
    @Expose
    public String field;

    public Integer getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public String getFilename() {
        return filename;
    }

    public String getStatus() {
        return status;
    }

    public String getField() {
        return field;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Prints only the url, so two images with the same url but a different size or status give
     * identical text.
     */
    @Override
    public String toString() {
        return "ImageFileModel{" +
                "url='" + url + '\'' +
                '}';
    }
}
