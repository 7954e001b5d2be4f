/*
 * Renders one expanded medical-record timeline entry as a compound LinearLayout. It inflates a
 * single layout that holds both a SOAP-style set of sections and a hospital-style set of sections.
 * The caller passes the same TimelineElementsModel to two methods: hideEmptyView picks a mode and
 * hides the empty sections, and setData fills text, disease-code rows, prescription rows, image
 * lists and audio lists for that mode. Both methods pick SOAP only when getEncounterModel equals
 * "soap" ignoring case; null or any other value selects hospital mode. The general-note text and
 * its two RecyclerViews are shared by both modes. Every view is looked up once in init and kept in
 * fields, so binding another record reuses the same views.
 */
package com.zalvelin.patient.fragment.records.medical_record_expand_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.apiandmodels.DrugDetailsModel;
import com.zalvelin.apiandmodels.model.DiagnosisModel;
import com.zalvelin.apiandmodels.model.ImageFileModel;
import com.zalvelin.apiandmodels.model.TimelineElementsModel;
import com.zalvelin.patient.R;
import com.zalvelin.patient.utils.MethodUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends LinearLayout so the inflated layout is attached directly as its child; the public view
 * fields let outside code reach single sections.
 */
public class MedicalRecordExpandedView extends LinearLayout {
    /**
     * Constructor context, kept so the disease and prescription loaders can get a LayoutInflater
     * for each row and so MethodUtil can set up each RecyclerView.
     */
    private Context mContext;
    /**
     * Image lists, one per section: SOAP uses general, subjective, objective, assessment and plan,
     * while hospital mode uses general plus pastMedical, examination, diagnosis, treatment,
     * investigation and instruction.
     */
    public RecyclerView recycler_subjective, recycler_objective, recycler_assessment, recycler_plan, recycler_diagnosis, recycler_general, recycler_pastMedical, recycler_examination, recycler_treatment, recycler_investigation, recycler_instruction;

    /**
     * Audio lists, paired one-to-one with the image lists above; recycler_medical_audio pairs with
     * recycler_pastMedical and recycler_exam_audio with recycler_examination.
     */
    public RecyclerView recycler_subjective_audio, recycler_objective_audio, recycler_assessment_audio, recycler_plan_audio, recycler_diagnosis_audio, recycler_general_audio, recycler_medical_audio, recycler_exam_audio, recycler_treatment_audio, recycler_investigation_audio, recycler_instruction_audio;
    /**
     * The two mode containers, the per-section disease-code containers and the two prescription
     * containers; the treatment container holds hospital prescriptions and the plan container
     * holds SOAP prescriptions.
     */
    public LinearLayout soapLinearLayout, hospitalLinearLayout, planDiseaseLinearLayout, assessmentDiseaseLinearLayout, subjectiveDiseaseLinearLayout, treatmentPrescriptionLinearLayout, planPrescriptionLinearLayout;
    /**
     * Hospital disease-code containers for history, diagnosis and instruction, emptied and
     * refilled each time setData runs in hospital mode.
     */
    public LinearLayout diagnosisDiseaseLinearLayout, instructionDiseaseLinearLayout, historyDiseaseLinearLayout;
    /**
     * Result of inflating with this view as root and attachToRoot true, so it refers to this view
     * itself; its context is the one handed to the image and audio adapters.
     */
    View itemView;
    /**
     * SOAP text views; hideSoapEmptyView hides the subjective, assessment and plan views alone
     * when their text is empty, but objectiveTv is only hidden with its whole section.
     */
    public TextView subjectiveTv, objectiveTv, assessmentTv, planTv;
    /**
     * Hospital text views, with lab_general also used in SOAP mode; lab_medical, lab_diagnosis,
     * lab_treatment and lab_instruction are hidden alone when their text is empty, the rest only
     * with their section.
     */
    public TextView lab_general, lab_medical, lab_phy, lab_diagnosis, lab_treatment, lab_investigation, lab_instruction;
    /**
     * Hospital section wrappers toggled by hideHospitalEmptyView; linear_general is toggled in
     * both modes.
     */
    public LinearLayout linear_general, linear_medical, linear_phy, linear_diagnosis, linear_treatment, linear_investigation, linear_instruction;
    /**
     * SOAP section wrappers toggled by hideSoapEmptyView.
     */
    public LinearLayout linear_subjective, linear_objective, linear_assessment, linear_plan;

    /**
     * Helper whose initHorizontalRecycler is applied to every RecyclerView in init, before any
     * adapter is set.
     */
    MethodUtil methodUtil;

    /**
     * Constructor for creation from code; it delegates with no attributes, so every path reaches
     * init.
     */
    public MedicalRecordExpandedView(Context context) {
        this(context, null);
    }

    /**
     * Constructor for inflation from XML; it delegates with a default style attribute of 0.
     */
    public MedicalRecordExpandedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Calls init after the superclass constructor, so the children are inflated into a fully built
     * LinearLayout.
     */
    public MedicalRecordExpandedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Uses the LinearLayout constructor that also takes a default style resource, and calls init
     * directly instead of chaining.
     */
    public MedicalRecordExpandedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflates the layout and binds every view field; every constructor calls it, and a second
     * call would attach a second copy of the layout to this view.
     */
    public void init(Context context) {
        mContext = context;

        // getSystemService returns Object, so the cast is needed; if no inflater comes back,
        // nothing is inflated and every view field stays null.
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // With this view as root and attachToRoot true, the layout's views become children of
            // this view, so the lookups below search this view's own tree.
            itemView = inflater.inflate(R.layout.item_medical_record_expand, this, true);

            // Both mode containers exist at the same time; hideEmptyView shows one and hides the
            // other.
            hospitalLinearLayout = itemView.findViewById(R.id.hospital_medical_records_linear_layout);
            soapLinearLayout = itemView.findViewById(R.id.soap_medical_records_linear_layout);

            // TextViews for the hospital sections; setDataForHospital fills each one from the
            // model field of the matching section.
            lab_general = itemView.findViewById(R.id.lab_general);
            lab_medical = itemView.findViewById(R.id.lab_medical_general);
            lab_phy = itemView.findViewById(R.id.lab_physicalExamination);
            lab_diagnosis = itemView.findViewById(R.id.lab_diagnosis);
            lab_treatment = itemView.findViewById(R.id.lab_treatment);
            lab_investigation = itemView.findViewById(R.id.lab_investigation);
            lab_instruction = itemView.findViewById(R.id.lab_instruction);

            // SOAP text views, filled by setDataForSoap.
            subjectiveTv = itemView.findViewById(R.id.soap_subjective_tv);
            objectiveTv = itemView.findViewById(R.id.soap_objective_tv);
            assessmentTv = itemView.findViewById(R.id.soap_assessment_tv);
            planTv = itemView.findViewById(R.id.soap_plan_tv);

            // Hospital section wrappers; hideHospitalEmptyView shows one when any of that
            // section's text, files, audio or linked rows exist.
            linear_general = itemView.findViewById(R.id.linear_general);
            linear_medical = itemView.findViewById(R.id.linear_medical_history);
            linear_phy = itemView.findViewById(R.id.linear_physical_examination);
            linear_diagnosis = itemView.findViewById(R.id.linear_diagnosis);
            linear_treatment = itemView.findViewById(R.id.linear_treatment);
            linear_investigation = itemView.findViewById(R.id.linear_investigation);
            linear_instruction = itemView.findViewById(R.id.linear_instruction);

            // SOAP section wrappers, toggled by hideSoapEmptyView.
            linear_subjective = itemView.findViewById(R.id.soap_subjective_linear_layout);
            linear_objective = itemView.findViewById(R.id.soap_objective_linear_layout);
            linear_assessment = itemView.findViewById(R.id.soap_assessment_linear_layout);
            linear_plan = itemView.findViewById(R.id.soap_plan_linear_layout);

            //images
            recycler_general = itemView.findViewById(R.id.recycler_general_images);
            recycler_examination = itemView.findViewById(R.id.recycler_examination);
            recycler_pastMedical = itemView.findViewById(R.id.recycler_past_medical_image);
            recycler_diagnosis = itemView.findViewById(R.id.recycler_diagnosis_images);
            recycler_treatment = itemView.findViewById(R.id.recycler_treatment_images);
            recycler_investigation = itemView.findViewById(R.id.recycler_investigation_images);
            recycler_instruction = itemView.findViewById(R.id.recycler_instruction_images);
            recycler_subjective = itemView.findViewById(R.id.recycler_soap_subjective_image);
            recycler_objective = itemView.findViewById(R.id.recycler_soap_objective_images);
            recycler_assessment = itemView.findViewById(R.id.recycler_soap_assessment_images);
            recycler_plan = itemView.findViewById(R.id.recycler_soap_plan_images);

            //audio
            recycler_general_audio = itemView.findViewById(R.id.recycler_general_audio);
            recycler_medical_audio = itemView.findViewById(R.id.recycler_past_medical_audio);
            recycler_exam_audio = itemView.findViewById(R.id.recycler_examination_audio);
            recycler_diagnosis_audio = itemView.findViewById(R.id.recycler_diagnosis_audio);
            recycler_treatment_audio = itemView.findViewById(R.id.recycler_treatment_audio);
            recycler_investigation_audio = itemView.findViewById(R.id.recycler_investigation_audio);
            recycler_instruction_audio = itemView.findViewById(R.id.recycler_instruction_audio);
            recycler_subjective_audio = itemView.findViewById(R.id.recycler_soap_subjective_audio);
            recycler_objective_audio = itemView.findViewById(R.id.recycler_soap_objective_audio);
            recycler_assessment_audio = itemView.findViewById(R.id.recycler_soap_assessment_audio);
            recycler_plan_audio = itemView.findViewById(R.id.recycler_soap_plan_audio);

            // Disease-code containers exist only for sections that carry coded diagnoses: history,
            // diagnosis and instruction in hospital mode, and subjective, assessment and plan in
            // SOAP mode.
            historyDiseaseLinearLayout = itemView.findViewById(R.id.medical_record_history_disease_linear_layout);
            diagnosisDiseaseLinearLayout = itemView.findViewById(R.id.medical_record_diagnosis_disease_linear_layout);
            instructionDiseaseLinearLayout = itemView.findViewById(R.id.medical_record_instruction_disease_linear_layout);

            subjectiveDiseaseLinearLayout = itemView.findViewById(R.id.medical_record_subjective_disease_linear_layout);
            assessmentDiseaseLinearLayout = itemView.findViewById(R.id.medical_record_assessment_disease_linear_layout);
            planDiseaseLinearLayout = itemView.findViewById(R.id.medical_record_plan_disease_linear_layout);

            // Prescription rows go under treatment in hospital mode and under plan in SOAP mode.
            treatmentPrescriptionLinearLayout = itemView.findViewById(R.id.medical_record_treatment_prescription_linear_layout);
            planPrescriptionLinearLayout = itemView.findViewById(R.id.medical_record_plan_prescription_linear_layout);


            // Every RecyclerView gets the same setup once here, so the load methods later only
            // need to attach an adapter.
            methodUtil = new MethodUtil();
            methodUtil.initHorizontalRecycler(mContext, recycler_general);
            methodUtil.initHorizontalRecycler(mContext, recycler_examination);
            methodUtil.initHorizontalRecycler(mContext, recycler_pastMedical);
            methodUtil.initHorizontalRecycler(mContext, recycler_diagnosis);
            methodUtil.initHorizontalRecycler(mContext, recycler_treatment);
            methodUtil.initHorizontalRecycler(mContext, recycler_investigation);
            methodUtil.initHorizontalRecycler(mContext, recycler_instruction);
            methodUtil.initHorizontalRecycler(mContext, recycler_subjective);
            methodUtil.initHorizontalRecycler(mContext, recycler_objective);
            methodUtil.initHorizontalRecycler(mContext, recycler_assessment);
            methodUtil.initHorizontalRecycler(mContext, recycler_plan);

            // Audio lists get the same setup as the image lists.
            methodUtil.initHorizontalRecycler(mContext, recycler_general_audio);
            methodUtil.initHorizontalRecycler(mContext, recycler_medical_audio);
            methodUtil.initHorizontalRecycler(mContext, recycler_exam_audio);
            methodUtil.initHorizontalRecycler(mContext, recycler_diagnosis_audio);
            methodUtil.initHorizontalRecycler(mContext, recycler_treatment_audio);
            methodUtil.initHorizontalRecycler(mContext, recycler_investigation_audio);
            methodUtil.initHorizontalRecycler(mContext, recycler_instruction_audio);
            methodUtil.initHorizontalRecycler(mContext, recycler_subjective_audio);
            methodUtil.initHorizontalRecycler(mContext, recycler_objective_audio);
            methodUtil.initHorizontalRecycler(mContext, recycler_assessment_audio);
            methodUtil.initHorizontalRecycler(mContext, recycler_plan_audio);


        }
    }

    /**
     * Picks the mode and hides empty sections. For example, encounter model "SOAP" shows
     * soapLinearLayout, hides hospitalLinearLayout and runs hideSoapEmptyView; null or "hospital"
     * does the reverse. It changes only visibility, so it does not depend on setData having run
     * first.
     */
    public void hideEmptyView(TimelineElementsModel elementsModel) {
        // The null check runs first, so equalsIgnoreCase is never called on null.
        if (elementsModel.getEncounterModel() != null && elementsModel.getEncounterModel().equalsIgnoreCase("soap")) {
            soapLinearLayout.setVisibility(View.VISIBLE);
            hospitalLinearLayout.setVisibility(View.GONE);
            hideSoapEmptyView(elementsModel);
        } else {
            soapLinearLayout.setVisibility(View.GONE);
            hospitalLinearLayout.setVisibility(View.VISIBLE);
            hideHospitalEmptyView(elementsModel);
        }
    }

    /**
     * Fills the content for the mode chosen by the same test as hideEmptyView, so both calls place
     * one model in the same container. Within a mode the text, disease, prescription, image and
     * audio steps write to separate views, so their order among themselves does not matter.
     */
    public void setData(TimelineElementsModel elementsModel) {
        if (elementsModel.getEncounterModel() != null && elementsModel.getEncounterModel().equalsIgnoreCase("soap")) {
            setDataForSoap(elementsModel);
            setDiseaseDataForSoap(elementsModel);
            // SOAP prescriptions render inside the plan section.
            loadPrescriptionLinearLayout(planPrescriptionLinearLayout, elementsModel.getPrescription());
            loadImagesForSoap(elementsModel);
            loadAudioForSoap(elementsModel);
        } else {
            setDataForHospital(elementsModel);
            setDiseaseDataForHospital(elementsModel);
            // Hospital prescriptions render inside the treatment section.
            loadPrescriptionLinearLayout(treatmentPrescriptionLinearLayout, elementsModel.getPrescription());
            loadImagesForHospital(elementsModel);
            loadAudioForHospital(elementsModel);
        }
    }


    /**
     * A hospital section is visible when at least one of its sources has content: an image list,
     * an audio list, text, and for some sections disease codes or prescriptions. Null and empty
     * count the same.
     */
    private void hideHospitalEmptyView(TimelineElementsModel elementsModel) {
        // General note has no disease codes, so only files, audio and text count.
        if ((elementsModel.getGeneralNoteFiles() != null && elementsModel.getGeneralNoteFiles().size() != 0) || (elementsModel.getGeneralNoteAudioFiles() != null && elementsModel.getGeneralNoteAudioFiles().size() != 0) || (elementsModel.getGeneralNote() != null && !elementsModel.getGeneralNote().equals(""))) {
            linear_general.setVisibility(View.VISIBLE);
        } else {
            linear_general.setVisibility(View.GONE);
        }

        // History also counts disease codes. With codes or files but no text, the section stays
        // visible and only the text view is hidden; for example, no text and two codes shows
        // linear_medical and hides lab_medical.
        if ((elementsModel.getMedicalHistoryFiles() != null && elementsModel.getMedicalHistoryFiles().size() != 0) || (elementsModel.getMedicalHistoryAudioFiles() != null && elementsModel.getMedicalHistoryAudioFiles().size() != 0) || (elementsModel.getMedicalHistory() != null && !elementsModel.getMedicalHistory().equals("")) || (elementsModel.getHistoryDiseaseCoding() != null && elementsModel.getHistoryDiseaseCoding().size() != 0)) {
            if (elementsModel.getMedicalHistory() != null && !elementsModel.getMedicalHistory().equals("")) {
                lab_medical.setVisibility(View.VISIBLE);
            } else {
                lab_medical.setVisibility(View.GONE);
            }
            linear_medical.setVisibility(View.VISIBLE);
        } else {
            linear_medical.setVisibility(View.GONE);
        }
        // Physical examination counts only files, audio and text, and its text view is not hidden
        // on its own.
        if ((elementsModel.getPhysicalExaminationFiles() != null && elementsModel.getPhysicalExaminationFiles().size() != 0) || (elementsModel.getPhysicalExaminationAudioFiles() != null && elementsModel.getPhysicalExaminationAudioFiles().size() != 0) || (elementsModel.getPhysicalExamination() != null && !elementsModel.getPhysicalExamination().equals(""))) {
            linear_phy.setVisibility(View.VISIBLE);
        } else {
            linear_phy.setVisibility(View.GONE);
        }
        // Diagnosis follows the history rule, using its own disease codes.
        if ((elementsModel.getDiagnosisFiles() != null && elementsModel.getDiagnosisFiles().size() != 0) || (elementsModel.getDiagnosisAudioFiles() != null && elementsModel.getDiagnosisAudioFiles().size() != 0) || (elementsModel.getDiagnosis() != null && !elementsModel.getDiagnosis().equals("")) || (elementsModel.getDiagnosisDiseaseCoding() != null && elementsModel.getDiagnosisDiseaseCoding().size() != 0)) {
            if (elementsModel.getDiagnosis() != null && !elementsModel.getDiagnosis().equals("")) {
                lab_diagnosis.setVisibility(View.VISIBLE);
            } else {
                lab_diagnosis.setVisibility(View.GONE);
            }
            linear_diagnosis.setVisibility(View.VISIBLE);
        } else {
            linear_diagnosis.setVisibility(View.GONE);
        }
        // Treatment counts prescriptions in place of disease codes, because hospital prescriptions
        // render in this section; isEmpty gives the same result here as equals("") in the other
        // checks.
        if ((elementsModel.getTreatmentFiles() != null && elementsModel.getTreatmentFiles().size() != 0) || (elementsModel.getTreatmentAudioFiles() != null && elementsModel.getTreatmentAudioFiles().size() != 0) || (elementsModel.getTreatment() != null && !elementsModel.getTreatment().equals("")) || (elementsModel.getPrescription() != null && elementsModel.getPrescription().size() != 0)) {
            if (elementsModel.getTreatment() != null && !elementsModel.getTreatment().isEmpty()) {
                lab_treatment.setVisibility(View.VISIBLE);
            } else {
                lab_treatment.setVisibility(View.GONE);
            }
            linear_treatment.setVisibility(View.VISIBLE);
        } else {
            linear_treatment.setVisibility(View.GONE);
        }
        // Investigation counts only files, audio and text.
        if ((elementsModel.getInvestigationResultsFiles() != null && elementsModel.getInvestigationResultsFiles().size() != 0) || (elementsModel.getInvestigationResultsAudioFiles() != null && elementsModel.getInvestigationResultsAudioFiles().size() != 0) || (elementsModel.getInvestigationResults() != null && !elementsModel.getInvestigationResults().equals(""))) {
            linear_investigation.setVisibility(View.VISIBLE);
        } else {
            linear_investigation.setVisibility(View.GONE);
        }
        // Instruction counts disease codes like history and diagnosis, and hides only its text
        // view when the text is empty.
        if ((elementsModel.getInstructionFiles() != null && elementsModel.getInstructionFiles().size() != 0) || (elementsModel.getInstructionAudioFiles() != null && elementsModel.getInstructionAudioFiles().size() != 0) || (elementsModel.getInstruction() != null && !elementsModel.getInstruction().equals("")) || (elementsModel.getInstructionDiseaseCoding() != null && elementsModel.getInstructionDiseaseCoding().size() != 0)) {
            if (elementsModel.getInstruction() != null && !elementsModel.getInstruction().equals("")) {
                lab_instruction.setVisibility(View.VISIBLE);
            } else {
                lab_instruction.setVisibility(View.GONE);
            }
            linear_instruction.setVisibility(View.VISIBLE);
        } else {
            linear_instruction.setVisibility(View.GONE);
        }
    }

    /**
     * SOAP counterpart of hideHospitalEmptyView for the general, subjective, objective, assessment
     * and plan sections, with the same null-or-empty rule.
     */
    public void hideSoapEmptyView(TimelineElementsModel elementsModel) {

        // Same general-note rule as hospital mode, since linear_general is shared by both.
        if ((elementsModel.getGeneralNoteFiles() != null && elementsModel.getGeneralNoteFiles().size() != 0) || (elementsModel.getGeneralNoteAudioFiles() != null && elementsModel.getGeneralNoteAudioFiles().size() != 0) || (elementsModel.getGeneralNote() != null && !elementsModel.getGeneralNote().equals(""))) {
            linear_general.setVisibility(View.VISIBLE);
        } else {
            linear_general.setVisibility(View.GONE);
        }

        // Subjective counts disease codes; with codes or files but no text, subjectiveTv is hidden
        // while the section is shown.
        if ((elementsModel.getSubjectiveFiles() != null && elementsModel.getSubjectiveFiles().size() != 0) || (elementsModel.getSubjectiveAudioFiles() != null && elementsModel.getSubjectiveAudioFiles().size() != 0) || (elementsModel.getSubjective() != null && !elementsModel.getSubjective().equals("")) || (elementsModel.getSubjectiveDiseaseCoding() != null && elementsModel.getSubjectiveDiseaseCoding().size() != 0)) {
            if (elementsModel.getSubjective() != null && !elementsModel.getSubjective().equals("")) {
                subjectiveTv.setVisibility(View.VISIBLE);
            } else {
                subjectiveTv.setVisibility(View.GONE);
            }
            linear_subjective.setVisibility(View.VISIBLE);
        } else {
            linear_subjective.setVisibility(View.GONE);
        }
        // Objective counts only files, audio and text; despite the way the parentheses are
        // grouped, the test is a plain OR of the three.
        if ((elementsModel.getObjectiveFiles() != null && elementsModel.getObjectiveFiles().size() != 0) || (elementsModel.getObjectiveAudioFiles() != null && elementsModel.getObjectiveAudioFiles().size() != 0 || (elementsModel.getObjective() != null && !elementsModel.getObjective().equals("")))) {
            linear_objective.setVisibility(View.VISIBLE);
        } else {
            linear_objective.setVisibility(View.GONE);
        }
        // Assessment follows the subjective rule, using its own disease codes.
        if ((elementsModel.getAssessmentFiles() != null && elementsModel.getAssessmentFiles().size() != 0) || (elementsModel.getAssessmentAudioFiles() != null && elementsModel.getAssessmentAudioFiles().size() != 0) || (elementsModel.getAssessment() != null && !elementsModel.getAssessment().equals("")) || (elementsModel.getAssessmentDiseaseCoding() != null && elementsModel.getAssessmentDiseaseCoding().size() != 0)) {
            if (elementsModel.getAssessment() != null && !elementsModel.getAssessment().equals("")) {
                assessmentTv.setVisibility(View.VISIBLE);
            } else {
                assessmentTv.setVisibility(View.GONE);
            }
            linear_assessment.setVisibility(View.VISIBLE);
        } else {
            linear_assessment.setVisibility(View.GONE);
        }
        // Plan also counts prescriptions, because SOAP prescriptions render in the plan section.
        // For example, a record with one prescription and nothing else shows linear_plan and hides
        // planTv.
        if ((elementsModel.getPlanFiles() != null && elementsModel.getPlanFiles().size() != 0) || (elementsModel.getPlanAudioFiles() != null && elementsModel.getPlanAudioFiles().size() != 0) || (elementsModel.getPlan() != null && !elementsModel.getPlan().equals("")) || (elementsModel.getPlanDiseaseCoding() != null && elementsModel.getPlanDiseaseCoding().size() != 0) || (elementsModel.getPrescription() != null && elementsModel.getPrescription().size() != 0)) {
            if (elementsModel.getPlan() != null && !elementsModel.getPlan().equals("")) {
                planTv.setVisibility(View.VISIBLE);
            } else {
                planTv.setVisibility(View.GONE);
            }
            linear_plan.setVisibility(View.VISIBLE);
        } else {
            linear_plan.setVisibility(View.GONE);
        }
    }

    /**
     * Copies each non-empty hospital text into its TextView. Null or empty text leaves whatever
     * the view already shows, and visibility is left to hideHospitalEmptyView.
     */
    public void setDataForHospital(TimelineElementsModel elementsModel) {
        // Any exception is swallowed without a trace, and the text fields after the failing one
        // are not set for this record.
        try {
            if (elementsModel.getGeneralNote() != null && !elementsModel.getGeneralNote().equalsIgnoreCase("")) {
                lab_general.setText(elementsModel.getGeneralNote());
            }
            if (elementsModel.getMedicalHistory() != null && !elementsModel.getMedicalHistory().equalsIgnoreCase("")) {
                lab_medical.setText(elementsModel.getMedicalHistory());
            }
            if (elementsModel.getPhysicalExamination() != null && !elementsModel.getPhysicalExamination().equalsIgnoreCase("")) {
                lab_phy.setText(elementsModel.getPhysicalExamination());
            }
            if (elementsModel.getDiagnosis() != null && !elementsModel.getDiagnosis().equalsIgnoreCase("")) {
                lab_diagnosis.setText(elementsModel.getDiagnosis());
            }
            if (elementsModel.getTreatment() != null && !elementsModel.getTreatment().equalsIgnoreCase("")) {
                lab_treatment.setText(elementsModel.getTreatment());
            }
            if (elementsModel.getInvestigationResults() != null && !elementsModel.getInvestigationResults().equalsIgnoreCase("")) {
                lab_investigation.setText(elementsModel.getInvestigationResults());
            }
            if (elementsModel.getInstruction() != null && !elementsModel.getInstruction().equalsIgnoreCase("")) {
                lab_instruction.setText(elementsModel.getInstruction());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the list in the RecyclerView through a new RecyclerImageAdapter, or hides the
     * RecyclerView when the list is null or empty. A null RecyclerView is skipped. A fresh adapter
     * is built on every call, so rebinding never shows the previous record's adapter.
     */
    public void loadImageWithAdapter(RecyclerView recyclerView, List<ImageFileModel> list) {
        if (recyclerView != null) {
            if (list != null && list.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                // The cast needs the list to be an ArrayList at runtime, or it throws
                // ClassCastException. itemView is null only when init inflated nothing, and then
                // the RecyclerView is null too, so this line is not reached.
                RecyclerImageAdapter adapter = new RecyclerImageAdapter(itemView.getContext(), (ArrayList<ImageFileModel>) list);
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Audio counterpart of loadImageWithAdapter, with the same null, empty and ArrayList rules,
     * using RecyclerAudioStreamingAdapter.
     */
    public void loadAudioWithAdapter(RecyclerView recyclerView, List<ImageFileModel> list) {
        if (recyclerView != null) {
            if (list != null && list.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                RecyclerAudioStreamingAdapter adapter = new RecyclerAudioStreamingAdapter(itemView.getContext(), (ArrayList<ImageFileModel>) list);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds each hospital section's image files to its RecyclerView; a section with no files has
     * its list hidden.
     */
    public void loadImagesForHospital(TimelineElementsModel elementsModel) {
        loadImageWithAdapter(recycler_general, elementsModel.getGeneralNoteFiles());
        loadImageWithAdapter(recycler_pastMedical, elementsModel.getMedicalHistoryFiles());
        loadImageWithAdapter(recycler_examination, elementsModel.getPhysicalExaminationFiles());
        loadImageWithAdapter(recycler_diagnosis, elementsModel.getDiagnosisFiles());
        loadImageWithAdapter(recycler_treatment, elementsModel.getTreatmentFiles());
        loadImageWithAdapter(recycler_investigation, elementsModel.getInvestigationResultsFiles());
        loadImageWithAdapter(recycler_instruction, elementsModel.getInstructionFiles());
    }

    /**
     * Binds each hospital section's audio files, using the same section pairing as the images.
     */
    public void loadAudioForHospital(TimelineElementsModel elementsModel) {
        loadAudioWithAdapter(recycler_general_audio, elementsModel.getGeneralNoteAudioFiles());
        loadAudioWithAdapter(recycler_medical_audio, elementsModel.getMedicalHistoryAudioFiles());
        loadAudioWithAdapter(recycler_exam_audio, elementsModel.getPhysicalExaminationAudioFiles());
        loadAudioWithAdapter(recycler_diagnosis_audio, elementsModel.getDiagnosisAudioFiles());
        loadAudioWithAdapter(recycler_treatment_audio, elementsModel.getTreatmentAudioFiles());
        loadAudioWithAdapter(recycler_investigation_audio, elementsModel.getInvestigationResultsAudioFiles());
        loadAudioWithAdapter(recycler_instruction_audio, elementsModel.getInstructionAudioFiles());
    }

    /**
     * SOAP counterpart of setDataForHospital. General-note text goes to lab_general, which is
     * shared with hospital mode, and empty values leave any existing text in place.
     */
    public void setDataForSoap(TimelineElementsModel elementsModel) {
        // Unlike the hospital version, a caught exception is printed; the fields after the failing
        // one are still skipped.
        try {
            if (elementsModel.getGeneralNote() != null && !elementsModel.getGeneralNote().equalsIgnoreCase("")) {
                lab_general.setText(elementsModel.getGeneralNote());
            }
            if (elementsModel.getSubjective() != null && !elementsModel.getSubjective().equalsIgnoreCase("")) {
                subjectiveTv.setText(elementsModel.getSubjective());
            }
            if (elementsModel.getObjective() != null && !elementsModel.getObjective().equalsIgnoreCase("")) {
                objectiveTv.setText(elementsModel.getObjective());
            }
            if (elementsModel.getAssessment() != null && !elementsModel.getAssessment().equalsIgnoreCase("")) {
                assessmentTv.setText(elementsModel.getAssessment());
            }
            if (elementsModel.getPlan() != null && !elementsModel.getPlan().equalsIgnoreCase("")) {
                planTv.setText(elementsModel.getPlan());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Objective has no disease-code container, so only subjective, assessment and plan are filled.
     */
    private void setDiseaseDataForSoap(TimelineElementsModel elementsModel) {
        loadDiseaseLinearLayout(subjectiveDiseaseLinearLayout, elementsModel.getSubjectiveDiseaseCoding());
        loadDiseaseLinearLayout(assessmentDiseaseLinearLayout, elementsModel.getAssessmentDiseaseCoding());
        loadDiseaseLinearLayout(planDiseaseLinearLayout, elementsModel.getPlanDiseaseCoding());
    }

    /**
     * Hospital disease codes go to history, diagnosis and instruction, the only hospital sections
     * that have a container for them.
     */
    private void setDiseaseDataForHospital(TimelineElementsModel elementsModel) {
        loadDiseaseLinearLayout(historyDiseaseLinearLayout, elementsModel.getHistoryDiseaseCoding());
        loadDiseaseLinearLayout(diagnosisDiseaseLinearLayout, elementsModel.getDiagnosisDiseaseCoding());
        loadDiseaseLinearLayout(instructionDiseaseLinearLayout, elementsModel.getInstructionDiseaseCoding());
    }

    /**
     * Rebuilds the container with one item_diagnosis row per DiagnosisModel, in list order. The
     * container is cleared first, so binding another record replaces the rows instead of
     * appending. A null or empty list leaves the container cleared and hidden, and a null
     * container is skipped.
     */
    public void loadDiseaseLinearLayout(LinearLayout linearLayout, List<DiagnosisModel> list) {
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            if (list != null && list.size() > 0) {
                linearLayout.setVisibility(View.VISIBLE);
                for (DiagnosisModel diagnosisModel : list) {
                    // Inflating with a null parent drops any layout params set on the row's root,
                    // so addView gives each row the LinearLayout's default params.
                    View viewDisease = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.item_diagnosis, null);

                    TextView title = viewDisease.findViewById(R.id.item_diagnosis_title_tv);
                    TextView code = viewDisease.findViewById(R.id.item_diagnosis_code_tv);
                    TextView info = viewDisease.findViewById(R.id.item_diagnosis_note_tv);
                    TextView date = viewDisease.findViewById(R.id.item_diagnosis_date_tv);

                    // The title is set for every row and is never hidden.
                    title.setText(diagnosisModel.getTitle());
                    // A convention of "own" hides the code line. Any other convention is shown
                    // joined to the code; for example, convention "ICD-10" and code "J45" give
                    // "ICD-10: J45".
                    if (diagnosisModel.getCodingConvention() != null && diagnosisModel.getCodingConvention().equalsIgnoreCase("own")){
                        code.setVisibility(GONE);
                    } else {
                        code.setText(diagnosisModel.getCodingConvention() + ": " + diagnosisModel.getCode());
                        code.setVisibility(View.VISIBLE);
                    }

                    // The note and the start date each show only when non-empty, and the date text
                    // gets the prefix "From ".
                    if (diagnosisModel.getNote() != null && !diagnosisModel.getNote().isEmpty()) {
                        info.setText(diagnosisModel.getNote());
                        info.setVisibility(View.VISIBLE);
                    } else {
                        info.setVisibility(View.GONE);
                    }

                    if (diagnosisModel.getFrom_date() != null && !diagnosisModel.getFrom_date().isEmpty()) {
                        date.setText("From " + diagnosisModel.getFrom_date());
                        date.setVisibility(View.VISIBLE);
                    } else {
                        date.setVisibility(View.GONE);
                    }


                    linearLayout.addView(viewDisease);
                }
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one row per DrugDetailsModel, reusing the item_diagnosis layout: the title slot holds
     * name and strength, the code slot holds the dosing line and the note slot holds the
     * instruction. Clearing, hiding on an empty list and skipping a null container work as in
     * loadDiseaseLinearLayout.
     */
    public void loadPrescriptionLinearLayout(LinearLayout linearLayout, List<DrugDetailsModel> list) {
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            if (list != null && list.size() > 0) {
                linearLayout.setVisibility(View.VISIBLE);
                for (DrugDetailsModel drugModel : list) {
                    View viewDisease = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.item_diagnosis, null);

                    TextView title = viewDisease.findViewById(R.id.item_diagnosis_title_tv);
                    TextView code = viewDisease.findViewById(R.id.item_diagnosis_code_tv);
                    TextView instruction = viewDisease.findViewById(R.id.item_diagnosis_note_tv);
                    TextView date = viewDisease.findViewById(R.id.item_diagnosis_date_tv);

                    // Prescriptions carry no date, so the date slot is hidden on every row.
                    date.setVisibility(View.GONE);

                    // The title is the drug name followed by the strength value and unit, each
                    // added with a space only when non-empty; name "Amoxicillin", value "500" and
                    // unit "mg" give "Amoxicillin 500 mg".
                    String labelName = drugModel.getDrugName();

                    if (drugModel.getDrugStrengthValue() != null && !drugModel.getDrugStrengthValue().isEmpty()) {
                        labelName += " " + drugModel.getDrugStrengthValue();
                    }
                    if (drugModel.getDrugStrengthUnit() != null && !drugModel.getDrugStrengthUnit().isEmpty()) {
                        labelName += " " + drugModel.getDrugStrengthUnit();
                    }

                    title.setText(labelName);

                    // Dose value and unit are joined by a space. Frequency, days and route are
                    // then added with " / " between parts, and no separator comes before the first
                    // part.
                    String dosing = "";

                    if (drugModel.getDoseValue() != null && !drugModel.getDoseValue().isEmpty()) {
                        dosing += drugModel.getDoseValue();
                    }
                    if (drugModel.getDoseUnit() != null && !drugModel.getDoseUnit().isEmpty()) {
                        dosing += " " + drugModel.getDoseUnit();
                    }

                    if (drugModel.getFrequency() != null && !drugModel.getFrequency().isEmpty()) {
                        if (dosing.isEmpty()) {
                            dosing += drugModel.getFrequency();
                        } else {
                            dosing += " / " + drugModel.getFrequency();
                        }
                    }

                    // Days get a "d" suffix. Dose "1", unit "tab", frequency "TID", days "5" and
                    // route "oral" give "1 tab / TID / 5d / oral"; days "7" and route "oral" alone
                    // give "7d / oral".
                    if (drugModel.getDays() != null && !drugModel.getDays().isEmpty()) {
                        if (dosing.isEmpty()) {
                            dosing += drugModel.getDays() + "d";
                        } else {
                            dosing += " / " + drugModel.getDays() + "d";
                        }
                    }

                    if (drugModel.getRoute() != null && !drugModel.getRoute().isEmpty()) {
                        if (dosing.isEmpty()) {
                            dosing += drugModel.getRoute();
                        } else {
                            dosing += " / " + drugModel.getRoute();
                        }
                    }

                    // The code slot is hidden when none of the dosing parts were present.
                    if (dosing.isEmpty()) {
                        code.setVisibility(View.GONE);
                    } else {
                        code.setVisibility(View.VISIBLE);
                        code.setText(dosing);
                    }

                    // The drug instruction goes in the note slot, shown only when non-empty.
                    if (drugModel.getInstruction() != null && !drugModel.getInstruction().isEmpty()) {
                        instruction.setVisibility(View.VISIBLE);
                        instruction.setText(drugModel.getInstruction());
                    } else {
                        instruction.setVisibility(View.GONE);
                    }

                    linearLayout.addView(viewDisease);
                }
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * SOAP image binding. General uses the same RecyclerView as hospital mode, and the
     * hospital-only lists are not touched.
     */
    public void loadImagesForSoap(TimelineElementsModel elementsModel) {
        loadImageWithAdapter(recycler_general, elementsModel.getGeneralNoteFiles());
        loadImageWithAdapter(recycler_subjective, elementsModel.getSubjectiveFiles());
        loadImageWithAdapter(recycler_objective, elementsModel.getObjectiveFiles());
        loadImageWithAdapter(recycler_assessment, elementsModel.getAssessmentFiles());
        loadImageWithAdapter(recycler_plan, elementsModel.getPlanFiles());
    }

    /**
     * SOAP audio binding, using the same section pairing as loadImagesForSoap.
     */
    public void loadAudioForSoap(TimelineElementsModel elementsModel) {
        loadAudioWithAdapter(recycler_general_audio, elementsModel.getGeneralNoteAudioFiles());
        loadAudioWithAdapter(recycler_subjective_audio, elementsModel.getSubjectiveAudioFiles());
        loadAudioWithAdapter(recycler_objective_audio, elementsModel.getObjectiveAudioFiles());
        loadAudioWithAdapter(recycler_assessment_audio, elementsModel.getAssessmentAudioFiles());
        loadAudioWithAdapter(recycler_plan_audio, elementsModel.getPlanAudioFiles());
    }

    /**
     * Only defers to LinearLayout; every view lookup already happened in init during construction.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


}
