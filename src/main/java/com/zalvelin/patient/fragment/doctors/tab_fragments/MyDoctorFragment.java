/*
 * Shows the patient's connected doctors in one refreshable list. The list is requested through
 * ApiMethods on resume, on pull-to-refresh, when DoctorRequestsFragment posts its update event,
 * and when certain chat broadcasts arrive. The reply returns as an EventBus ObjectEvent tagged
 * "doctor_list_doctor_frag", which is the only tag the list handler accepts. The broadcast
 * receiver is registered from onResume to onPause, and bus subscription lasts from onStart to
 * onStop.
 */
package com.zalvelin.patient.fragment.doctors.tab_fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.weldania.ui.utils.ToastHelper;

import com.zalvelin.apiandmodels.model.DoctorListModel;
import com.zalvelin.apiandmodels.model.DoctorModel;
import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.MainApplication;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.PatientSignupFinalActivity;
import com.zalvelin.patient.activity.PatientTabActivity;
import com.zalvelin.patient.databinding.FragmentMyDoctorBinding;
import com.zalvelin.patient.fragment.doctors.adapter.RecyclerMyDoctorAdapter;
import com.zalvelin.patient.utils.AppConstants;
import com.zalvelin.patient.utils.MethodUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyDoctorFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "MyDoctorFragment";
    private RecyclerView recycler_myDoctor;
    private FragmentMyDoctorBinding binding;
    private RecyclerMyDoctorAdapter adapter;
    private MethodUtil methodUtil = new MethodUtil();
    private SwipeRefreshLayout refresh_mydoctor;
    private ApiMethods apiMethods;
    private TextView lab_noDoctor;
    /**
     * A new receiver is created on each resume and is set to null after a successful unregister in
     * onPause.
     */
    private BroadcastReceiver broadcastReceiver;
    private PatientModel patientModel;
    private RelativeLayout noProfileRelativeLayout;
    private Button addProfileBtn;
    private EventBus eventBus = EventBus.getDefault();

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered before the fetch, so a consultation broadcast arriving during
        // the load also triggers a reload.
        registerReceiver();
        getMyDoctors();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (broadcastReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. It is caught and printed, and then the field keeps its old receiver.
            try {
                getActivity().unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Override
    public void onRefresh() {
        getMyDoctors();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_doctor, container, false);
        View view = binding.getRoot();
        apiMethods = new ApiMethods(MainApplication.getContext());
        recycler_myDoctor = binding.recyclerMyDoctor;
        refresh_mydoctor = binding.refreshMypatient;
        lab_noDoctor = binding.labNoDoctor;
        noProfileRelativeLayout = binding.myDoctorsNoProfileRelativeLayout;
        addProfileBtn = binding.myDoctorsAddProfileBtn;

        patientModel = AppConstants.getPatientModelObject();
        methodUtil.initRecycler(getContext(), recycler_myDoctor);
        refresh_mydoctor.setOnRefreshListener(this);
        adapter = new RecyclerMyDoctorAdapter(getContext(), new ArrayList<>());
        recycler_myDoctor.setAdapter(adapter);

        addProfileBtn.setOnClickListener(v -> startActivity(new Intent(getContext(),
                PatientSignupFinalActivity.class)));

        // Without a profile the list is replaced by the add-profile prompt and pull-to-refresh is
        // disabled. getMyDoctors then only clears the spinner.
        if (patientModel == null) {
            recycler_myDoctor.setVisibility(View.GONE);
            noProfileRelativeLayout.setVisibility(View.VISIBLE);
            refresh_mydoctor.setOnRefreshListener(null);
            refresh_mydoctor.setEnabled(false);
        }

        return view;
    }

    private void getMyDoctors() {
        if (patientModel != null) {
            // The spinner is forced on only while the adapter is empty, so later reloads do not
            // flash it.
            if (adapter != null && adapter.getItemCount() == 0) {
                refresh_mydoctor.setRefreshing(true);
            }
            Log.e(TAG, "api-> called");
            apiMethods.getMyDoctorsList("doctor_list_doctor_frag", AppConstants.getAuthToken(),
                    patientModel.getId());
        } else {
            refresh_mydoctor.setRefreshing(false);
        }
    }

    private void showData(List<DoctorModel> myDoctors) {
        // An empty result shows the label; the list is shown again after an error had hidden it.
        if (myDoctors.size() == 0) {
            lab_noDoctor.setVisibility(View.VISIBLE);
        } else {
            lab_noDoctor.setVisibility(View.GONE);
            recycler_myDoctor.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            // replaceList runs even for an empty result, so rows from an earlier load do not
            // remain.
            adapter.replaceList((ArrayList<DoctorModel>) myDoctors);
        }
    }

    @Subscribe
    public void updateAdapter(Event.StringEvent stringEvent) {
        // This event is posted by DoctorRequestsFragment after a successful accept, reject or
        // cancel. It reaches this fragment only while both are registered on the default bus.
        if (stringEvent.getCaller().equalsIgnoreCase("update_doctor_list_call_from_doctor_request_frag")) {
            getMyDoctors();
        }
    }

    @Subscribe
    public void getMyDoctorList(Event.ObjectEvent<DoctorListModel> doctorListModelObjectEvent) {
        if (doctorListModelObjectEvent.getCaller().equalsIgnoreCase("doctor_list_doctor_frag")) {
            DoctorListModel model = doctorListModelObjectEvent.getObject();
            refresh_mydoctor.setRefreshing(false);
            if (model.getStatus().equals("success")) {
                List<DoctorModel> myDoctorList = model.getDoctorList();
                showData(myDoctorList);
            } else if (model.getStatus().equals("error")) {
                // Unlike the requests fragment, every error here is toasted once and then the list
                // is hidden behind the no-doctor label. showData makes the list visible again on
                // the next non-empty success.
                if (model.getMessage().equals("Auth token is invalid or expired.")) {
                    if (getActivity() != null) {
                        if (getActivity() instanceof PatientTabActivity)
                            ((PatientTabActivity) getActivity()).showPatientLogoutDialog(getContext());
                    }
                } else if (model.getMessage().equalsIgnoreCase("Please update your app to the latest release")) {
                    AppUtil.showUpdateDialog(getContext());
                }
                ToastHelper.show(getContext(), model.getMessage());
                lab_noDoctor.setVisibility(View.VISIBLE);
                recycler_myDoctor.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void noInternet(Event.NoConnectionEvent noConnectionEvent) {
        // Only this fragment's own fetch tag stops the spinner. There is no dialog here to
        // dismiss.
        if (noConnectionEvent.getCaller().equalsIgnoreCase("doctor_list_doctor_frag")) {
            refresh_mydoctor.setRefreshing(false);
        }
    }

    private void registerReceiver() {
        // When both extras are present, only the two service types trigger a reload. When only the
        // message is present, only the two expiry texts do. A type without a message is ignored.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra("message");
                String type = intent.getStringExtra("consultation_service_type");
                if (message != null && type != null) {
                    if (type.equalsIgnoreCase("basic-consultation") ||
                            type.equalsIgnoreCase("home-visit")) {
                        onRefresh();
                    }
                } else if (message != null) {
                    if (message.equalsIgnoreCase("Consultation has expired") ||
                            message.equalsIgnoreCase("Request has expired")) {
                        onRefresh();
                    }
                }
            }
        };
        // The receiver is bound to the host activity and listens only for this action string.
        // getActivity must be non-null when this runs from onResume.
        getActivity().registerReceiver(broadcastReceiver,
                new IntentFilter("com.zalvelin.patient.chat_action_broadcast"));
    }
}
