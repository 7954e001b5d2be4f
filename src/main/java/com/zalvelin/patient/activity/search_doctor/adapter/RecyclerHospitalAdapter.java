/*
 * Binds a list of hospital forms to item_hospital rows, showing a name and a Glide-loaded logo.
 * replaceList and clearData change the adapter's own list and redraw every row. A tap on a row
 * passes its form and bound position to the listener given to the constructor.
 */
package com.zalvelin.patient.activity.search_doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvelin.apiandmodels.model.HospitalFormModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerHospitalAdapter extends RecyclerView.Adapter<HospitalViewHolder> {

    private Context context;
    /**
     * Owned by the adapter and empty at first, so getItemCount returns 0 until replaceList is
     * called.
     */
    private List<HospitalFormModel> hospitalFormModels = new ArrayList<>();
    private onHospitalItemClickListener onItemClickListener;

    public interface onHospitalItemClickListener {
        void onHospitalClicked(HospitalFormModel form, int position);
    }

    public RecyclerHospitalAdapter(Context context, onHospitalItemClickListener onItemClickListener){
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Items are copied into the adapter's list, so later changes to the caller's list do not reach
     * the rows.
     */
    public void replaceList(List<HospitalFormModel> hospitalForms){
        hospitalFormModels.clear();
        hospitalFormModels.addAll(hospitalForms);
        notifyDataSetChanged();
    }

    public void clearData(){
        hospitalFormModels.clear();
        notifyDataSetChanged();
    }

    @Override
    public HospitalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hospital, parent, false);
        return new HospitalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HospitalViewHolder holder, int position) {
        HospitalFormModel hospitalForm = hospitalFormModels.get(position);

        // The check runs on every bind: getHospitalNameMm when AppUtil.isAppLocaleMy is true,
        // otherwise getHospitalName.
        if (AppUtil.isAppLocaleMy(context)){
            holder.hospitalTv.setText(hospitalForm.getHospitalNameMm());
        }else {
            holder.hospitalTv.setText(hospitalForm.getHospitalName());
        }

        // The loading image shows while a logo loads and no_photo if it fails. Without a logo URL
        // no_photo is loaded, so a recycled row drops the previous hospital's logo.
        if (hospitalForm.getHospitalLogo() != null){
            Glide.with(context).load(hospitalForm.getHospitalLogo())
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.no_photo)
                    .into(holder.hospitalIv);
        } else {
            Glide.with(context).load(R.drawable.no_photo).into(holder.hospitalIv);
        }

        // The position is captured at bind time. It stays correct because every list change calls
        // notifyDataSetChanged, which rebinds all rows.
        holder.itemView.setOnClickListener(view -> onItemClickListener.onHospitalClicked(hospitalForm, position));


    }

    @Override
    public int getItemCount() {
        return hospitalFormModels.size();
    }
}
