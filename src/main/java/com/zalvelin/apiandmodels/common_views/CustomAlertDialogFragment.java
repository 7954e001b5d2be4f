/*
 * Shows a full-width alert with a title, a message and an action label, each taken from the
 * fragment arguments under TITLE, MESSAGE and ACTION. A key that is absent, or a missing arguments
 * Bundle, leaves the layout's own text in place. Tapping the action label only dismisses the
 * dialog and reports nothing back. The window has no title bar and a transparent background.
 */
package com.zalvelin.apiandmodels.common_views;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zalvelin.apiandmodels.R;

public class CustomAlertDialogFragment extends DialogFragment {

    /**
     * Keys a caller uses when putting the texts into the arguments Bundle.
     */
    public final static String TITLE = "title";
    public final static String MESSAGE = "message";
    public final static String ACTION = "action";

    @Override
    public void onStart() {
        // The dialog is shown by super.onStart, so the full-width layout set after it takes
        // effect.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_custom_alert, container, false);
        TextView titleTv = view.findViewById(R.id.dialog_title_tv);
        TextView messageTv = view.findViewById(R.id.dialog_message_tv);
        TextView actionTv = view.findViewById(R.id.dialog_action_tv);

        if (getArguments() != null) {
            String title = getArguments().getString(TITLE);
            String message = getArguments().getString(MESSAGE);
            String action = getArguments().getString(ACTION);
            if (title != null) {
                titleTv.setText(title);
            }
            if (message != null) {
                messageTv.setText(message);
            }
            if (action != null) {
                actionTv.setText(action);
            }
        }

        // Dismissal is the only effect of the action; no result or event reaches the caller.
        actionTv.setOnClickListener(v -> {
            dismiss();
        });

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Must run before the DialogFragment sets the window's content after onCreateView
            // returns, or requestFeature has no effect.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        return view;
    }
}
