/*
 * Shows highlight and ad images in a list: replaceList copies the models in and redraws, and each
 * bind loads one image with Glide. No click listener is set on these rows.
 */
package com.zalvelin.patient.fragment.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvelin.apiandmodels.model.home.HomeHighlightAndAdResultModel;
import com.zalvelin.patient.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerHighlightAndAdAdapter extends RecyclerView.Adapter<HighlightAndAdViewHolder> {

    private List<HomeHighlightAndAdResultModel> highlightAndAdResultModels = new ArrayList<>();
    private Context context;

    public RecyclerHighlightAndAdAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given items into the adapter's own list, so the caller's list is never emptied
     * here; the caller passes its list again to show later changes.
     */
    public void replaceList(List<HomeHighlightAndAdResultModel> highlightAndAdResultModels) {
        this.highlightAndAdResultModels.clear();
        this.highlightAndAdResultModels.addAll(highlightAndAdResultModels);
        notifyDataSetChanged();
    }

    @Override
    public HighlightAndAdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView adds the view itself while the parent's
        // layout params still apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hightlight_and_ad,parent,false);
        return new HighlightAndAdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HighlightAndAdViewHolder holder, int position) {
        HomeHighlightAndAdResultModel highlightAndAdResultModel = highlightAndAdResultModels.get(position);

        //image
        if(highlightAndAdResultModel.getImageUrl() != null) {
            // A failed load shows no_photo instead of leaving the view empty.
            Glide.with(context).load(highlightAndAdResultModel.getImageUrl())
                    .error(R.drawable.no_photo)
                    .into(holder.highlightAndAdImageIv);
        } else {
            // A missing URL loads no_photo too, replacing any image left in a recycled row.
            Glide.with(context).load(R.drawable.no_photo).into(holder.highlightAndAdImageIv);
        }
    }

    /**
     * The count follows the copied list, so it changes only after replaceList.
     */
    @Override
    public int getItemCount() {
        return highlightAndAdResultModels.size();
    }
}
