/*
 * Holds the image view of one item_promotion_list row, so RecyclerPromotionListAdapter can bind a
 * promotion without looking the view up each time.
 */
package com.zalvelin.patient.activity.promotion.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.patient.R;

public class PromotionListViewHolder extends RecyclerView.ViewHolder {
    public ImageView promotionImageIv;

    public PromotionListViewHolder(@NonNull View itemView) {
        super(itemView);

        promotionImageIv = itemView.findViewById(R.id.item_promotion_image_iv);
    }
}
