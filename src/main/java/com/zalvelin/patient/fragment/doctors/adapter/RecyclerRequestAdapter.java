/*
 * Binds doctors in connection-request cards with accept and reject buttons. The isMySentRequest
 * flag switches the whole list to sent-request mode. In that mode, accept is hidden and reject
 * becomes cancel. Button taps are reported through OnAdapterItemClickListener with the row
 * position. After the caller handles an action, updateAdapterAfterAction drops that row and
 * refreshes the list.
 */
package com.zalvelin.patient.fragment.doctors.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvelin.apiandmodels.model.DoctorModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.doctor_profile.DoctorProfileActivity;
import com.zalvelin.patient.fragment.doctors.viewholder.RequestDoctorCardViewHolder;
import com.zalvelin.patient.utils.AppConstants;
import com.zalvelin.patient.utils.GenericRecyclerAdapter;

import java.util.ArrayList;

public class RecyclerRequestAdapter extends GenericRecyclerAdapter<DoctorModel> {

    private Context context;
    private OnAdapterItemClickListener onAdapterItemClickListener;
    /**
     * Fixed for the adapter's lifetime, so every row shows the same button layout.
     */
    private boolean isMySentRequest;

    public RecyclerRequestAdapter(Context context,
                                  ArrayList<DoctorModel> list,
                                  OnAdapterItemClickListener onAdapterItemClickListener,
                                  boolean isMySentRequest) {
        super(context, list);
        this.context = context;
        this.onAdapterItemClickListener = onAdapterItemClickListener;
        this.isMySentRequest = isMySentRequest;
    }


    /**
     * Empties the old list object before swapping in the new one, then rebinds all rows.
     */
    public void updateData(ArrayList<DoctorModel> list) {
        this.list.clear();
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * The listeners capture the position at bind time. This stays valid because every list change
     * here calls notifyDataSetChanged, which rebinds every row and replaces the listeners with
     * fresh positions.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RequestDoctorCardViewHolder viewHolder = (RequestDoctorCardViewHolder) holder;
        // Accept reports the connection record's id, while reject or cancel reports the doctor's
        // own id.
        viewHolder.acceptRequestBtn.setOnClickListener(v ->
                onAdapterItemClickListener.onAcceptClick(position, list.get(position).getConnectionStatus().getId()));

        viewHolder.rejectRequestBtn.setOnClickListener(v ->
                onAdapterItemClickListener.onRejectOrCancelClick(position, list.get(position).getId(),
                        isMySentRequest));
    }

    /**
     * Removing an item shifts later indices down by one. The full refresh rebinds every row so
     * their click listeners capture the new positions; for example, after removing row 0, the old
     * row 1 is rebound as position 0.
     */
    public void updateAdapterAfterAction(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_requests, parent, false);
        return new RequestDoctorCardViewHolder(view);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, DoctorModel data) {
        RequestDoctorCardViewHolder viewHolder = (RequestDoctorCardViewHolder) holder;
        viewHolder.lab_doctorName.setText(data.getTitle() + " " + data.getDoctorName());

        if (AppConstants.isAppLocaleMy()) {
            viewHolder.lab_doctorSpeciality.setText(AppUtil.getFormSpecialityInMy(context, data.getSpeciality()));
        } else {
            viewHolder.lab_doctorSpeciality.setText(data.getSpeciality());
        }

        if (data.getPhoto() != null && data.getPhoto().getUrl() != null) {
            Glide.with(context).load(data.getPhoto().getUrl() + "?width=65&height=65")
                    .placeholder(R.drawable.loading).error(R.drawable.no_photo).into(viewHolder.img_doctor_photo);
        } else {
            Glide.with(context).load(R.drawable.no_photo).placeholder(R.drawable.no_photo).into(viewHolder.img_doctor_photo);
        }


        // Only sent-request mode changes the buttons. In received mode, the layout's visibility
        // and label are kept.
        if (isMySentRequest) {
            viewHolder.acceptRequestBtn.setVisibility(View.GONE);
            viewHolder.rejectRequestBtn.setText(context.getString(R.string.cancel));
        }


        viewHolder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, DoctorProfileActivity.class);
            intent.putExtra("DOCTOR_PROFILE_MODEL", data);
            context.startActivity(intent);
        });

    }


    /**
     * onRejectOrCancelClick also receives the mode flag, so one handler can tell rejecting a
     * received request from cancelling a sent one.
     */
    public interface OnAdapterItemClickListener {
        void onAcceptClick(int position, int connectionId);

        void onRejectOrCancelClick(int position, int doctorId, boolean isMySent);
    }


}
