package com.zalvelin.patient.fragment.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvelin.apiandmodels.model.article.ArticleModel;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.article.ArticleDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists articles; tapping a row opens its details screen with the model passed as an extra.
 */
public class RecyclerArticleAdapter extends RecyclerView.Adapter<ArticleViewHolder> {

    private List<ArticleModel> articleList = new ArrayList<>();
    private Context context;

    public RecyclerArticleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given items into the adapter's own list, so the caller's list is never emptied
     * here; the caller passes its list again to show later changes.
     */
    public void replaceList(List<ArticleModel> articleList) {
        this.articleList.clear();
        this.articleList.addAll(articleList);
        notifyDataSetChanged();
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article, parent, false);
        return new ArticleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        ArticleModel article = articleList.get(position);
        holder.titleTv.setText(article.getTitle());
        holder.descriptionTv.setText(article.getExcerpt());
        // A null URL and load failures show no_photo, so a recycled row drops the previous banner.
        if(article.getImageUrl() != null) {
            Glide.with(context).load(article.getImageUrl())
                    .error(R.drawable.no_photo)
                    .into(holder.articleBannerIv);
        } else {
            Glide.with(context).load(R.drawable.no_photo).into(holder.articleBannerIv);
        }

        //on item click
        holder.itemView.setOnClickListener(v -> {
            // ArticleModel must be Serializable or Parcelable to go through putExtra.
            context.startActivity(new Intent(context, ArticleDetailsActivity.class)
                    .putExtra("ARTICLE_MODEL", article));
        });
    }

    @Override
    public int getItemCount() {
        return articleList.size();
    }
}
