/*
 * Binds a list of article media items to image rows: each row loads its URL with Glide, falling
 * back to no_photo on error, and a tap opens ImageLargeActivity with that URL.
 */
package com.zalvelin.patient.activity.article.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvelin.apiandmodels.model.article.ArticleMediaModel;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.ImageLargeActivity;

import java.util.ArrayList;
import java.util.List;

public class RecyclerArticleImageAdapter extends RecyclerView.Adapter<ArticleImageViewHolder> {

    List<ArticleMediaModel> list = new ArrayList<>();
    Context context;

    public RecyclerArticleImageAdapter(Context context, List<ArticleMediaModel> list) {
        this.context = context;
        // The list is kept by reference, not copied, so clear() empties the caller's own list as
        // well.
        this.list = list;
    }

    public void replaceList(ArrayList<ArticleMediaModel> list) {
        this.list = list;
    }

    public void clear() {
        list.clear();
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ArticleImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleImageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_article_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ArticleImageViewHolder holder, int position) {
        ArticleMediaModel model = list.get(position);

        // The listener captures this position's model, so rebinding a recycled row replaces it
        // with the new item's URL.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(view.getContext(), ImageLargeActivity.class);
            intent.putExtra(ImageLargeActivity.IMAGE_URL, model.getUrl());
            // The activity is started from the adapter's context, while the intent itself is built
            // from the clicked view's context.
            context.startActivity(intent);
        });

        Glide.with(context).load(model.getUrl()).error(R.drawable.no_photo).into(holder.image);
    }
}
