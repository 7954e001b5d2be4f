/*
 * Shows the patient's incoming and outgoing doctor connection requests in two lists, and lets the
 * patient accept, reject or cancel them. The lists are fetched through ApiMethods on resume and on
 * pull-to-refresh. Replies arrive later as EventBus events tagged with a caller string, and each
 * subscriber checks that tag before acting. An accept or reject/cancel click stores the row
 * position in fields, and the matching response handler reads them to remove that row. After a
 * successful action a string event is posted, which MyDoctorFragment handles by reloading its
 * doctor list.
 */
package com.zalvelin.patient.fragment.doctors.tab_fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.weldania.ui.utils.ToastHelper;

import com.zalvelin.apiandmodels.model.DoctorListModel;
import com.zalvelin.apiandmodels.model.DoctorModel;
import com.zalvelin.apiandmodels.model.NormalResponseModel;
import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.apiandmodels.utils.ProgressDialog;
import com.zalvelin.patient.MainApplication;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.PatientSignupFinalActivity;
import com.zalvelin.patient.activity.PatientTabActivity;
import com.zalvelin.patient.databinding.FragmentRequestDoctorBinding;
import com.zalvelin.patient.fragment.doctors.adapter.RecyclerRequestAdapter;
import com.zalvelin.patient.utils.AppConstants;
import com.zalvelin.patient.utils.MethodUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DoctorRequestsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerRequestAdapter.OnAdapterItemClickListener {

    /**
     * The received-requests adapter is built with flag false and the sent-requests adapter with
     * flag true. The reject/cancel response handler uses the same split through adapterStatus.
     */
    private RecyclerRequestAdapter requestSentAdapter, requestReceivedAdapter;
    private FragmentRequestDoctorBinding binding;
    private RecyclerView recycler_doctor_requests, recycler_my_requests;
    private ApiMethods apiMethods;
    private MethodUtil methodUtil;
    private TextView lab_noRequest;
    private SwipeRefreshLayout refresh_requests;
    private PatientModel patientModel;
    private ProgressDialog progressDialog;
    /**
     * These hold only the most recent click until its response event arrives. They are read by the
     * accept and reject/cancel handlers to know which adapter and row to update.
     */
    private int adapterPosition;
    private boolean adapterStatus;
    private NestedScrollView nestedScrollView;
    private RelativeLayout noProfileRelativeLayout;
    private Button addProfileBtn;
    /**
     * This is the process-wide default bus, so events posted here also reach MyDoctorFragment
     * while it is registered.
     */
    private EventBus eventBus = EventBus.getDefault();
    private LinearLayout doctorRequestsLinearLayout, myRequestsLinearLayout;

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps both lists current after returning from another screen.
        getRequests();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, so API replies that arrive while the fragment is
        // stopped are not delivered to these subscribers.
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Override
    public void onRefresh() {
        getRequests();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_request_doctor, container, false);
        View view = binding.getRoot();
        recycler_doctor_requests = binding.recyclerDoctorRequests;
        recycler_my_requests = binding.recyclerMyRequests;
        nestedScrollView = binding.requestFragNestedScrollview;
        lab_noRequest = binding.labNoRequest;
        refresh_requests = binding.refreshMydoctor;
        noProfileRelativeLayout = binding.requestFragNoProfileRelativeLayout;
        addProfileBtn = binding.requestFragAddProfileBtn;
        doctorRequestsLinearLayout = binding.doctorRequestsLinearLayout;
        myRequestsLinearLayout = binding.myRequestsLinearLayout;

        apiMethods = new ApiMethods(MainApplication.getContext());
        methodUtil = new MethodUtil();
        progressDialog = new ProgressDialog(getActivity());
        methodUtil.initRecycler(getContext(), recycler_doctor_requests);
        // Both adapters start empty and are filled only by updateData once the request-list reply
        // arrives.
        requestReceivedAdapter = new RecyclerRequestAdapter(getContext(), new ArrayList<>(), this,
                false);
        recycler_doctor_requests.setAdapter(requestReceivedAdapter);
        methodUtil.initRecycler(getContext(), recycler_my_requests);
        requestSentAdapter = new RecyclerRequestAdapter(getContext(), new ArrayList<>(), this,
                true);
        recycler_my_requests.setAdapter(requestSentAdapter);
        // The patient profile is read once, when the view is created. A profile created later is
        // picked up only when this view is recreated.
        patientModel = AppConstants.getPatientModelObject();

        refresh_requests.setOnRefreshListener(this);

        addProfileBtn.setOnClickListener(v -> startActivity(new Intent(getContext(),
                PatientSignupFinalActivity.class)));

        // Without a profile the lists are replaced by the add-profile prompt. Pull-to-refresh is
        // detached and disabled, and getRequests then only clears the spinner.
        if (patientModel == null) {
            nestedScrollView.setVisibility(View.GONE);
            noProfileRelativeLayout.setVisibility(View.VISIBLE);
            refresh_requests.setOnRefreshListener(null);
            refresh_requests.setEnabled(false);
        }

        return view;
    }

    private void getRequests() {
        if (patientModel != null) {
            // The spinner is forced on only when both adapters are still empty, that is, on the
            // first load. Later reloads stay silent unless the user pulled to refresh.
            if (requestReceivedAdapter != null && requestReceivedAdapter.getItemCount() == 0
                    && requestSentAdapter != null && requestSentAdapter.getItemCount() == 0) {
                refresh_requests.setRefreshing(true);
            }
            // This caller tag must match the checks in getRequestList and noInternet, otherwise
            // the reply is ignored and the spinner keeps running.
            apiMethods.getFriendRequestList("get_request_list_doctors_frag",
                    AppConstants.getAuthToken(), patientModel.getId());
        } else {
            refresh_requests.setRefreshing(false);
        }
    }

    /**
     * EventBus matches on the event's runtime class and generic types are erased. So every
     * ObjectEvent posted reaches this method, including NormalResponseModel replies, and only the
     * caller tag check keeps the DoctorListModel cast correct.
     */
    @Subscribe
    public void getRequestList(Event.ObjectEvent<DoctorListModel> doctorListModelObjectEvent) {
        if (doctorListModelObjectEvent.getCaller().equalsIgnoreCase("get_request_list_doctors_frag")) {
            DoctorListModel model = doctorListModelObjectEvent.getObject();
            refresh_requests.setRefreshing(false);
            if (model.getStatus().equals("success")) {
                nestedScrollView.setVisibility(View.VISIBLE);
                List<DoctorModel> requestsReceivedList = model.getRequestReceivedDoctorList();
                List<DoctorModel> requestsSentList = model.getRequestSentDoctorList();

                // Each section is hidden on its own when its list is empty. The label further down
                // covers the case where both are empty.
                if (requestsReceivedList.size() == 0) {
                    doctorRequestsLinearLayout.setVisibility(View.GONE);
                } else {
                    doctorRequestsLinearLayout.setVisibility(View.VISIBLE);
                    if (requestReceivedAdapter != null) {
                        // The cast requires the model to hold an ArrayList; any other List
                        // implementation would throw ClassCastException here.
                        requestReceivedAdapter.updateData((ArrayList<DoctorModel>) requestsReceivedList);
                    }
                }

                if (requestsSentList.size() == 0) {
                    myRequestsLinearLayout.setVisibility(View.GONE);
                } else {
                    myRequestsLinearLayout.setVisibility(View.VISIBLE);
                    if (requestSentAdapter != null) {
                        requestSentAdapter.updateData((ArrayList<DoctorModel>) requestsSentList);
                    }
                }

                // For example, 0 received and 2 sent requests hides the label and shows only the
                // sent section.
                if (requestsSentList.size() == 0 && requestsReceivedList.size() == 0) {
                    lab_noRequest.setVisibility(View.VISIBLE);
                } else {
                    lab_noRequest.setVisibility(View.GONE);
                }
            } else if (model.getStatus().equals("error")) {
                // The logout dialog is offered only when the host is PatientTabActivity. The
                // message is still toasted with any other host.
                if (model.getMessage().equals("Auth token is invalid or expired.")) {
                    if (getActivity() != null) {
                        if (getActivity() instanceof PatientTabActivity)
                            ((PatientTabActivity) getActivity()).showPatientLogoutDialog(getContext());
                    }
                    ToastHelper.show(getContext(), model.getMessage());
                } else if (model.getMessage().equalsIgnoreCase("Please update your app to the latest release")) {
                    AppUtil.showUpdateDialog(getContext());
                }
                // This check is separate from the one above. Every error message except "No doctor
                // found." is also shown as a short Toast, including the expired-token and update
                // messages.
                if (model.getMessage().equals("No doctor found.")) {
                    nestedScrollView.setVisibility(View.GONE);

                    lab_noRequest.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getContext(), model.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Subscribe
    public void noInternet(Event.NoConnectionEvent noConnectionEvent) {
        // These tags cover the list fetch and both row actions. A lost connection stops the
        // spinner and closes the blocking dialog opened by the click handlers.
        if (noConnectionEvent.getCaller().equalsIgnoreCase("get_request_list_doctors_frag") ||
                noConnectionEvent.getCaller().equalsIgnoreCase("patient_accept_request") ||
                noConnectionEvent.getCaller().equalsIgnoreCase("cancel_or_reject_doctor_friend_request_frag") ||
                noConnectionEvent.getCaller().equalsIgnoreCase("accept_doctor_friend_request_frag")) {
            refresh_requests.setRefreshing(false);
            progressDialog.dismiss();
        }
    }

    /**
     * This receives every ObjectEvent, like the reject/cancel handler below. The accept tag is
     * what decides that this one reacts.
     */
    @Subscribe
    public void getAcceptFriendRequestResponse(Event.ObjectEvent<NormalResponseModel> normalResponseModelObjectEvent) {
        if (normalResponseModelObjectEvent.getCaller().equalsIgnoreCase("accept_doctor_friend_request_frag")) {
            progressDialog.dismiss();
            NormalResponseModel model = normalResponseModelObjectEvent.getObject();
            if (model.getStatus().equalsIgnoreCase("success")) {
                ToastHelper.show(getContext(), getString(R.string.request_accept));
                if (requestReceivedAdapter != null) {
                    // This removes the row at the position stored by onAcceptClick. When the
                    // received list becomes empty, its section is hidden, and the no-request label
                    // appears only if the sent section is already hidden too.
                    requestReceivedAdapter.updateAdapterAfterAction(adapterPosition);
                    if (requestReceivedAdapter.getItemCount() == 0) {
                        doctorRequestsLinearLayout.setVisibility(View.GONE);
                        if (myRequestsLinearLayout.getVisibility() == View.GONE)
                            lab_noRequest.setVisibility(View.VISIBLE);
                    }
                }
                // This uses an empty payload. MyDoctorFragment reacts to this caller tag by
                // fetching its doctor list again, since an accepted request adds a doctor.
                eventBus.post(new Event.StringEvent("update_doctor_list_call_from_doctor_request_frag", ""));
            } else if (model.getStatus().equalsIgnoreCase("error")) {
                ToastHelper.show(getContext(), model.getMessage());
            }
        }
    }

    @Subscribe
    public void getRejectOrCancelRequestResponse(Event.ObjectEvent<NormalResponseModel> normalResponseModelObjectEvent) {
        if (normalResponseModelObjectEvent.getCaller().equalsIgnoreCase("cancel_or_reject_doctor_friend_request_frag")) {
            progressDialog.dismiss();
            NormalResponseModel model = normalResponseModelObjectEvent.getObject();
            if (model.getStatus().equalsIgnoreCase("success")) {
                // adapterStatus true means the row came from the sent list, so this is a cancel.
                // False means a reject in the received list. Each branch removes the stored row
                // and collapses its own section when it empties.
                if (adapterStatus) {
                    if (requestSentAdapter != null) {
                        requestSentAdapter.updateAdapterAfterAction(adapterPosition);
                        if (requestSentAdapter.getItemCount() == 0) {
                            myRequestsLinearLayout.setVisibility(View.GONE);
                            if (doctorRequestsLinearLayout.getVisibility() == View.GONE)
                                lab_noRequest.setVisibility(View.VISIBLE);
                        }
                    }
                    ToastHelper.show(getContext(), getString(R.string.request_cancelled_successfully));
                } else {
                    ToastHelper.show(getContext(), getString(R.string.request_rejected_successfully));
                    if (requestReceivedAdapter != null) {
                        requestReceivedAdapter.updateAdapterAfterAction(adapterPosition);
                        if (requestReceivedAdapter.getItemCount() == 0) {
                            doctorRequestsLinearLayout.setVisibility(View.GONE);
                            if (myRequestsLinearLayout.getVisibility() == View.GONE)
                                lab_noRequest.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // This posts the same refresh event as a successful accept, so the doctor list
                // reloads after a reject or cancel as well.
                eventBus.post(new Event.StringEvent("update_doctor_list_call_from_doctor_request_frag", ""));
            } else if (model.getStatus().equalsIgnoreCase("error")) {
                ToastHelper.show(getContext(), model.getMessage());
            }
        }
    }

    /**
     * The dialog blocks further clicks until a reply or no-connection event dismisses it. The API
     * receives the connection id from the row, while the reject/cancel path sends a doctor id.
     */
    @Override
    public void onAcceptClick(int adapterPosition, int connectionId) {
        progressDialog.setMessage(getString(R.string.accepting));
        progressDialog.show();
        this.adapterPosition = adapterPosition;
        apiMethods.acceptDoctorFriendRequest("accept_doctor_friend_request_frag", AppConstants.getAuthToken(),
                AppConstants.getPatientId(), connectionId);
    }

    @Override
    public void onRejectOrCancelClick(int adapterPosition, int doctorId, boolean adapterStatus) {
        progressDialog.setMessage(getString(R.string.rejecting));
        progressDialog.show();
        this.adapterPosition = adapterPosition;
        this.adapterStatus = adapterStatus;
        apiMethods.unFriendOrCancelOrRejectFriendRequest("cancel_or_reject_doctor_friend_request_frag",
                AppConstants.getAuthToken(), AppConstants.getPatientId(), doctorId);
    }
}
