package com.zalvelin.patient.activity.article.adapter;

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
 * Backs the article list. Tapping a row opens ArticleDetailsActivity with that model as the
 * "ARTICLE_MODEL" extra.
 */
public class RecyclerArticleListAdapter extends RecyclerView.Adapter<ArticleListViewHolder> {

    private Context context;
    private List<ArticleModel> articleList = new ArrayList<>();

    public RecyclerArticleListAdapter(Context context) {
        this.context = context;
    }

    public void addList(List<ArticleModel> list) {
        // a page past the end comes back empty
        if (list.isEmpty()) {
            return;
        }
        // A page whose first item (by equals) is already shown is dropped whole. This keeps a page
        // delivered twice from being appended again.
        if (!articleList.contains(list.get(0))) {
            articleList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void replaceList(List<ArticleModel> list) {
        articleList.clear();
        // The given items are copied into the adapter's own list, so the caller's list is neither
        // emptied by a later replaceList nor appended to by addList.
        articleList.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public ArticleListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_article_list, parent, false);
        return new ArticleListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ArticleListViewHolder holder, int position) {
        ArticleModel articleModel = articleList.get(position);

        holder.titleTv.setText(articleModel.getTitle());
        holder.descriptionTv.setText(articleModel.getExcerpt());

        // Banner is loaded when a URL is present; failed loads show no_photo, and so does an article
        // without a URL, so a recycled row drops the previous article's banner.
        if (articleModel.getImageUrl() != null) {
            Glide.with(context).load(articleModel.getImageUrl()).error(R.drawable.no_photo).into(holder.articleBannerIv);
        } else {
            Glide.with(context).load(R.drawable.no_photo).into(holder.articleBannerIv);
        }

        holder.itemView.setOnClickListener(view ->
                context.startActivity(new Intent(context, ArticleDetailsActivity.class)
                        .putExtra("ARTICLE_MODEL", articleModel))
        );

    }

    @Override
    public int getItemCount() {
        return articleList.size();
    }
}
