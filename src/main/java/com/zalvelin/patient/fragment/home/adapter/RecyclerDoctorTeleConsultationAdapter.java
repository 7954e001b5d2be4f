/*
 * Binds doctors for tele-consultation: each row shows the doctor's title and name, the fee with an
 * optional struck-through discount, and a photo. The last position becomes a more-doctors tile
 * whose photo and details are hidden, and tapping it posts a change_bottom_nav_to_doctor event on
 * the default EventBus instead of opening a profile. Other rows open MyDoctorProfileActivity with
 * the doctor as the DOCTOR_PROFILE_MODEL extra.
 */
package com.zalvelin.patient.fragment.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvelin.apiandmodels.model.DoctorModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.MyDoctorProfileActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecyclerDoctorTeleConsultationAdapter extends RecyclerView.Adapter<DoctorTeleConsultationViewHolder> {

    private List<DoctorModel> doctors = new ArrayList<>();
    private Context context;

    public RecyclerDoctorTeleConsultationAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given items into the adapter's own list, so the caller's list is never emptied
     * here; the caller passes its list again to show later changes.
     */
    public void replaceList(List<DoctorModel> doctors) {
        this.doctors.clear();
        this.doctors.addAll(doctors);
        notifyDataSetChanged();
    }


    @Override
    public DoctorTeleConsultationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_doctor_tele_consultation, parent, false);
        return new DoctorTeleConsultationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DoctorTeleConsultationViewHolder holder, int position) {
        DoctorModel doctor = doctors.get(position);

        // The last item's data is still bound but hidden; e.g. with 5 doctors, position 4 shows
        // only the more-doctors layout. Both branches set all three visibilities because rows are
        // recycled.
        if(position == (doctors.size() - 1)) {
            holder.doctorImageIv.setVisibility(View.GONE);
            holder.doctorDetailsLinearLayout.setVisibility(View.GONE);
            holder.moreDoctorLinearLayout.setVisibility(View.VISIBLE);
        } else {
            holder.doctorImageIv.setVisibility(View.VISIBLE);
            holder.doctorDetailsLinearLayout.setVisibility(View.VISIBLE);
            holder.moreDoctorLinearLayout.setVisibility(View.GONE);
        }

        holder.doctorNameTv.setText((doctor.getTitle() + " " + doctor.getDoctorName()));

        //check if available for tele consultation
        if(doctor.getAvailableConsultation() && doctor.getConsultationFee() != null && !doctor.getConsultationFee().equalsIgnoreCase("")) {
            holder.teleConFeeTv.setText(AppUtil.getFormattedNumber(doctor.getConsultationFee()) + " " + context.getString(R.string.pt));

            if(doctor.getConsultationFeeDiscount() != null && !doctor.getConsultationFeeDiscount().isEmpty()) {
                holder.teleConDiscountFeeTv.setVisibility(View.VISIBLE);
                // addStrike is a plain field, so the view is told to redraw with invalidate once
                // the flag has been set.
                holder.teleConFeeTv.addStrike = true;
                holder.teleConDiscountFeeTv.setText(AppUtil.getFormattedNumber(doctor.getConsultationFeeDiscount()) + " " + context.getString(R.string.pt));
            } else {
                holder.teleConFeeTv.addStrike = false;
                holder.teleConDiscountFeeTv.setText("");
                holder.teleConDiscountFeeTv.setVisibility(View.GONE);
            }
            holder.teleConFeeTv.invalidate();
        } else {
            holder.teleConFeeTv.setText("");
            holder.teleConDiscountFeeTv.setText("");
        }
        if(doctor.getPhoto() != null && doctor.getPhoto().getUrl() != null) {
            // The photo URL gets width=100 and height=120 query parameters; the loading drawable
            // shows while it loads and no_photo replaces it on failure.
            Glide.with(context).load(doctor.getPhoto().getUrl() + "?width=100&height=120")
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.no_photo)
                    .into(holder.doctorImageIv);
        } else {
            // Without a photo, no_photo is loaded so a recycled row does not keep another doctor's
            // picture.
            Glide.with(context).load(R.drawable.no_photo).into(holder.doctorImageIv);
        }

        //on item click
        holder.itemView.setOnClickListener(v -> {
            // Same last-position test as when binding: the more-doctors tile sends an event with
            // an empty value for a subscriber to handle.
            if(position != (doctors.size() - 1)) {
                context.startActivity(new Intent(context, MyDoctorProfileActivity.class)
                        .putExtra("DOCTOR_PROFILE_MODEL", doctor));
            } else {
                EventBus.getDefault().post(new Event.StringEvent("change_bottom_nav_to_doctor", ""));
            }
        });
    }

    @Override
    public int getItemCount() {
        return doctors.size();
    }
}
