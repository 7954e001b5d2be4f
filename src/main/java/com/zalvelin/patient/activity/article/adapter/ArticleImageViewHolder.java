/*
 * Holds the image view of one media row so the adapter binds it without repeating the view lookup.
 */
package com.zalvelin.patient.activity.article.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.patient.R;

public class ArticleImageViewHolder extends RecyclerView.ViewHolder {

    public ImageView image;

    public ArticleImageViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.item_image_iv);
    }
}
