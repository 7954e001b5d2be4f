/*
 * Holds one patient account as exchanged with the server through Gson, together with
 * Firebase-labelled values and a few fields kept only inside the app. Most fields are bound to
 * snake_case JSON keys through @SerializedName and @Expose. Many fields are public, so code can
 * write them directly without the setters. The object nests an ImageFileModel photo and a
 * RequestsAndSessionsModel, and toString joins every field into one line, including those nested
 * objects.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;

/**
 * Implementing Serializable lets the object go through Java serialization, which then also writes
 * photo, imageFile and requestsAndSessions; it fails with NotSerializableException if the object
 * held in requestsAndSessions is not itself Serializable.
 */
public class PatientModel implements Serializable{
  // Firebase related Data
  @SerializedName("firebase_user_id")
  @Expose
  private String firebaseUserID;
  @SerializedName("firebase_password")
  @Expose
  private String firebasePassword;
  @SerializedName("firebase_email")
  @Expose
  private String firebaseEmail;
  /**
   * The Java name and the JSON key differ here: this field uses the plain availability key and the
   * next one uses last_seen, with no firebase prefix on either key.
   */
  @SerializedName("availability")
  @Expose
  private String firebaseAvailability;
  @SerializedName("last_seen")
  @Expose
  private String firebaseLastSeen;
  private File imageFile;

  public File getImageFile() {
    return imageFile;
  }

  public void setImageFile(File imageFile) {
    this.imageFile = imageFile;
  }

  public String getFirebaseUserID() {
    return firebaseUserID;
  }

  public void setFirebaseUserID(String firebaseUserID) {
    this.firebaseUserID = firebaseUserID;
  }

  public String getFirebasePassword() {
    return firebasePassword;
  }

  public void setFirebasePassword(String firebasePassword) {
    this.firebasePassword = firebasePassword;
  }

  public String getFirebaseEmail() {
    return firebaseEmail;
  }

  public void setFirebaseEmail(String firebaseEmail) {
    this.firebaseEmail = firebaseEmail;
  }

  public String getFirebaseAvailability() {
    return firebaseAvailability;
  }

  public void setFirebaseAvailability(String firebaseAvailability) {
    this.firebaseAvailability = firebaseAvailability;
  }

  public String getFirebaseLastSeen() {
    return firebaseLastSeen;
  }

  public void setFirebaseLastSeen(String firebaseLastSeen) {
    this.firebaseLastSeen = firebaseLastSeen;
  }

  @SerializedName("patient_name")
  @Expose
  private String patientName;
  public String getPatientName() {
    return patientName;
  }

  public void setPatientName(String patientName) {
    this.patientName = patientName;
  }

  @SerializedName("father_name")
  @Expose
  private String fatherName;
  public String getFatherName() {
    return fatherName;
  }

  public void setFatherName(String fatherName) {
    this.fatherName = fatherName;
  }

  /**
   * Gson parses this nested object as ImageFileModel, and in toString it shows only its url.
   */
  @SerializedName("photo")
  @Expose
  public ImageFileModel photo;
  @SerializedName("gender")
  @Expose
  public String gender;
  /**
   * Holds the raw string from JSON; dobString below is a separate field, and nothing here converts
   * between the two or keeps them equal.
   */
  @SerializedName("date_of_birth")
  @Expose
  public String dateOfBirth;

  @SerializedName("token")
  @Expose
   public String token;


  /**
   * Kept apart from firebasePassword, since the two use separate JSON keys and nothing in this
   * class syncs them.
   */
  @SerializedName("password")
  @Expose
  public String password;
  @SerializedName("fb_id")
  @Expose
  public String fbId;


  @SerializedName("phone")
  @Expose
  public String phone;
  @SerializedName("email")
  @Expose
  public String email;


  @SerializedName("nrc")
  @Expose
  private String nrc;


  @SerializedName("marital_status")
  @Expose
  public String maritalStatus;
  @SerializedName("address")
  @Expose
  public String address;
  @SerializedName("level_of_education")
  @Expose
  private String levelOfEducation;
  @SerializedName("occupation")
  @Expose
  public String occupation;
  @SerializedName("blood_group")
  @Expose
  private String bloodGroup;
  /**
   * An Integer rather than an int, so a reply without an id leaves null and getId returns null
   * instead of zero.
   */
  @SerializedName("id")
  @Expose
  public Integer id;
  /**
   * A Boolean, so it has three states: true, false, and null when the key is absent.
   */
  @SerializedName("verification_status")
  @Expose
  private Boolean verificationStatus;


  /**
   * Not annotated, like dobString and accountType below, so the same Gson setting that governs
   * imageFile decides whether these fields appear in JSON.
   */
  private Boolean fbLinked;
  @SerializedName("custodian_phone")
  @Expose
  private String custodianPhone;
  @SerializedName("custodian_relation")
  @Expose
  private String custodianRelation;
  @SerializedName("doctor_id")
  @Expose
  public Integer doctorId;
  @SerializedName("verification_code")
  @Expose
  private String verificationCode;
  @SerializedName("password_otp_code")
  @Expose
  private String passwordOtpCode;
  /**
   * Reached through two accessor pairs: getCustodianPatientId returns the Integer as it is, null
   * included, while getCustodian_patient_id unboxes it to an int.
   */
  @SerializedName("custodian_patient_id")
  @Expose
  private Integer custodianPatientId;
  /**
   * Gson fills this nested model from the requestsAndSessions key, which, unlike the other keys in
   * this class, is camelCase.
   */
  @SerializedName("requestsAndSessions")
  @Expose
  private RequestsAndSessionsModel requestsAndSessions;
  public String dobString;

  public String accountType;

  public String getMaritalStatus() {
    return maritalStatus;
  }

  public void setMaritalStatus(String maritalStatus) {
    this.maritalStatus = maritalStatus;
  }

  public String getLevelOfEducation() {
    return levelOfEducation;
  }

  public void setLevelOfEducation(String levelOfEducation) {
    this.levelOfEducation = levelOfEducation;
  }

  public String getBloodGroup() {
    return bloodGroup;
  }

  public void setBloodGroup(String bloodGroup) {
    this.bloodGroup = bloodGroup;
  }

  public String getCustodianPhone() {
    return custodianPhone;
  }

  public void setCustodianPhone(String custodianPhone) {
    this.custodianPhone = custodianPhone;
  }

  public String getCustodianRelation() {
    return custodianRelation;
  }

  public void setCustodianRelation(String custodianRelation) {
    this.custodianRelation = custodianRelation;
  }

  public Integer getDoctorId() {
    return doctorId;
  }

  public void setDoctorId(Integer doctorId) {
    this.doctorId = doctorId;
  }

  public String getVerificationCode() {
    return verificationCode;
  }

  public void setVerificationCode(String verificationCode) {
    this.verificationCode = verificationCode;
  }

  public String getPasswordOtpCode() {
    return passwordOtpCode;
  }

  public void setPasswordOtpCode(String passwordOtpCode) {
    this.passwordOtpCode = passwordOtpCode;
  }

  public Integer getCustodianPatientId() {
    return custodianPatientId;
  }

  public void setCustodianPatientId(Integer custodianPatientId) {
    this.custodianPatientId = custodianPatientId;
  }

  public String getFbId() {
    return fbId;
  }

  public void setFbId(String fbId) {
    this.fbId = fbId;
  }

  public String getAccountType() {
    return accountType;
  }

  public void setAccountType(String accountType) {
    this.accountType = accountType;
  }

  public Boolean getVerificationStatus() {
    return verificationStatus;
  }

  public void setVerificationStatus(Boolean verificationStatus) {
    this.verificationStatus = verificationStatus;
  }

  public Boolean getFbLinked() {
    return fbLinked;
  }

  public void setFbLinked(Boolean fbLinked) {
    this.fbLinked = fbLinked;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getDobString() {
    return dobString;
  }

  public void setDobString(String dobString) {
    this.dobString = dobString;
  }

  public ImageFileModel getPhoto() {
    return photo;
  }

  public void setPhoto(ImageFileModel photo) {
    this.photo = photo;
  }

  public String getGender() {
    return gender;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  public String getDateOfBirth() {
    return dateOfBirth;
  }

  public void setDateOfBirth(String dateOfBirth) {
    this.dateOfBirth = dateOfBirth;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  /**
   * Auto-unboxes the Integer field, so it throws NullPointerException when custodianPatientId is
   * null; for a value of 12 it returns 12, the same as getCustodianPatientId.
   */
  public int getCustodian_patient_id() {
    return this.custodianPatientId;
  }

  /**
   * Takes a primitive int and boxes it, so this setter can never store null; use
   * setCustodianPatientId to clear the field.
   */
  public void setCustodian_patient_id(int custodian_patient_id) {
    this.custodianPatientId = custodian_patient_id;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getNrc() {
    return nrc;
  }

  public void setNrc(String nrc) {
    this.nrc = nrc;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getOccupation() {
    return occupation;
  }

  public void setOccupation(String occupation) {
    this.occupation = occupation;
  }

  public RequestsAndSessionsModel getRequestsAndSessions() {
    return requestsAndSessions;
  }

  public void setRequestsAndSessions(RequestsAndSessionsModel requestsAndSessions) {
    this.requestsAndSessions = requestsAndSessions;
  }

  /**
   * Builds one line from every field, quoting strings and printing null as the word null; photo
   * and requestsAndSessions add their own toString output, which for photo is only its url.
   */
  @Override
  public String toString() {
    return "PatientModel{" +
      "firebaseUserID='" + firebaseUserID + '\'' +
      ", firebasePassword='" + firebasePassword + '\'' +
      ", firebaseEmail='" + firebaseEmail + '\'' +
      ", firebaseAvailability='" + firebaseAvailability + '\'' +
      ", firebaseLastSeen='" + firebaseLastSeen + '\'' +
      ", imageFile=" + imageFile +
      ", patientName='" + patientName + '\'' +
      ", fatherName='" + fatherName + '\'' +
      ", photo=" + photo +
      ", gender='" + gender + '\'' +
      ", dateOfBirth='" + dateOfBirth + '\'' +
      ", token='" + token + '\'' +
      ", password='" + password + '\'' +
      ", fbId='" + fbId + '\'' +
      ", phone='" + phone + '\'' +
      ", email='" + email + '\'' +
      ", nrc='" + nrc + '\'' +
      ", maritalStatus='" + maritalStatus + '\'' +
      ", address='" + address + '\'' +
      ", levelOfEducation='" + levelOfEducation + '\'' +
      ", occupation='" + occupation + '\'' +
      ", bloodGroup='" + bloodGroup + '\'' +
      ", id=" + id +
      ", verificationStatus=" + verificationStatus +
      ", fbLinked=" + fbLinked +
      ", custodianPhone='" + custodianPhone + '\'' +
      ", custodianRelation='" + custodianRelation + '\'' +
      ", doctorId=" + doctorId +
      ", verificationCode='" + verificationCode + '\'' +
      ", passwordOtpCode='" + passwordOtpCode + '\'' +
      ", custodianPatientId=" + custodianPatientId +
      ", dobString='" + dobString + '\'' +
      ", accountType='" + accountType + '\'' +
      ", requestsAndSessions=" + requestsAndSessions +
      '}';
  }
}
