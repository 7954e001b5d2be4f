/*
 * Holds the three views of one attachment row, looked up once when the row is created so each
 * later bind can reuse them without searching the layout again.
 */
package com.zalvelin.patient.fragment.records.records_expand_view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.patient.R;

public class AttachmentViewHolder extends RecyclerView.ViewHolder{
    public ImageView image;
    public TextView filenameTv,fileSizeTv;
    public AttachmentViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null when an id is missing from the inflated row, so these ids must
        // exist in item_attachments.
        image =  itemView.findViewById(R.id.image_file);
        filenameTv = itemView.findViewById(R.id.attachments_file_name_tv);
        fileSizeTv = itemView.findViewById(R.id.attachments_file_size_tv);

    }
}
