/*
 * Gathers the option sets a form needs: locations, occupations, degrees, gender, marital status,
 * relationship, states, specialities and education level, plus a booking phone. Each comes from
 * its own JSON key as a separate option model. Getters return the nested objects as deserialized,
 * so a key missing from the payload gives null, except for the booking phone.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalvelin.apiandmodels.common_views.LocationFormOptionModel;

/**
 * Unlike DoctorModel, this class does not implement Serializable, so passing an instance to
 * ObjectOutputStream.writeObject throws NotSerializableException.
 */
public class FormOptionModel {

    /**
     * Locations and specialities are read from their "_en" keyed variants only, whereas gender
     * carries both of its lists inside its own model.
     */
    @SerializedName("location_en")
    @Expose
    private LocationFormOptionModel locations;
    @SerializedName("booking_phone")
    @Expose
    private String bookingPhone;
    @SerializedName("occupation")
    @Expose
    private OccupationFormOptionModel occupation;
    @SerializedName("degrees")
    @Expose
    private DegreesFormOptionModel degrees;
    @SerializedName("gender")
    @Expose
    private GenderFormOptionModel gender;
    @SerializedName("marital_status")
    @Expose
    private MaritalStatusFormOptionModel maritalStatus;
    @SerializedName("relationship")
    @Expose
    private RelationshipFormOptionModel relationship;
    @SerializedName("states")
    @Expose
    private StatesFormOptionModel states;
    @SerializedName("specialities_en")
    @Expose
    private SpecialitiesFormOptionModel specialities;
    @SerializedName("level_of_education")
    @Expose
    private LevelOfEducationFormOptionModel levelOfEducation;
    public LevelOfEducationFormOptionModel getLevelOfEducation() {
        return levelOfEducation;
    }
    public void setLevelOfEducation(LevelOfEducationFormOptionModel levelOfEducation) {
        this.levelOfEducation = levelOfEducation;
    }

    public OccupationFormOptionModel getOccupation() {
        return occupation;
    }

    public void setOccupation(OccupationFormOptionModel occupation) {
        this.occupation = occupation;
    }

    public DegreesFormOptionModel getDegrees() {
        return degrees;
    }

    public void setDegrees(DegreesFormOptionModel degrees) {
        this.degrees = degrees;
    }

    public GenderFormOptionModel getGender() {
        return gender;
    }

    public void setGender(GenderFormOptionModel gender) {
        this.gender = gender;
    }

    public MaritalStatusFormOptionModel getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(MaritalStatusFormOptionModel maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public RelationshipFormOptionModel getRelationship() {
        return relationship;
    }

    public void setRelationship(RelationshipFormOptionModel relationship) {
        this.relationship = relationship;
    }

    public StatesFormOptionModel getStates() {
        return states;
    }

    public void setStates(StatesFormOptionModel states) {
        this.states = states;
    }

    /**
     * Spelled with a lower-case "s" after get and set, and callers and any reflective access must
     * use these names exactly as written.
     */
    public SpecialitiesFormOptionModel getspecialities() {
        return specialities;
    }

    public void setspecialities(SpecialitiesFormOptionModel specialities) {
        this.specialities = specialities;
    }

    public LocationFormOptionModel getLocations() {
        return locations;
    }

    public void setLocations(LocationFormOptionModel locations) {
        this.locations = locations;
    }

    /**
     * Returns "" when the key was absent or null, so a caller can test isEmpty() instead of
     * checking for null; the stored field itself stays null.
     */
    public String getBookingPhone() {
        if (bookingPhone == null) {
            return "";
        }
        return bookingPhone;
    }

    public void setBookingPhone(String bookingPhone) {
        this.bookingPhone = bookingPhone;
    }
}
