/*
 * Caches the title, excerpt and banner views of one article row, looked up once when the row is
 * inflated so each bind in the list adapter only sets their content.
 */
package com.zalvelin.patient.activity.article.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.patient.R;

public class ArticleListViewHolder extends RecyclerView.ViewHolder {

    public TextView titleTv;
    public TextView descriptionTv;
    public ImageView articleBannerIv;

    public ArticleListViewHolder(View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(R.id.item_article_title_tv);
        descriptionTv = itemView.findViewById(R.id.item_article_description_tv);
        articleBannerIv = itemView.findViewById(R.id.item_article_image_iv);
    }
}
