/*
 * Dialog that lists the payment companies passed in its arguments. Tapping one dismisses the
 * dialog and posts the chosen model on the default EventBus, tagged
 * "payment_company_selected_dialog_frag", so subscribers can react. The arguments bundle supplies
 * a "TYPE" string for the title and a serializable "PAYMENT_COMPANY" list.
 */
package com.zalvelin.patient.utils.dialog_fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.apiandmodels.model.PaymentCompanyModel;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChoosePaymentDialogFragment extends DialogFragment implements RecyclerChoosePaymentAdapter.OnClickItemListener {
    private RecyclerChoosePaymentAdapter adapter;
    private EventBus eventBus = EventBus.getDefault();


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog=getDialog();

        // Done in onStart, once the dialog window exists; the window is stretched to full width
        // and sized to its content vertically.
        if (dialog != null){
            int width= ViewGroup.LayoutParams.MATCH_PARENT;
            int height= ViewGroup.LayoutParams.WRAP_CONTENT;

            dialog.getWindow().setLayout(width, height);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_choose_payment, container, false);

        TextView title = root.findViewById(R.id.choose_payment_title_tv);
        RecyclerView recyclerView = root.findViewById(R.id.choose_payment_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // getArguments() must not be null here, since a missing bundle throws.
        String paymentcompany_type = getArguments().getString("TYPE");

        if (paymentcompany_type != null) {
            // "bank" in any letter case selects the bank title, any other type the mobile wallet
            // title, and a null type keeps the layout's text.
            if (paymentcompany_type.equalsIgnoreCase("bank")) {
                title.setText(getString(R.string.select_bank));
            } else {
                title.setText(getString(R.string.select_mobile_wallet));
            }
        }

        List<PaymentCompanyModel> paymentCompanyModels =
                (List<PaymentCompanyModel>) getArguments().getSerializable("PAYMENT_COMPANY");
        // A null or empty list leaves the RecyclerView without an adapter, so the dialog shows
        // only its title.
        if (paymentCompanyModels != null && paymentCompanyModels.size() > 0) {

            adapter = new RecyclerChoosePaymentAdapter(paymentCompanyModels, getContext(), this);
            recyclerView.setAdapter(adapter);
        }

        // Window features have to be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return root;
    }

    @Override
    public void onClick(PaymentCompanyModel paymentCompanyModel) {
        dismiss();
        eventBus.post(new Event.ObjectEvent<>("payment_company_selected_dialog_frag", paymentCompanyModel));
    }
}
