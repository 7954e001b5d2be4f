/*
 * Gson reads the status, message and room_name strings from a call-accept response; the room name
 * stays null if the key is absent.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhoneVideoConsultationAcceptModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("room_name")
    @Expose
    private String roomName;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getRoomName() {
        return roomName;
    }
}
