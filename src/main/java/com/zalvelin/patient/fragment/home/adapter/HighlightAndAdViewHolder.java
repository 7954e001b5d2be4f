/*
 * Holds the single image view of a highlight or ad row, found once at creation so each bind only
 * loads a new picture into it.
 */
package com.zalvelin.patient.fragment.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.patient.R;

public class HighlightAndAdViewHolder extends RecyclerView.ViewHolder {

    public ImageView highlightAndAdImageIv;

    public HighlightAndAdViewHolder(View view) {
        super(view);
        highlightAndAdImageIv = view.findViewById(R.id.item_highlight_and_ad_image_iv);
    }
}
