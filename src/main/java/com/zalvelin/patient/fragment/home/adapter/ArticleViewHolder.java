/*
 * Holds the title, description and banner views of one article row, looked up once when the row is
 * created so each bind reuses them instead of searching the layout again.
 */
package com.zalvelin.patient.fragment.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.patient.R;

public class ArticleViewHolder extends RecyclerView.ViewHolder {

    public TextView titleTv, descriptionTv;
    public ImageView articleBannerIv;

    public ArticleViewHolder(View view) {
        super(view);
        titleTv = view.findViewById(R.id.item_article_title_tv);
        descriptionTv = view.findViewById(R.id.item_article_description_tv);
        articleBannerIv = view.findViewById(R.id.item_article_image_iv);
    }
}
