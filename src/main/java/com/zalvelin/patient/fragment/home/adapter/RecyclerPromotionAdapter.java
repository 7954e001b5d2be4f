/*
 * Lists promotion banners sized to a fraction of the list width, loads each image with Glide and
 * opens the promotion details screen with the tapped model as the PROMOTION_MODEL extra.
 * replaceList copies new models and redraws.
 */
package com.zalvelin.patient.fragment.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvelin.apiandmodels.model.home.HomePromotionResultModel;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.promotion.PromotionDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class RecyclerPromotionAdapter extends RecyclerView.Adapter<PromotionViewHolder> {

    private List<HomePromotionResultModel> promotions = new ArrayList<>();
    private Context context;

    public RecyclerPromotionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given items into the adapter's own list, so the caller's list is never emptied
     * here; the caller passes its list again to show later changes.
     */
    public void replaceList(List<HomePromotionResultModel> promotions) {
        this.promotions.clear();
        this.promotions.addAll(promotions);
        notifyDataSetChanged();
    }

    @Override
    public PromotionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_promotion, parent, false);

        // each item takes 80% of the list width so the next one peeks in
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Worked example: a list 1080 pixels wide gives Math.round(864.0) = 864 pixels per item.
        // The width is read from the parent when the holder is created and is not recomputed on
        // bind.
        params.width = (int) Math.round(parent.getWidth() * 0.80);

        return new PromotionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PromotionViewHolder holder, int position) {
        HomePromotionResultModel promotionModel = promotions.get(position);

        //image
        if(promotionModel.getImageUrl() != null) {
            Glide.with(context).load(promotionModel.getImageUrl())
                    .error(R.drawable.no_photo)
                    .into(holder.promotionImageIv);
        } else {
            // No URL loads no_photo, so recycled rows never keep an old banner.
            Glide.with(context).load(R.drawable.no_photo).into(holder.promotionImageIv);
        }

        //on click
        holder.itemView.setOnClickListener(v -> {
            // Each tap starts the details screen with this row's model as the extra.
            context.startActivity(new Intent(context, PromotionDetailsActivity.class)
                    .putExtra("PROMOTION_MODEL", promotionModel));
        });
    }

    @Override
    public int getItemCount() {
        return promotions.size();
    }
}
