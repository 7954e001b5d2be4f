/*
 * Lists the lab and imaging result emails under one record. Each row shows the email's subject and
 * a formatted date, both taken from the email headers. Tapping a row opens EmailDetailsActivity
 * with the whole result model passed as an intent extra. As in the attachment adapter, the list
 * passed in is kept by reference, not copied.
 */
package com.zalvelin.patient.fragment.records.records_expand_view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.apiandmodels.model.LabImagingResultModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.EmailDetailsActivity;

import java.util.ArrayList;

public class SubItemRecordAdapter extends RecyclerView.Adapter<SubItemRecordsViewHolder> {
    private ArrayList<LabImagingResultModel> list = new ArrayList<>();
    private Context context;

    public SubItemRecordAdapter(ArrayList<LabImagingResultModel> list, Context context) {
        this.list = list;
        this.context = context;

    }

    /**
     * Replaces the held list by reference. Items change on screen when the RecyclerView next lays
     * out.
     */
    public void replaceList(ArrayList<LabImagingResultModel> list){
        this.list = list;
    }
    /**
     * Clears the held list in place, which also clears the caller's list.
     */
    public void clear() {
        list.clear();
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public SubItemRecordsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubItemRecordsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_item_records, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SubItemRecordsViewHolder holder, int position) {
        LabImagingResultModel model = list.get(position);

        // getEmailHeaders must be non-null for each item, because both the subject and the date
        // are read from it.
        holder.emailSubjectTv.setText(model.getEmailHeaders().getSubject());
        // The raw header date is passed to AppUtil for display formatting.
        holder.emailDateTv.setText(AppUtil.getFormattedISODateTime(model.getEmailHeaders().getDate()));

        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, EmailDetailsActivity.class);
            // The model travels as an extra under the key "LAB_IMAGING_MODEL", so the receiving
            // screen must read it with that same key.
            intent.putExtra("LAB_IMAGING_MODEL", model);
            context.startActivity(intent);

        });
    }
}
