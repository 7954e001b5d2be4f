/*
 * Offers a list of HospitalModel entries as a full-width dialog and reports the one the user taps.
 * The list arrives as a Serializable under "HOSPITAL_LIST" in the fragment arguments and feeds a
 * vertical RecyclerView. The fragment is its own row listener. A tap dismisses the dialog and
 * posts an event on the default EventBus carrying the chosen model, so the result goes to whatever
 * subscriber is listening rather than to a callback.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.apiandmodels.R;
import com.zalvelin.apiandmodels.common_views.adapter.RecyclerHospitalListAdapter;
import com.zalvelin.apiandmodels.model.HospitalModel;
import com.zalvelin.apiandmodels.utils.Event;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseBookingAgentDialogFragment extends DialogFragment implements RecyclerHospitalListAdapter.OnClickItemListener {

    /**
     * The default bus is shared by the whole process; any subscriber registered on it receives the
     * selection event.
     */
    private EventBus eventBus = EventBus.getDefault();

    @Override
    public void onStart() {
        // super.onStart shows the dialog, so its window exists and the layout set below replaces
        // the default dialog width.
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
        View view = inflater.inflate(R.layout.dialog_choose_booking_agent, container, false);
        RecyclerView rv = view.findViewById(R.id.choose_booking_recyclerview);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        List<HospitalModel> hospitalModels = (List<HospitalModel>) getArguments().getSerializable("HOSPITAL_LIST");
        // A null or empty list leaves the RecyclerView without an adapter, so the dialog opens
        // with no rows.
        if (hospitalModels != null && hospitalModels.size() > 0) {
            RecyclerHospitalListAdapter adapter = new RecyclerHospitalListAdapter(getContext(), this);
            rv.setAdapter(adapter);
            adapter.addData(hospitalModels);
        }

        Dialog dialog = getDialog();
        if (dialog != null) {
            // requestFeature works only before the window's content is set, which the
            // DialogFragment does after onCreateView returns. The transparent background lets the
            // layout's own shape show without the default dialog frame.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return view;
    }

    @Override
    public void onClick(HospitalModel hospitalModel) {
        dismiss();
        // Subscribers match on the "booking_agent_selected_dialog_frag" key and read the tapped
        // model as the payload.
        eventBus.post(new Event.ObjectEvent<>("booking_agent_selected_dialog_frag", hospitalModel));
    }
}
