/*
 * Binds lab investigation referrals to cards in a RecyclerView. onBindData fills a card from one
 * LabInvestigationResultModel: the named doctor or patient with a scaled photo, the lab, the
 * referral id, email and creation date, and a nested list of imaging results built with a new
 * SubItemRecordAdapter. Tapping the doctor opens DoctorProfileActivity with that doctor, and
 * tapping the email copies it to the clipboard. replaceList and clear swap or empty the backing
 * list and redraw every row.
 */
package com.zalvelin.patient.fragment.records.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.weldania.ui.utils.ToastHelper;

import com.bumptech.glide.Glide;
import com.zalvelin.apiandmodels.model.DoctorModel;
import com.zalvelin.apiandmodels.model.LabInvestigationResultModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.doctor_profile.DoctorProfileActivity;
import com.zalvelin.patient.fragment.records.records_expand_view.SubItemRecordAdapter;
import com.zalvelin.patient.utils.GenericRecyclerAdapter;
import com.zalvelin.patient.utils.MethodUtil;

import java.util.ArrayList;
import java.util.List;

public class RecyclerInvestigationResultAdapter extends GenericRecyclerAdapter<LabInvestigationResultModel> {
    private Context context;
    private MethodUtil methodUtil = new MethodUtil();
    private List<Integer> positions = new ArrayList<>();

    /**
     * The list is kept by reference, so changes the caller later makes to that same list show up
     * after the next notify.
     */
    public RecyclerInvestigationResultAdapter(Context context, ArrayList<LabInvestigationResultModel> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    /**
     * The old list is emptied before the field is pointed at the new one, so a caller still
     * holding the old list sees it empty, and passing in the adapter's current list leaves the
     * adapter empty.
     */
    public void replaceList(ArrayList<LabInvestigationResultModel> list) {
        this.list.clear();
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place, so the list the caller passed to the constructor or
     * replaceList is emptied too.
     */
    public void clear() {
        this.list.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_investigation_result, parent, false);
        return new InvestigationResultCardViewHolder(view);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, LabInvestigationResultModel item) {

        InvestigationResultCardViewHolder investigationResultCardViewHolder = (InvestigationResultCardViewHolder) holder;

        // The doctor is preferred and the patient is used only when there is no doctor name; a
        // patient's row drops the doctor listeners that a recycled holder may carry. With
        // neither, the name, photo and listeners stay as the recycled holder last had them.
        if (item.getDoctor() != null && item.getDoctor().getDoctorName() != null) {
            investigationResultCardViewHolder.doctorNameTv.setText(item.getDoctor().getTitle() + " " + item.getDoctor().getDoctorName());

            if (item.getDoctor().getPhoto() != null && item.getDoctor().getPhoto().getUrl() != null) {
                // The photo url gets fixed width and height query parameters, so a url U loads as
                // U?width=75&height=85; the loading drawable shows meanwhile and no_photo shows if
                // the load fails.
                Glide.with(context).load(item.getDoctor().getPhoto().getUrl() + "?width=" + 75 + "&height=" + 85).placeholder(R.drawable.loading).error(R.drawable.no_photo).into(investigationResultCardViewHolder.doctorPhotoIv);
            } else {
                // With no url the no_photo drawable is still loaded through Glide, which replaces
                // any request still pending for this recycled image view.
                Glide.with(context).load(R.drawable.no_photo).placeholder(R.drawable.no_photo).into(investigationResultCardViewHolder.doctorPhotoIv);
            }
            View.OnClickListener doctorClicked = view -> callDoctorProfileActivity(item.getDoctor());
            investigationResultCardViewHolder.doctorPhotoIv.setOnClickListener(doctorClicked);
            investigationResultCardViewHolder.doctorNameTv.setOnClickListener(doctorClicked);
        } else if (item.getPatient() != null && item.getPatient().getPatientName() != null) {
            investigationResultCardViewHolder.doctorNameTv.setText(item.getPatient().getPatientName());
            if (item.getPatient().getPhoto() != null && item.getPatient().getPhoto().getUrl() != null) {
                Glide.with(context).load(item.getPatient().getPhoto().getUrl() + "?width=" + 75 + "&height=" + 85).placeholder(R.drawable.loading).error(R.drawable.no_photo).into(investigationResultCardViewHolder.doctorPhotoIv);
            } else {
                Glide.with(context).load(R.drawable.no_photo).placeholder(R.drawable.no_photo).into(investigationResultCardViewHolder.doctorPhotoIv);
            }
            investigationResultCardViewHolder.doctorPhotoIv.setOnClickListener(null);
            investigationResultCardViewHolder.doctorNameTv.setOnClickListener(null);
        }

        // The address line is the lab name followed by its type, so name "Central" and type "Lab"
        // give "Central Lab"; without a lab name it shows the unknown string.
        if (item.getLab() != null && item.getLab().getClinicLabName() != null) {
            investigationResultCardViewHolder.addressTv.setText(item.getLab().getClinicLabName() + " " + item.getLab().getClinicLabType());
        } else {
            investigationResultCardViewHolder.addressTv.setText(context.getString(R.string.unknown));
        }

        // Requires a non-null id; the text reads the referral label, a space, then the id.
        investigationResultCardViewHolder.recordIdTv.setText(this.context.getString(R.string.referral) + " " + item.getId().toString());
        investigationResultCardViewHolder.emailTv.setText(item.getReferralEmail());
        // AppUtil turns the ISO creation timestamp into display text.
        investigationResultCardViewHolder.dateTv.setText(AppUtil.getFormattedISODateTime(item.getCreatedAt()));

        // MethodUtil's divider setup runs again on every bind, including for recycled holders.
        methodUtil.initRecyclerWithDivider(context,investigationResultCardViewHolder.subItemRecyclerView);



        // An empty result list shows the no-results text; otherwise the text is hidden and a new
        // SubItemRecordAdapter built over this item's results replaces the one the recycled holder
        // had.
        if(item.getLabimagingResults() != null && item.getLabimagingResults().size() == 0){
            investigationResultCardViewHolder.noResultTv.setVisibility(View.VISIBLE);
        }else {
            investigationResultCardViewHolder.noResultTv.setVisibility(View.GONE);
            SubItemRecordAdapter subItemRecordAdapter = new SubItemRecordAdapter((ArrayList) item.getLabimagingResults(),context);
            investigationResultCardViewHolder.subItemRecyclerView.setAdapter(subItemRecordAdapter);
        }


        // The listener reads emailTv at tap time, so it copies whichever email is shown, under the
        // clip label "lab email", then confirms with a toast.
        investigationResultCardViewHolder.emailTv.setOnClickListener(view -> {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("lab email", investigationResultCardViewHolder.emailTv.getText());
                clipboardManager.setPrimaryClip(clipData);
                ToastHelper.show(context, context.getString(R.string.email_address_copied));
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * The doctor model travels as an extra under DOCTOR_PROFILE_MODEL, with
     * FROM_RECORD_OR_TIMELINE set to true, and the activity is started from the adapter's context.
     */
    private void callDoctorProfileActivity(DoctorModel doctorModel) {
        Intent intent = new Intent(context, DoctorProfileActivity.class);
        intent.putExtra("DOCTOR_PROFILE_MODEL", doctorModel);
        intent.putExtra("FROM_RECORD_OR_TIMELINE", true);
        context.startActivity(intent);
    }
}
