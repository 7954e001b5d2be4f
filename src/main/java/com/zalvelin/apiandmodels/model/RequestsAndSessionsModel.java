/*
 * Groups three lists from one JSON object, holding consultation requests, sessions and bookings.
 * Gson deserializes each list into its own result model type, and the getters and setters only
 * pass the stored list through.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RequestsAndSessionsModel implements Serializable {

    /**
     * These keys start with a capital letter, and Gson matches keys case-sensitively, so a
     * response spelled differently leaves the list at its null initializer. An empty JSON array
     * instead gives an empty list, which callers may need to handle apart from null.
     */
    @SerializedName("Consultation_Requests")
    @Expose
    private List<ConsultationRequestResultModel> consultationRequests = null;
    @SerializedName("Consultation_Sessions")
    @Expose
    private List<ConsultationSessionResultModel> consultationSessions = null;
    @SerializedName("Consultation_Bookings")
    @Expose
    private List<ConsultationBookingResultModel> consultationBookings = null;

    public List<ConsultationRequestResultModel> getConsultationRequests() {
        return consultationRequests;
    }

    public void setConsultationRequests(List<ConsultationRequestResultModel> consultationRequests) {
        this.consultationRequests = consultationRequests;
    }

    public List<ConsultationSessionResultModel> getConsultationSessions() {
        return consultationSessions;
    }

    public void setConsultationSessions(List<ConsultationSessionResultModel> consultationSessions) {
        this.consultationSessions = consultationSessions;
    }

    public List<ConsultationBookingResultModel> getConsultationBookings() {
        return consultationBookings;
    }

    public void setConsultationBookings(List<ConsultationBookingResultModel> consultationBookings) {
        this.consultationBookings = consultationBookings;
    }
}
