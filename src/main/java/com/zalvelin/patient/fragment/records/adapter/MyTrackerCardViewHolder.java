/*
 * Holds the views of one tracker card, looked up by id once at creation, and toggles its
 * expandable detail view. showView and hideView are package-private, so only classes in this
 * adapter package can expand or collapse the card.
 */
package com.zalvelin.patient.fragment.records.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.patient.R;
import com.zalvelin.patient.fragment.records.my_tracker_expand_view.MyTrackerExpandedView;

public class MyTrackerCardViewHolder extends RecyclerView.ViewHolder {

    public TextView titleTv, timeTv;
    public ImageView optionsIv;
    public MyTrackerExpandedView myTrackerExpandedView;
    public RelativeLayout mainRelativeLayout;


    public MyTrackerCardViewHolder(@NonNull View itemView) {
        super(itemView);

        titleTv = itemView.findViewById(R.id.card_own_records_title_tv);
        timeTv = itemView.findViewById(R.id.card_own_records_time_tv);
        optionsIv = itemView.findViewById(R.id.card_own_records_options_iv);
        myTrackerExpandedView=itemView.findViewById(R.id.own_record_expand_view);
        mainRelativeLayout=itemView.findViewById(R.id.card_own_records_main_relative_layout);
    }

    void showView() {
        myTrackerExpandedView.setVisibility(View.VISIBLE);
        myTrackerExpandedView.setEnabled(true);
     }

    /**
     * GONE lets the collapsed card give up the detail view's space, and the view is disabled
     * alongside being hidden.
     */
    void hideView() {
        myTrackerExpandedView.setVisibility(View.GONE);
        myTrackerExpandedView.setEnabled(false);
    }
}
