/*
 * Shows tracker entries as collapsible cards where opening one card closes the one open before.
 * currentPosition marks the open card in this adapter, and AppUtil's stored own-record position
 * keeps that index across new adapters so the card reopens after the screen is rebuilt. Each bind
 * reads both values to pick showView or hideView, and each tap updates both and posts an event on
 * the default EventBus.
 */
package com.zalvelin.patient.fragment.records.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.apiandmodels.model.VitalDetailsModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.R;
import com.zalvelin.patient.utils.GenericRecyclerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RecyclerMyTrackerAdapter extends GenericRecyclerAdapter<VitalDetailsModel> {
    private Context context;
    private EventBus eventBus = EventBus.getDefault();

    private int previousPosition = -1;
    /**
     * Index of the open card, or -1 for none; starting at -1 lets the first bind adopt the stored
     * position.
     */
    private int currentPosition = -1;

    public RecyclerMyTrackerAdapter(Context context, ArrayList<VitalDetailsModel> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    public void replaceList(ArrayList<VitalDetailsModel> vitalDetailsModels) {
        this.list.clear();
        this.list = vitalDetailsModels;
        notifyDataSetChanged();
    }

    /**
     * Removing an item shifts later indexes, so the local and stored open positions are both reset
     * and no card stays open; remove(Object) drops only the first equal entry.
     */
    public void removeObject(VitalDetailsModel vitalDetailsModel){
        list.remove(vitalDetailsModel);
        currentPosition=-1;
        AppUtil.setOwnRecordCardSelectedPosition(-1);
        notifyDataSetChanged();
    }

    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_own_records, parent, false);
        return new MyTrackerCardViewHolder(v);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, VitalDetailsModel model) {
        MyTrackerCardViewHolder cardViewHolder = (MyTrackerCardViewHolder) holder;
        // The title is the tracker label, a space and the entry id; the time is set only when an
        // entry date exists.
        cardViewHolder.titleTv.setText(context.getString(R.string.tracker)+" "+ model.getId());
        if (model.getEntryDate()!=null)
            cardViewHolder.timeTv.setText(AppUtil.getFormattedISODateTime(model.getEntryDate()));
        cardViewHolder.myTrackerExpandedView.hideEmptyView(model);
    }

    /**
     * Each bind replaces both click listeners, which capture this bind's position and model.
     */
    private void BindExpandable(final MyTrackerCardViewHolder holder, final int position) {
        VitalDetailsModel model = list.get(position);

        /*
        This is for retaining the position of a selected list item, so that once the activity restarts/ onBackPressed, the previously
        selected list item stays opened
         */
        if (AppUtil.getOwnRecordCardSelectedPosition() == position) {
           // The stored position reopens the card in a new adapter (currentPosition -1) and keeps
           // the open card open on a rebind.
           if (currentPosition == -1 || currentPosition == position) {
               currentPosition = AppUtil.getOwnRecordCardSelectedPosition();
               holder.myTrackerExpandedView.setData(model);
               holder.showView();
           } else {
               holder.hideView();
           }
        } else {
            holder.hideView();
        }

        // Example: with card 2 open, tapping card 4 shows 4, keeps 2 in previousPosition and calls
        // notifyItemChanged(2); that rebind runs on a later layout pass, after both positions read
        // 4, so card 2 takes the hideView branch.
        holder.mainRelativeLayout.setOnClickListener(v -> {
            if (currentPosition == position) {
                holder.hideView();
                // The stored position is cleared too, so a rebind does not reopen the card.
                currentPosition = -1;
                AppUtil.setOwnRecordCardSelectedPosition(-1);
                // The expand event is posted on close and on open alike, with the card view and
                // its position.
                eventBus.post(new Event.RecyclerOptionEvent<>("own_record_adapter_expand_click",holder.mainRelativeLayout,position));
            } else {
                holder.myTrackerExpandedView.setData(model);
                holder.showView();
                if (currentPosition != -1) {
                    previousPosition = currentPosition;
                    notifyItemChanged(previousPosition);
                }

                currentPosition = position;

                //to maintain the card position when the activity restarts
                AppUtil.setOwnRecordCardSelectedPosition(currentPosition);
                eventBus.post(new Event.RecyclerOptionEvent<>("own_record_adapter_expand_click",holder.mainRelativeLayout,position));
            }
        });

        // The options event carries the bound model instead of a position.
        holder.optionsIv.setOnClickListener(view -> eventBus.post(new Event.RecyclerOptionEvent<>("own_record_adapter_options_click",holder.optionsIv,model)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BindExpandable((MyTrackerCardViewHolder) holder, position);
    }
}
