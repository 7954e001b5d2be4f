/*
 * Gson reads a status, a message and a timeline_elements array, and each element becomes a
 * TimelineElementsModel. If the array is absent, the list stays null rather than empty.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimelineModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("timeline_elements")
    @Expose
    private List<TimelineElementsModel> timelineElements = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<TimelineElementsModel> getTimelineElements() {
        return timelineElements;
    }
}
