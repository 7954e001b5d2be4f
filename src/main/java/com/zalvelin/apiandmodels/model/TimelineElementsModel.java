/*
 * Holds one timeline entry that Gson reads from or writes to JSON. Each annotated field is bound
 * to the key in its @SerializedName, and @Expose marks it for Gson setups that handle only exposed
 * fields. Text sections come in two families: the general note, medical history, examination,
 * diagnosis, treatment, investigation and instruction set, and the subjective, objective,
 * assessment and plan set. Each section pairs with ImageFileModel lists for files and audio files,
 * alongside DiagnosisModel coding lists and DrugDetailsModel prescriptions. Dates and statuses
 * stay raw strings, and selectedPosition is local state bound to no key.
 */
package com.zalvelin.apiandmodels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalvelin.apiandmodels.DrugDetailsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain data holder with only the implicit no-argument constructor and no equals or hashCode, so
 * two entries carrying the same id are still distinct objects to collections and comparisons.
 */
public class TimelineElementsModel {
    /**
     * Gson binds this field to the key string given here, not to the Java name; renaming the Java
     * field leaves the JSON binding unchanged, while editing the string breaks it.
     */
    @SerializedName("instruction")
    @Expose
    private String instruction;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * This and the *_status_date fields keep dates as the raw JSON strings; no format is enforced
     * here, so parsing and its failures belong to the caller.
     */
    @SerializedName("encounter_date")
    @Expose
    private String encounterDate;
    @SerializedName("activate_status")
    @Expose
    private String activateStatus;
    @SerializedName("activate_status_date")
    @Expose
    private String activateStatusDate;
    @SerializedName("mode_status")
    @Expose
    private String modeStatus;
    @SerializedName("mode_status_date")
    @Expose
    private String modeStatusDate;
    /**
     * doctorId and patientId are boxed Integers, so an absent or null key leaves them null and
     * unboxing them into an int throws a NullPointerException; they are also stored apart from the
     * nested doctor and patient objects, and nothing keeps the two in step.
     */
    @SerializedName("doctor_id")
    @Expose
    private Integer doctorId;
    @SerializedName("patient_id")
    @Expose
    private Integer patientId;
    /**
     * status, activateStatus and modeStatus each have their own key, and none is derived from
     * another.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("general_note")
    @Expose
    private String generalNote;
    @SerializedName("medical_history")
    @Expose
    private String medicalHistory;
    @SerializedName("physical_examination")
    @Expose
    private String physicalExamination;
    @SerializedName("diagnosis")
    @Expose
    private String diagnosis;

    /**
     * Held apart from the diagnosis text and from diagnosisDiseaseCoding; nothing in this class
     * keeps the three consistent.
     */
    @SerializedName("icd")
    @Expose
    private String icd;
    @SerializedName("treatment")
    @Expose
    private String treatment;
    @SerializedName("investigation_results")
    @Expose
    private String investigationResults;
    /**
     * Every attachment list, audio or not, holds ImageFileModel items and starts null; a JSON null
     * or an absent key keeps it null, which the matching getter then turns into an empty list.
     */
    @SerializedName("general_note_audio_files")
    @Expose
    private List<ImageFileModel> generalNoteAudioFiles = null;
    @SerializedName("medical_history_audio_files")
    @Expose
    private List<ImageFileModel> medicalHistoryAudioFiles = null;
    @SerializedName("physical_examination_audio_files")
    @Expose
    private List<ImageFileModel> physicalExaminationAudioFiles= null;
    @SerializedName("diagnosis_audio_files")
    @Expose
    private List<ImageFileModel> diagnosisAudioFiles = null;
    @SerializedName("treatment_audio_files")
    @Expose
    private List<ImageFileModel> treatmentAudioFiles = null;
    @SerializedName("investigation_results_audio_files")
    @Expose
    private List<ImageFileModel> investigationResultsAudioFiles = null;
    @SerializedName("instruction_audio_files")
    @Expose
    private List<ImageFileModel> instructionAudioFiles = null;
    @SerializedName("general_note_files")
    @Expose
    private List<ImageFileModel> generalNoteFiles = null;
    @SerializedName("medical_history_files")
    @Expose
    private List<ImageFileModel> medicalHistoryFiles = null;
    @SerializedName("physical_examination_files")
    @Expose
    private List<ImageFileModel> physicalExaminationFiles = null;
    @SerializedName("diagnosis_files")
    @Expose
    private List<ImageFileModel> diagnosisFiles = null;
    @SerializedName("treatment_files")
    @Expose
    private List<ImageFileModel> treatmentFiles = null;
    @SerializedName("investigation_results_files")
    @Expose
    private List<ImageFileModel> investigationResultsFiles = null;
    @SerializedName("instruction_files")
    @Expose
    private List<ImageFileModel> instructionFiles = null;
    /**
     * Boxed, so it stays null when the id key is absent or null in the payload.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    /**
     * updatedAt and updated_date are two separate keys backed by two separate fields; setting one
     * never touches the other.
     */
    @SerializedName("updated_date")
    @Expose
    private String updatedDate;
    @SerializedName("doctor")
    @Expose
    private DoctorModel doctor;
    @SerializedName("patient")
    @Expose
    private PatientModel patient;
    /**
     * The Java names reverse the word order of the JSON keys, doctorMaxModeStatus mapping to
     * max_mode_status_doctor and patientMaxModeStatus to max_mode_status_patient, so search by the
     * key string when tracing payloads.
     */
    @SerializedName("max_mode_status_doctor")
    @Expose
    private String doctorMaxModeStatus;
    @SerializedName("max_mode_status_patient")
    @Expose
    private String patientMaxModeStatus;
    @SerializedName("encounter_type")
    @Expose
    private String encounterType;
    /**
     * A primitive int, so a missing version key leaves it at 0 rather than null, and a caller
     * cannot tell an absent version from an explicit 0.
     */
    @SerializedName("version")
    @Expose
    private int version;
    /**
     * Both text-section families can hold data at once; nothing in this class ties encounterType
     * or encounterModel to which family is filled.
     */
    @SerializedName("encounter_model")
    @Expose
    private String encounterModel;

    //SOAP
    @SerializedName("subjective")
    @Expose
    private String subjective;
    @SerializedName("objective")
    @Expose
    private String objective;
    @SerializedName("assessment")
    @Expose
    private String assessment;
    @SerializedName("plan")
    @Expose
    private String plan;
    @SerializedName("subjective_files")
    @Expose
    private List<ImageFileModel> subjectiveFiles = null;
    @SerializedName("objective_files")
    @Expose
    private List<ImageFileModel> objectiveFiles = null;
    @SerializedName("assessment_files")
    @Expose
    private List<ImageFileModel> assessmentFiles = null;
    @SerializedName("plan_files")
    @Expose
    private List<ImageFileModel> planFiles = null;
    @SerializedName("subjective_audio_files")
    @Expose
    private List<ImageFileModel> subjectiveAudioFiles = null;
    @SerializedName("objective_audio_files")
    @Expose
    private List<ImageFileModel> objectiveAudioFiles = null;
    @SerializedName("assessment_audio_files")
    @Expose
    private List<ImageFileModel> assessmentAudioFiles = null;
    @SerializedName("plan_audio_files")
    @Expose
    private List<ImageFileModel> planAudioFiles = null;
    /**
     * The disease-coding lists and prescription differ from the attachment lists: they have
     * getters but no setters in this class, and their getters return null when the key was absent
     * instead of an empty list.
     */
    @SerializedName("history_disease_coding")
    @Expose
    private List<DiagnosisModel> historyDiseaseCoding = null;
    @SerializedName("diagnosis_disease_coding")
    @Expose
    private List<DiagnosisModel> diagnosisDiseaseCoding = null;
    @SerializedName("instruction_disease_coding")
    @Expose
    private List<DiagnosisModel> instructionDiseaseCoding = null;
    @SerializedName("subjective_disease_coding")
    @Expose
    private List<DiagnosisModel> subjectiveDiseaseCoding = null;
    @SerializedName("assessment_disease_coding")
    @Expose
    private List<DiagnosisModel> assessmentDiseaseCoding = null;
    @SerializedName("plan_disease_coding")
    @Expose
    private List<DiagnosisModel> planDiseaseCoding = null;

    /**
     * DrugDetailsModel is imported from com.zalvelin.apiandmodels, not from this model package.
     */
    @SerializedName("prescription")
    @Expose
    private List<DrugDetailsModel> prescription = null;
    private int selectedPosition = -1;

    /**
     * Returns -1 unless setSelectedPosition has been called; no bounds are checked, so any int,
     * negative included, comes back unchanged.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
    /**
     * Returns the updated_date string as received, or null when it was absent; it is never derived
     * from updatedAt.
     */
    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getGeneralNote() {
        return generalNote;
    }

    public void setGeneralNote(String generalNote) {
        this.generalNote = generalNote;
    }

    public String getMedicalHistory() {
        return medicalHistory;
    }

    public void setMedicalHistory(String medicalHistory) {
        this.medicalHistory = medicalHistory;
    }

    public String getPhysicalExamination() {
        return physicalExamination;
    }

    public void setPhysicalExamination(String physicalExamination) {
        this.physicalExamination = physicalExamination;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getIcd() {
        return icd;
    }

    public void setIcd(String icd) {
        this.icd = icd;
    }

    public String getTreatment() {
        return treatment;
    }

    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }

    public String getInvestigationResults() {
        return investigationResults;
    }

    public void setInvestigationResults(String investigationResults) {
        this.investigationResults = investigationResults;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getEncounterDate() {
        return encounterDate;
    }

    public void setEncounterDate(String encounterDate) {
        this.encounterDate = encounterDate;
    }

    public String getActivateStatus() {
        return activateStatus;
    }

    /**
     * Updates only the status string; activateStatusDate is a separate field and is not refreshed
     * here, and the same holds for modeStatus and modeStatusDate.
     */
    public void setActivateStatus(String activateStatus) {
        this.activateStatus = activateStatus;
    }

    public String getActivateStatusDate() {
        return activateStatusDate;
    }

    public void setActivateStatusDate(String activateStatusDate) {
        this.activateStatusDate = activateStatusDate;
    }

    public String getModeStatus() {
        return modeStatus;
    }

    public void setModeStatus(String modeStatus) {
        this.modeStatus = modeStatus;
    }

    public String getModeStatusDate() {
        return modeStatusDate;
    }

    public void setModeStatusDate(String modeStatusDate) {
        this.modeStatusDate = modeStatusDate;
    }

    public Integer getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(Integer doctorId) {
        this.doctorId = doctorId;
    }

    public Integer getPatientId() {
        return patientId;
    }

    public void setPatientId(Integer patientId) {
        this.patientId = patientId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Worked case of the guard shared by every attachment getter: with general_note_audio_files
     * absent the field is null, so this returns a new list of size 0. Items a caller adds to it
     * are lost, because the field stays null and the next call returns another new empty list; to
     * attach items, build a list and pass it to the setter.
     */
    public List<ImageFileModel> getGeneralNoteAudioFiles() {
        if(generalNoteAudioFiles==null) {
            return new ArrayList<>();
        }
        // Once the field is non-null the stored list itself is returned, not a copy, so adding or
        // removing items through it changes this model directly.
        return generalNoteAudioFiles;
    }

    /**
     * Keeps the reference it is given, so later changes to the passed list show through this
     * model; passing null brings back the empty-list behaviour of the getter.
     */
    public void setGeneralNoteAudioFiles(List<ImageFileModel> generalNoteAudioFiles) {
        this.generalNoteAudioFiles = generalNoteAudioFiles;
    }

    public List<ImageFileModel> getMedicalHistoryAudioFiles() {
        if(medicalHistoryAudioFiles==null) {
            return new ArrayList<>();
        }
        return medicalHistoryAudioFiles;
    }

    public void setMedicalHistoryAudioFiles(List<ImageFileModel> medicalHistoryAudioFiles) {
        this.medicalHistoryAudioFiles = medicalHistoryAudioFiles;
    }

    public List<ImageFileModel> getPhysicalExaminationAudioFiles() {
        if(physicalExaminationAudioFiles==null) {
            return new ArrayList<>();
        }
        return physicalExaminationAudioFiles;
    }

    public void setPhysicalExaminationAudioFiles(List<ImageFileModel> physicalExaminationAudioFiles) {
        this.physicalExaminationAudioFiles = physicalExaminationAudioFiles;
    }

    public List<ImageFileModel> getDiagnosisAudioFiles() {
        if(diagnosisAudioFiles==null) {
            return new ArrayList<>();
        }
        return diagnosisAudioFiles;
    }

    public void setDiagnosisAudioFiles(List<ImageFileModel> diagnosisAudioFiles) {
        this.diagnosisAudioFiles = diagnosisAudioFiles;
    }

    public List<ImageFileModel> getTreatmentAudioFiles() {
        if(treatmentAudioFiles==null) {
            return new ArrayList<>();
        }
        return treatmentAudioFiles;
    }

    public void setTreatmentAudioFiles(List<ImageFileModel> treatmentAudioFiles) {
        this.treatmentAudioFiles = treatmentAudioFiles;
    }

    public List<ImageFileModel> getInvestigationResultsAudioFiles() {
        if(investigationResultsAudioFiles==null) {
            return new ArrayList<>();
        }
        return investigationResultsAudioFiles;
    }

    public void setInvestigationResultsAudioFiles(List<ImageFileModel> investigationResultsAudioFiles) {
        this.investigationResultsAudioFiles = investigationResultsAudioFiles;
    }

    public List<ImageFileModel> getInstructionAudioFiles() {
        if(instructionAudioFiles==null) {
            return new ArrayList<>();
        }
        return instructionAudioFiles;
    }

    public void setInstructionAudioFiles(List<ImageFileModel> instructionAudioFiles) {
        this.instructionAudioFiles = instructionAudioFiles;
    }

    /**
     * The plain-file lists follow the same rule as the audio lists: a null field reads as a fresh
     * empty list, a non-null one as the live stored list.
     */
    public List<ImageFileModel> getGeneralNoteFiles() {
        if(generalNoteFiles==null) {
            return new ArrayList<>();
        }
        return generalNoteFiles;
    }

    public void setGeneralNoteFiles(List<ImageFileModel> generalNoteFiles) {
        this.generalNoteFiles = generalNoteFiles;
    }

    public List<ImageFileModel> getMedicalHistoryFiles() {
        if(medicalHistoryFiles==null) {
            return new ArrayList<>();
        }
        return medicalHistoryFiles;
    }

    public void setMedicalHistoryFiles(List<ImageFileModel> medicalHistoryFiles) {
        this.medicalHistoryFiles = medicalHistoryFiles;
    }

    public List<ImageFileModel> getPhysicalExaminationFiles() {
        if(physicalExaminationFiles==null) {
            return new ArrayList<>();
        }
        return physicalExaminationFiles;
    }

    public void setPhysicalExaminationFiles(List<ImageFileModel> physicalExaminationFiles) {
        this.physicalExaminationFiles = physicalExaminationFiles;
    }

    public List<ImageFileModel> getDiagnosisFiles() {
        if(diagnosisFiles==null) {
            return new ArrayList<>();
        }
        return diagnosisFiles;
    }

    public void setDiagnosisFiles(List<ImageFileModel> diagnosisFiles) {
        this.diagnosisFiles = diagnosisFiles;
    }

    public List<ImageFileModel> getTreatmentFiles() {
        if(treatmentFiles==null) {
            return new ArrayList<>();
        }
        return treatmentFiles;
    }

    public void setTreatmentFiles(List<ImageFileModel> treatmentFiles) {
        this.treatmentFiles = treatmentFiles;
    }

    public List<ImageFileModel> getInvestigationResultsFiles() {
        if(investigationResultsFiles==null) {
            return new ArrayList<>();
        }
        return investigationResultsFiles;
    }

    public void setInvestigationResultsFiles(List<ImageFileModel> investigationResultsFiles) {
        this.investigationResultsFiles = investigationResultsFiles;
    }

    public List<ImageFileModel> getInstructionFiles() {
        if(instructionFiles==null) {
            return new ArrayList<>();
        }
        return instructionFiles;
    }

    public void setInstructionFiles(List<ImageFileModel> instructionFiles) {
        this.instructionFiles = instructionFiles;
    }

    /**
     * May return null; check before unboxing, and compare ids with equals, since == on two Integer
     * objects compares references once values leave the small cached range.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Returns the nested doctor object as parsed, or null when the doctor key was missing; it is
     * never looked up from doctorId.
     */
    public DoctorModel getDoctor() {
        return doctor;
    }

    public void setDoctor(DoctorModel doctor) {
        this.doctor = doctor;
    }

    public PatientModel getPatient() {
        return patient;
    }

    public void setPatient(PatientModel patient) {
        this.patient = patient;
    }

    public String getDoctorMaxModeStatus() {
        return doctorMaxModeStatus;
    }

    public void setDoctorMaxModeStatus(String doctorMaxModeStatus) {
        this.doctorMaxModeStatus = doctorMaxModeStatus;
    }

    public String getPatientMaxModeStatus() {
        return patientMaxModeStatus;
    }

    public void setPatientMaxModeStatus(String patientMaxModeStatus) {
        this.patientMaxModeStatus = patientMaxModeStatus;
    }

    public String getEncounterType() {
        return encounterType;
    }

    public void setEncounterType(String encounterType) {
        this.encounterType = encounterType;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getEncounterModel() {
        return encounterModel;
    }

    public void setEncounterModel(String encounterModel) {
        this.encounterModel = encounterModel;
    }


    /**
     * The SOAP text getters return the stored strings directly, so an absent section reads as null
     * rather than an empty string, unlike the attachment lists.
     */
    public String getSubjective() {
        return subjective;
    }

    public void setSubjective(String subjective) {
        this.subjective = subjective;
    }

    public String getObjective() {
        return objective;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    public String getAssessment() {
        return assessment;
    }

    public void setAssessment(String assessment) {
        this.assessment = assessment;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    /**
     * The SOAP attachment lists share the null-to-empty-list guard of the other attachment
     * getters, with the same rule that items added to a returned empty list are not kept.
     */
    public List<ImageFileModel> getSubjectiveFiles() {
        if(subjectiveFiles==null) {
            return new ArrayList<>();
        }
        return subjectiveFiles;
    }

    public void setSubjectiveFiles(List<ImageFileModel> subjectiveFiles) {
        this.subjectiveFiles = subjectiveFiles;
    }

    public List<ImageFileModel> getObjectiveFiles() {
        if(objectiveFiles==null) {
            return new ArrayList<>();
        }
        return objectiveFiles;
    }

    public void setObjectiveFiles(List<ImageFileModel> objectiveFiles) {
        this.objectiveFiles = objectiveFiles;
    }

    public List<ImageFileModel> getAssessmentFiles() {
        if(assessmentFiles==null) {
            return new ArrayList<>();
        }
        return assessmentFiles;
    }

    public void setAssessmentFiles(List<ImageFileModel> assessmentFiles) {
        this.assessmentFiles = assessmentFiles;
    }

    public List<ImageFileModel> getPlanFiles() {
        if(planFiles==null) {
            return new ArrayList<>();
        }
        return planFiles;
    }

    public void setPlanFiles(List<ImageFileModel> planFiles) {
        this.planFiles = planFiles;
    }

    public List<ImageFileModel> getSubjectiveAudioFiles() {
        if(subjectiveAudioFiles==null) {
            return new ArrayList<>();
        }
        return subjectiveAudioFiles;
    }

    public void setSubjectiveAudioFiles(List<ImageFileModel> subjectiveAudioFiles) {
        this.subjectiveAudioFiles = subjectiveAudioFiles;
    }

    public List<ImageFileModel> getObjectiveAudioFiles() {
        if(objectiveAudioFiles==null) {
            return new ArrayList<>();
        }
        return objectiveAudioFiles;
    }

    public void setObjectiveAudioFiles(List<ImageFileModel> objectiveAudioFiles) {
        this.objectiveAudioFiles = objectiveAudioFiles;
    }

    public List<ImageFileModel> getAssessmentAudioFiles() {
        if(assessmentAudioFiles==null) {
            return new ArrayList<>();
        }
        return assessmentAudioFiles;
    }

    public void setAssessmentAudioFiles(List<ImageFileModel> assessmentAudioFiles) {
        this.assessmentAudioFiles = assessmentAudioFiles;
    }

    public List<ImageFileModel> getPlanAudioFiles() {
        if(planAudioFiles==null) {
            return new ArrayList<>();
        }
        return planAudioFiles;
    }

    public void setPlanAudioFiles(List<ImageFileModel> planAudioFiles) {
        this.planAudioFiles = planAudioFiles;
    }

    /**
     * Unlike the attachment getters this returns the field as it is: null when
     * history_disease_coding was absent, otherwise the live list, so callers must check for null
     * before iterating.
     */
    public List<DiagnosisModel> getHistoryDiseaseCoding() {
        return historyDiseaseCoding;
    }

    public List<DiagnosisModel> getDiagnosisDiseaseCoding() {
        return diagnosisDiseaseCoding;
    }

    public List<DiagnosisModel> getInstructionDiseaseCoding() {
        return instructionDiseaseCoding;
    }

    public List<DiagnosisModel> getSubjectiveDiseaseCoding() {
        return subjectiveDiseaseCoding;
    }

    public List<DiagnosisModel> getAssessmentDiseaseCoding() {
        return assessmentDiseaseCoding;
    }

    /**
     * Same contract as the other coding getters: an empty JSON array gives an empty list, while an
     * absent key or a JSON null gives null.
     */
    public List<DiagnosisModel> getPlanDiseaseCoding() {
        return planDiseaseCoding;
    }

    /**
     * Returns the DrugDetailsModel list or null; with no setter here, code outside deserialization
     * can change the prescriptions only by editing the returned list when it is non-null.
     */
    public List<DrugDetailsModel> getPrescription() {
        return prescription;
    }

}
