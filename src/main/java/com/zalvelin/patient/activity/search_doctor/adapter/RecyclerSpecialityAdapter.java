/*
 * Binds speciality models to item_speciality rows, showing a name and a Glide-loaded icon.
 * replaceList and clearData change the adapter's own list and redraw every row. A tap on a row
 * passes its model and bound position to the listener given to the constructor.
 */
package com.zalvelin.patient.activity.search_doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvelin.apiandmodels.model.SpecialityModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerSpecialityAdapter extends RecyclerView.Adapter<SpecialityViewHolder> {

    private Context context;
    /**
     * Owned by the adapter and empty at first, so the list shows no rows until replaceList is
     * called.
     */
    private List<SpecialityModel> specialityModels = new ArrayList<>();
    private onSpecialityItemClickListener onItemClickListener;

    public interface onSpecialityItemClickListener{
        void onSpecialityClicked(SpecialityModel specialityModel, int position);
    }

    public RecyclerSpecialityAdapter(Context context, onSpecialityItemClickListener onItemClickListener){
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Copies the given items, so the caller's list can change later without affecting the rows.
     */
    public void replaceList(List<SpecialityModel> specialityList){
        specialityModels.clear();
        specialityModels.addAll(specialityList);
        notifyDataSetChanged();
    }
    public void clearData(){
        specialityModels.clear();
        notifyDataSetChanged();
    }

    @Override
    public SpecialityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_speciality, parent, false);
        return new SpecialityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpecialityViewHolder holder, int position) {
        SpecialityModel specialityModel = specialityModels.get(position);

        // Chosen on every bind: getSpecialityMm when AppUtil.isAppLocaleMy is true, otherwise
        // getSpecialityEn.
        if (AppUtil.isAppLocaleMy(context)){
            holder.specialityTv.setText(specialityModel.getSpecialityMm());
        }else {
            holder.specialityTv.setText(specialityModel.getSpecialityEn());
        }

        // The loading image shows while an icon loads and no_photo if it fails. Without an icon URL
        // no_photo is loaded, so a recycled row drops the previous speciality's icon.
        if (specialityModel.getIconUrl() != null){
            Glide.with(context).load(specialityModel.getIconUrl())
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.no_photo)
                    .into(holder.specialityIv);
        } else {
            Glide.with(context).load(R.drawable.no_photo).into(holder.specialityIv);
        }


        // The position is captured when the row is bound. Rows are rebound after each
        // notifyDataSetChanged, so it matches the list.
        holder.itemView.setOnClickListener(view -> onItemClickListener.onSpecialityClicked(specialityModel, position));

    }

    @Override
    public int getItemCount() {
        return specialityModels.size();
    }
}
