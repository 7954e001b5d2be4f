/*
 * Holds the one image view of a promotion row, looked up once so binding only has to load the
 * banner picture.
 */
package com.zalvelin.patient.fragment.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.patient.R;

public class PromotionViewHolder extends RecyclerView.ViewHolder {

    public ImageView promotionImageIv;

    public PromotionViewHolder(View view) {
        super(view);
        promotionImageIv = view.findViewById(R.id.item_promotion_image_iv);
    }
}
