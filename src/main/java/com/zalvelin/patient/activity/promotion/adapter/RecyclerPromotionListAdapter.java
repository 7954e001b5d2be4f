/*
 * Feeds promotion models to a RecyclerView, one image per row, and opens PromotionDetailsActivity
 * with the tapped model. replaceList swaps the backing list and redraws every row. Binding then
 * reads straight from whichever list was passed in.
 */
package com.zalvelin.patient.activity.promotion.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvelin.apiandmodels.model.home.HomePromotionResultModel;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.promotion.PromotionDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class RecyclerPromotionListAdapter extends RecyclerView.Adapter<PromotionListViewHolder> {

    private List<HomePromotionResultModel> promotionList = new ArrayList<>();

    private Context context;

    public RecyclerPromotionListAdapter(Context context) {
        this.context = context;
    }

    /**
     * After this call promotionList is the caller's own list object, not a copy.
     * notifyDataSetChanged rebinds every row, because no per-item changes are reported.
     */
    public void replaceList(List<HomePromotionResultModel> list) {
        promotionList.clear();
        promotionList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PromotionListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_promotion_list, parent, false);
        return new PromotionListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PromotionListViewHolder holder, int position) {
        HomePromotionResultModel model = promotionList.get(position);

        // A null image URL skips the Glide call for this row.
        if (model.getImageUrl() != null) {
            Glide.with(context)
                    .load(model.getImageUrl())
                    .error(R.drawable.no_photo)
                    .into(holder.promotionImageIv);
        }

        // The listener is set on every bind, so it captures the model at this position. The model
        // is sent as a Serializable extra under the key PromotionDetailsActivity reads.
        holder.itemView.setOnClickListener(v -> {
            Intent promotionDetailIntent = new Intent(context, PromotionDetailsActivity.class);
            promotionDetailIntent.putExtra("PROMOTION_MODEL", model);
            context.startActivity(promotionDetailIntent);
        });
    }

    @Override
    public int getItemCount() {
        return promotionList.size();
    }
}
