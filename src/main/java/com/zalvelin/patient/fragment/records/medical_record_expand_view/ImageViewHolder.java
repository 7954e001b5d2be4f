/*
 * Caches the row's ImageView so that binding a recycled row needs no lookup.
 */
package com.zalvelin.patient.fragment.records.medical_record_expand_view;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.patient.R;

/**
 * Holds the thumbnail of one item_image row. The adapter loads the image into it and handles the
 * tap on the whole row.
 */
public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public ImageViewHolder(View view) {
        super(view);
        // The view is looked up once per row; the field is null if the layout has no
        // item_image_iv.
        image = view.findViewById(R.id.item_image_iv);
    }
}
