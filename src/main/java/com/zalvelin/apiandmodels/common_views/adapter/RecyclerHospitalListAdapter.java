/*
 * Lists HospitalModel rows, each showing the name and a logo that Glide loads from the model, with
 * no_photo shown when the load fails. The list is handed in through addData. A tap on a row passes
 * that row's model to the OnClickItemListener given at construction.
 */
package com.zalvelin.apiandmodels.common_views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvelin.apiandmodels.R;
import com.zalvelin.apiandmodels.model.HospitalModel;

import java.util.List;

public class RecyclerHospitalListAdapter extends RecyclerView.Adapter<RecyclerHospitalListAdapter.HospitalViewHolder> {

    private OnClickItemListener onClickItemListener;
    private Context context;
    /**
     * Set only by addData, which keeps the caller's list itself rather than a copy.
     */
    private List<HospitalModel> hospitalListModels;

    public RecyclerHospitalListAdapter(Context context, OnClickItemListener onClickItemListener) {
        this.context = context;
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * Replaces the whole list instead of appending, and notifyDataSetChanged makes every visible
     * row rebind.
     */
    public void addData(List<HospitalModel> hospitalListModels) {
        this.hospitalListModels = hospitalListModels;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HospitalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. Passing parent still
        // lets the row's layout parameters resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hospital_list, parent, false);
        return new HospitalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HospitalViewHolder holder, int position) {
        HospitalModel hospitalModel = hospitalListModels.get(position);
        holder.nameTv.setText(hospitalModel.getHospitalName());
        Glide.with(context).load(hospitalModel.getHospitalLogo()).error(R.drawable.no_photo).into(holder.logoIv);

        // The listener is set again on every bind, so a recycled row reports the model it now
        // shows, not an earlier one.
        holder.itemView.setOnClickListener(v -> {
            onClickItemListener.onClick(hospitalModel);
        });
    }

    @Override
    public int getItemCount() {
        return hospitalListModels.size();
    }

    public interface OnClickItemListener {
        void onClick(HospitalModel hospitalModel);
    }

    /**
     * Looks up the two views once per created row, so binding reuses them instead of searching the
     * layout each time.
     */
    public class HospitalViewHolder extends RecyclerView.ViewHolder {

        TextView nameTv;
        ImageView logoIv;

        public HospitalViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_hospital_name_tv);
            logoIv = itemView.findViewById(R.id.item_hospital_logo_iv);
        }
    }


}
