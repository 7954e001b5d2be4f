/*
 * Holds the one image view of an offer row, looked up once so binding only has to load the offer
 * picture.
 */
package com.zalvelin.patient.fragment.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.patient.R;

public class OfferViewHolder extends RecyclerView.ViewHolder {

    public ImageView offerImageIv;

    public OfferViewHolder(View view) {
        super(view);
        offerImageIv = view.findViewById(R.id.item_offer_image_iv);
    }
}
