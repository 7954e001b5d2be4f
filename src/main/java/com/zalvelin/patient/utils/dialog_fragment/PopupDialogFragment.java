/*
 * Builds an AlertDialog from a custom layout that shows a message and a tappable label, both read
 * from the "msg" and "btn" arguments. Tapping the label dismisses the dialog and then notifies the
 * optional RequestPwListener.
 */
package com.zalvelin.patient.utils.dialog_fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.zalvelin.patient.R;

public class PopupDialogFragment extends DialogFragment {
    TextView lab_msg, lab_reqPw;
    int icon;
    RequestPwListener requestPwListener;

    public void setRequestPwListener(RequestPwListener requestPwListener) {
        this.requestPwListener = requestPwListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = getActivity().getLayoutInflater().inflate(R.layout.dialog_popup, null);

        lab_msg = root.findViewById(R.id.lab_msg);
        lab_reqPw = root.findViewById(R.id.lab_request_pw);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(root)
                .create();

        // Without an arguments bundle the NullPointerException is swallowed and both views keep
        // their layout text.
        try {
            String msg = getArguments().getString("msg");
            String btn = getArguments().getString("btn");

            lab_msg.setText(msg);
            lab_reqPw.setText(btn);
        } catch (NullPointerException ignored) {
        }

        lab_reqPw.setOnClickListener(v -> {
            dialog.dismiss();
            // The listener is optional and comes from setRequestPwListener; if none is set, the
            // tap only dismisses.
            if (requestPwListener != null) {
                requestPwListener.clickRequestPw();
            }
        });

        return dialog;
    }


    public interface RequestPwListener {
        void clickRequestPw();
    }
}
