/*
 * Fills the fees tab of a doctor profile from the DoctorModel passed in the arguments under
 * "DOCTOR_MODEL". Each fee and the duration is set only when its string is non-null and non-empty,
 * so missing values leave the layout's default text. When a discounted fee exists, the regular fee
 * is struck through and the discounted fee is shown beside it.
 */
package com.zalvelin.patient.fragment.doctor_profile.tab_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvelin.apiandmodels.model.DoctorModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.RedStrikeTextView;
import com.zalvelin.patient.R;

public class FeesFragment extends Fragment {

    /**
     * RedStrikeTextView exposes an addStrike flag that is read when the view draws, which is why
     * the code sets it and then calls invalidate.
     */
    private RedStrikeTextView doctorFeeTv;
    private TextView doctorDiscountFeeTv;
    private TextView maximumDurationTv;
    private TextView doctorHomeVisitFeeTv;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fees, container, false);
        doctorFeeTv = view.findViewById(R.id.fragment_fee_doctor_fee_tv);
        doctorDiscountFeeTv = view.findViewById(R.id.fragment_fee_doctor_discount_fee_tv);
        doctorHomeVisitFeeTv = view.findViewById(R.id.fragment_fee_doctor_homevisit_fee_tv);
        maximumDurationTv = view.findViewById(R.id.fragment_fee_maximum_duration_tv);
        DoctorModel doctorModel = (DoctorModel) getArguments().getSerializable("DOCTOR_MODEL");
        if (doctorModel != null) {
            if (doctorModel.getConsultationFee() != null && !doctorModel.getConsultationFee().equalsIgnoreCase("")) {
                doctorFeeTv.setText(AppUtil.getFormattedNumber(doctorModel.getConsultationFee()) + " " + getString(R.string.pt));
                // The discount is checked only inside the consultation-fee branch, so a discount
                // without a regular fee is never shown.
                if (doctorModel.getConsultationFeeDiscount() != null && !doctorModel.getConsultationFeeDiscount().isEmpty()) {
                    // Setting the flag alone does not redraw the view; invalidate() forces a
                    // redraw so the strike appears.
                    doctorFeeTv.addStrike = true;
                    doctorFeeTv.invalidate();
                    doctorDiscountFeeTv.setText(AppUtil.getFormattedNumber(doctorModel.getConsultationFeeDiscount()) + " " + getString(R.string.pt));
                }
            }

            if (doctorModel.getHomeVisitFee() != null && !doctorModel.getHomeVisitFee().equalsIgnoreCase("")) {
                doctorHomeVisitFeeTv.setText(AppUtil.getFormattedNumber(doctorModel.getHomeVisitFee()) + " " + getString(R.string.pt));
            }

            if (doctorModel.getConsultationDuration() != null && !doctorModel.getConsultationDuration().isEmpty()) {
                try {
                    // The stored duration is parsed as a double and divided by 60, and the
                    // quotient is shown with the minutes label. For example, "90" gives 1.5 and
                    // "60" gives 1.0, because a double always prints with a decimal part.
                    double maxHours = Double.valueOf(doctorModel.getConsultationDuration()) / 60;
                    maximumDurationTv.setText(maxHours + " " + getString(R.string.minutes));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return view;
    }

}
