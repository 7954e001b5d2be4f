/*
 * Lists offer images and opens the offer details screen with the tapped model as the OFFER_MODEL
 * extra. replaceList copies the models and redraws; each bind loads the image with Glide and sets
 * a click listener.
 */
package com.zalvelin.patient.fragment.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvelin.apiandmodels.model.home.HomeOfferModel;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.offer.OfferDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class RecyclerOfferAdapter extends RecyclerView.Adapter<OfferViewHolder> {

    private List<HomeOfferModel> offerList = new ArrayList<>();
    private Context context;

    public RecyclerOfferAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears and refills the adapter's own list from the argument, so the caller keeps its list
     * and later edits to it need another call.
     */
    public void replaceList(List<HomeOfferModel> offerList) {
        this.offerList.clear();
        this.offerList.addAll(offerList);
        notifyDataSetChanged();
    }

    @Override
    public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_offer, parent, false);
        return new OfferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OfferViewHolder holder, int position) {
        HomeOfferModel offerModel = offerList.get(position);

        //image
        if(offerModel.getImageUrl() != null) {
            Glide.with(context).load(offerModel.getImageUrl())
                    .error(R.drawable.no_photo)
                    .into(holder.offerImageIv);
        }

        //on click
        holder.itemView.setOnClickListener(v -> {
            context.startActivity(new Intent(context, OfferDetailsActivity.class)
                    .putExtra("OFFER_MODEL", offerModel));
        });
    }

    @Override
    public int getItemCount() {
        return offerList.size();
    }
}
