/*
 * Gson fills this from one attachment object, reading a file name, its url, a content type and a
 * size. Serializable allows Java object serialization. An absent size stays null.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmailAttachmentModel implements Serializable {
    @SerializedName("file_name")
    @Expose
    private String fileName;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("content_type")
    @Expose
    private String contentType;
    @SerializedName("size")
    @Expose
    private Integer size;

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getContentType() {
        return contentType;
    }

    public Integer getSize() {
        return size;
    }
}
