/*
 * Binds PaymentCompanyModel items to item_choose_payment rows, each showing a name and a logo, and
 * reports a row tap to the OnClickItemListener given at construction. ChoosePaymentDialogFragment
 * is that listener and reacts by closing and posting the choice.
 */
package com.zalvelin.patient.utils.dialog_fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvelin.apiandmodels.model.PaymentCompanyModel;
import com.zalvelin.patient.R;
import com.zalvelin.patient.utils.AppConstants;

import java.util.List;

public class RecyclerChoosePaymentAdapter
        extends RecyclerView.Adapter<RecyclerChoosePaymentAdapter.PaymentViewHolder> {
    private List<PaymentCompanyModel> paymentCompanyModels;
    private Context context;
    private OnClickItemListener onClickItemListener;

    public RecyclerChoosePaymentAdapter(List<PaymentCompanyModel> paymentCompanyModels,
                                 Context context,
                                 OnClickItemListener onClickItemListener) {
        // The list is kept by reference and must not be null, since getItemCount reads its size
        // directly.
        this.paymentCompanyModels = paymentCompanyModels;
        this.context = context;
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaymentViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_choose_payment, parent, false));
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, int position) {
        PaymentCompanyModel paymentCompanyModel = paymentCompanyModels.get(position);

        // The name comes from getNameMm when AppConstants.isAppLocaleMy() is true, and from
        // getNameEn otherwise.
        if (AppConstants.isAppLocaleMy()) {
            holder.nameTv.setText(paymentCompanyModel.getNameMm());
        } else {
            holder.nameTv.setText(paymentCompanyModel.getNameEn());
        }

        // Glide loads the icon into the logo view and shows no_photo if the load fails.
        Glide.with(context).load(paymentCompanyModel.getIcon())
                .error(R.drawable.no_photo)
                .into(holder.logoIv);

        // The listener is set again on every bind, so a recycled row reports the item it currently
        // shows.
        holder.itemView.setOnClickListener(view -> onClickItemListener.onClick(paymentCompanyModel));
    }

    @Override
    public int getItemCount() {
        return paymentCompanyModels.size();
    }


    public class PaymentViewHolder extends RecyclerView.ViewHolder {

        TextView nameTv;
        ImageView logoIv;

        public PaymentViewHolder(View itemView) {
            super(itemView);

            nameTv = itemView.findViewById(R.id.payment_company_name_tv);
            logoIv = itemView.findViewById(R.id.payment_company_logo_iv);
        }
    }

    /**
     * Package-private, so only classes in this package, such as ChoosePaymentDialogFragment, can
     * implement it.
     */
    interface OnClickItemListener {
        void onClick(PaymentCompanyModel paymentCompanyModel);
    }
}
