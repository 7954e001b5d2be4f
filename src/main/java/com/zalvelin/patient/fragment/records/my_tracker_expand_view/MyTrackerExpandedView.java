/*
 * Shows one tracker entry's vitals in an inflated form of text fields grouped by vital.
 * hideEmptyView only toggles group visibility from which values are null, and setData only fills
 * the fields; the card adapter calls hideEmptyView when binding data and setData when a card
 * opens. Both need init to have found the views, and every constructor leads to init.
 */
package com.zalvelin.patient.fragment.records.my_tracker_expand_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Group;

import com.google.android.material.textfield.TextInputLayout;
import com.zalvelin.apiandmodels.model.VitalDetailsModel;
import com.zalvelin.patient.R;

public class MyTrackerExpandedView extends LinearLayout {
    EditText bpSystolicEt;
    EditText pulseEt;
    EditText bloodSugarEt;
    EditText temperatureEt;
    EditText bodyWeightEt;
    EditText notesEt;
    EditText bpDiastolicEt;

    TextInputLayout notesTil;
    Group bpGroup;
    Group pulseGroup;
    Group bloodSugarGroup;
    Group temperatureGroup;
    Group bodyWeightGroup;
    View itemView;

    public MyTrackerExpandedView(Context context) {
        this(context, null);
    }

    public MyTrackerExpandedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors end here with defStyleAttr 0, so init runs once per
     * construction; the four-argument constructor calls init itself.
     */
    public MyTrackerExpandedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public MyTrackerExpandedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        // If no inflater is returned, nothing is inflated and every view field stays null.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // With attachToRoot true, inflate returns the root, so itemView is this layout itself
            // and the lookups below search the children just added.
            itemView = inflater.inflate(R.layout.item_my_tracker_expand, this, true);

            bpSystolicEt = itemView.findViewById(R.id.own_records_blood_pressure_systolic_et);
            bpDiastolicEt = itemView.findViewById(R.id.own_records_blood_pressure_diastolic_et);
            pulseEt = itemView.findViewById(R.id.own_records_pulse_et);
            bloodSugarEt = itemView.findViewById(R.id.own_records_blood_sugar_et);
            temperatureEt = itemView.findViewById(R.id.own_records_temperature_et);
            bodyWeightEt = itemView.findViewById(R.id.own_records_body_weight_et);
            notesEt = itemView.findViewById(R.id.own_records_notes_et);
            notesTil = itemView.findViewById(R.id.own_records_notes_til);

            bpGroup = itemView.findViewById(R.id.own_records_blood_pressure_group);
            pulseGroup = itemView.findViewById(R.id.own_records_pulse_group);
            bloodSugarGroup = itemView.findViewById(R.id.own_records_blood_sugar_group);
            temperatureGroup = itemView.findViewById(R.id.own_records_temperature_group);
            bodyWeightGroup = itemView.findViewById(R.id.own_records_body_weight_group);
        }

    }

    /**
     * Blood pressure hides only when both readings are null, so one reading, such as systolic 120
     * with no diastolic, keeps the group visible.
     */
    public void hideEmptyView(VitalDetailsModel vitalDetailsModel) {
        if (vitalDetailsModel.getBpSystolic() == null && vitalDetailsModel.getBpDiastolic() == null)
            bpGroup.setVisibility(View.GONE);
        else
            bpGroup.setVisibility(View.VISIBLE);

        if (vitalDetailsModel.getPulse() == null)
            pulseGroup.setVisibility(View.GONE);
        else
            pulseGroup.setVisibility(View.VISIBLE);

        if (vitalDetailsModel.getBloodSugar() == null)
            bloodSugarGroup.setVisibility(View.GONE);
        else
            bloodSugarGroup.setVisibility(View.VISIBLE);

        if (vitalDetailsModel.getTemperatureCelsius() == null)
            temperatureGroup.setVisibility(View.GONE);
        else
            temperatureGroup.setVisibility(View.VISIBLE);

        if (vitalDetailsModel.getWeightKg() == null)
            bodyWeightGroup.setVisibility(View.GONE);
        else
            bodyWeightGroup.setVisibility(View.VISIBLE);

        // Notes hide for a null or empty comment; equalsIgnoreCase("") is true only for the empty
        // string, so a comment of spaces stays visible.
        if (vitalDetailsModel.getComment() == null)
            notesTil.setVisibility(View.GONE);
        else if (vitalDetailsModel.getComment() != null && vitalDetailsModel.getComment().equalsIgnoreCase(""))
            notesTil.setVisibility(View.GONE);
        else
            notesTil.setVisibility(View.VISIBLE);
    }

    /**
     * Only the two blood pressure fields are reset to empty when null; a null pulse, sugar,
     * temperature, weight or comment leaves that field's earlier text in place.
     */
    public void setData(VitalDetailsModel vitalDetailsModel) {

        try {
            if (vitalDetailsModel.getBpSystolic() != null)
                bpSystolicEt.setText(String.valueOf(vitalDetailsModel.getBpSystolic()));
            else bpSystolicEt.setText("");

            if (vitalDetailsModel.getBpDiastolic() != null)
                bpDiastolicEt.setText(String.valueOf(vitalDetailsModel.getBpDiastolic()));
            else bpDiastolicEt.setText("");

            if (vitalDetailsModel.getPulse() != null)
                pulseEt.setText(String.valueOf(vitalDetailsModel.getPulse()));
            if (vitalDetailsModel.getBloodSugar() != null)
                bloodSugarEt.setText(String.valueOf(vitalDetailsModel.getBloodSugar()));
            if (vitalDetailsModel.getTemperatureCelsius() != null)
                temperatureEt.setText(String.valueOf(vitalDetailsModel.getTemperatureCelsius()));
            if (vitalDetailsModel.getWeightKg() != null)
                bodyWeightEt.setText(String.valueOf(vitalDetailsModel.getWeightKg()));
            if (vitalDetailsModel.getComment() != null)
                notesEt.setText(vitalDetailsModel.getComment());

        } catch (Exception e) {
            // An exception stops the fills part way: fields after the failing one keep their
            // earlier text, and the error is only printed.
            e.printStackTrace();
        }

    }
}
