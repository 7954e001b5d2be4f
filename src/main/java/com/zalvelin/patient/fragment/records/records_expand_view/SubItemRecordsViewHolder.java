/*
 * Holds the subject and date views of one record sub-item row, found once when the row is created.
 */
package com.zalvelin.patient.fragment.records.records_expand_view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.patient.R;

public class SubItemRecordsViewHolder extends RecyclerView.ViewHolder {

    public TextView emailSubjectTv,emailDateTv;
    public SubItemRecordsViewHolder(View itemView) {
        super(itemView);
        // Both ids must be present in sub_item_records, or the field stays null.
        emailSubjectTv = itemView.findViewById(R.id.sub_item_email_subject_name_tv);
        emailDateTv = itemView.findViewById(R.id.sub_item_email_date_tv);


    }
}
