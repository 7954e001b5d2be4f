/*
 * Shows a one-button message dialog whose title, message, button text and icon come from the
 * fragment's arguments. onCreateDialog inflates dialog_message, binds the views to fields, fills
 * them through setData and wraps the view in an AlertDialog. Tapping the close icon or the OK row
 * dismisses the dialog and calls the matching listener, if one was set beforehand.
 */
package com.zalvelin.patient.utils.dialog_fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.zalvelin.patient.R;

public class MessageDialogFragment extends DialogFragment {
    /**
     * These views are bound in onCreateDialog and read by setData, so setData works only after
     * onCreateDialog has run.
     */
    ImageView img_icon, img_close;
    TextView lab_title, lab_message, lab_ok;
    /**
     * Copied from the arguments and shown by setData.
     */
    String title, message, pos_btn;
    int icon;
    OkListener okListener;
    CancelListener cancelListener;
    LinearLayout linear_ok;

    /**
     * Read only when OK is tapped, so it may be set any time before then.
     */
    public void setOkListener(OkListener okListener) {
        this.okListener = okListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments "title", "message", "pos_btn" and "icon" fill the views. Without arguments,
        // the caught exception leaves the layout defaults.
        View root = getActivity().getLayoutInflater().inflate(R.layout.dialog_message, null);

        lab_message = root.findViewById(R.id.lab_message);
        lab_title = root.findViewById(R.id.lab_title);
        lab_ok = root.findViewById(R.id.lab_ok);
        img_icon = root.findViewById(R.id.img_icon);
        img_close = root.findViewById(R.id.img_close);
        linear_ok = root.findViewById(R.id.linear_ok);

        try {
            title = getArguments().getString("title");
            message = getArguments().getString("message");
            pos_btn = getArguments().getString("pos_btn");
            // A missing "icon" reads as 0, and setBackgroundResource(0) clears the background.
            icon = getArguments().getInt("icon");
            setData();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The builder adds no buttons of its own, so the layout's close icon and OK row are the
        // only controls.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(root)
                .create();

        // Dismisses before calling back. With no listener set, the dialog only closes.
        img_close.setOnClickListener(v -> {
            dialog.dismiss();
            if (cancelListener != null) {
                cancelListener.getCancel();
            }
        });


        // The OK row works the same way: it dismisses first, then calls okListener if one is set.
        linear_ok.setOnClickListener(v -> {
            dialog.dismiss();
            if (okListener != null) {
                okListener.getOK();
            }
        });

        return dialog;
    }

    /**
     * Copies the fields to the views; a null string shows as empty text.
     */
    public void setData() {
        lab_title.setText(title);
        lab_message.setText(message);
        lab_ok.setText(pos_btn);
        // The icon is set as the view's background, not its image, so it stretches to the
        // ImageView's size.
        img_icon.setBackgroundResource(icon);
    }

    public interface OkListener {
        void getOK();
    }

    public interface CancelListener {
        void getCancel();
    }

}
