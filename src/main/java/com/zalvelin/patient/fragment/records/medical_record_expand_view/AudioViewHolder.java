/*
 * Holds the play button and its label for one audio row, looked up once from the inflated item so
 * that each bind can reach them directly.
 */
package com.zalvelin.patient.fragment.records.medical_record_expand_view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.patient.R;

public class AudioViewHolder extends RecyclerView.ViewHolder {
    public ImageView btn_play;
    public TextView lab_play;

    public AudioViewHolder(View view) {
        super(view);
        btn_play =  view.findViewById(R.id.btn_play);
        lab_play =  view.findViewById(R.id.lab_play);
    }
}
