/*
 * Shows the signed-in patient's lab investigation results as a list with pull-to-refresh. Requests
 * go through ApiMethods tagged with a caller string, and the results come back as EventBus events.
 * The @Subscribe methods pick out their own events by that string. The fragment registers on the
 * bus in onStart and unregisters in onStop, and it fetches in onResume and on each refresh, so
 * results are reloaded whenever the screen comes back. With no patient profile, the list, refresh
 * and floating button are replaced by an add-profile panel. The floating button offers to create
 * the patient's email address, and a successful creation triggers a new fetch.
 */
package com.zalvelin.patient.fragment.records.tab_fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.weldania.ui.utils.ToastHelper;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvelin.apiandmodels.model.InvestigationResultModel;
import com.zalvelin.apiandmodels.model.LabInvestigationResultModel;
import com.zalvelin.apiandmodels.model.NormalResponseModel;
import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.PatientSignupFinalActivity;
import com.zalvelin.patient.activity.PatientTabActivity;
import com.zalvelin.patient.databinding.FragmentInvestigationResultsBinding;
import com.zalvelin.patient.fragment.records.adapter.RecyclerInvestigationResultAdapter;
import com.zalvelin.patient.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InvestigationResultsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    public static final String TAG = InvestigationResultsFragment.class.getSimpleName();
    private TextView noResultTv;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerInvestigationResultAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView.SmoothScroller smoothScroller;
    /**
     * Responses reach the subscriber methods below only while the fragment is registered on this
     * bus.
     */
    private EventBus eventBus = EventBus.getDefault();

    private PatientModel patientModel;
    private Button addProfileBtn;
    private FloatingActionButton floatingActionButton;
    private RelativeLayout noProfileRelativeLayout;
    private LinearLayout mainLinearLayout;
    private ApiMethods apiMethods;

    private static final int PERMISSION = 222;

    public InvestigationResultsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        getInvestigationResults();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs before onResume, so the fragment is already registered when onResume sends
        // its request and can receive the reply.
        eventBus.register(InvestigationResultsFragment.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events posted after this point are not delivered here, so a reply that arrives while the
        // fragment is stopped is dropped.
        eventBus.unregister(InvestigationResultsFragment.this);
    }

    @Override
    public void onRefresh() {
        getInvestigationResults();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        FragmentInvestigationResultsBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_investigation_results, container, false);
        View root = binding.getRoot();
        noResultTv = binding.investigationNoResultTv;
        noProfileRelativeLayout = binding.investigationNoProfileRelativeLayout;
        addProfileBtn = binding.investigationAddProfileBtn;
        floatingActionButton = binding.floatingActionButton;
        recyclerView = binding.investigationRecyclerView;
        swipeRefreshLayout = binding.investigationSwipeRefresh;
        mainLinearLayout = binding.investigationMainLinearLayout;

        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        swipeRefreshLayout.setOnRefreshListener(this);
        apiMethods = new ApiMethods(getContext());
        // The patient is read once, when the view is created. A null value means no profile yet,
        // so the fragment switches to the add-profile layout.
        patientModel = AppConstants.getPatientModelObject();
        if(null == patientModel ){
            mainLinearLayout.setVisibility(View.GONE);
            floatingActionButton.setVisibility(View.GONE);
            noProfileRelativeLayout.setVisibility(View.VISIBLE);
            // Clearing the listener and disabling the layout together stop a pull gesture from
            // starting a refresh that has no patient to load.
            swipeRefreshLayout.setOnRefreshListener(null);
            swipeRefreshLayout.setEnabled(false);
        }
        // The adapter starts empty, so its count is 0 and the first fetch shows the refresh
        // spinner.
        adapter = new RecyclerInvestigationResultAdapter(getContext(), new ArrayList<LabInvestigationResultModel>());
        recyclerView.setAdapter(adapter);

        smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START makes a smooth scroll stop with the target row aligned to the top
                // of the list.
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        addProfileBtn.setOnClickListener(v -> { startActivity(new Intent(getContext(), PatientSignupFinalActivity.class)); });
        floatingActionButton.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(getString(R.string.email_address_creation_message));
            // The labels are swapped relative to the button roles. The positive button reads "no"
            // and only closes the dialog, while the negative button reads "yes" and sends the
            // create-email request.
            builder.setPositiveButton(getString(R.string.no), (dialog, which) -> {
                dialog.dismiss();
            }).setNegativeButton(getString(R.string.yes),(dialog, which) -> {
                // patientModel is non-null here, because the button is hidden whenever it was null
                // when the view was created.
                apiMethods.createPatientEmail("patient_create_email_investigation_frag", AppConstants.getAuthToken(), patientModel.getId());
                dialog.dismiss();
            });
            // Taps outside the dialog and the back key cannot close it, so the user must pick one
            // of the two buttons.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
        });
        return root;
    }

    private void showData(List<LabInvestigationResultModel> list){
        // An empty result shows the placeholder, and the adapter drops the rows it had before.
        if (list.size()==0){
            noResultTv.setVisibility(View.VISIBLE);
        }else {
            noResultTv.setVisibility(View.GONE);
        }
        // A copy is handed to the adapter, so its list is separate from the list in the response
        // model.
        if (adapter != null && null != patientModel) {
            adapter.replaceList(new ArrayList<>(list));
        }
    }

    private void getInvestigationResults() {
        if (patientModel != null) {
            if (adapter != null) {
                // The spinner is switched on by hand only when the list is empty. On a pull
                // refresh the gesture has already shown it.
                if (adapter.getItemCount() == 0) swipeRefreshLayout.setRefreshing(true);
            }
            // The hash code tells apart log lines from different instances of this fragment.
            Log.e(TAG,"api->called  hash-> "+hashCode());
            // The caller string must match the one checked in getInvestigationResultsResponse and
            // getErrorResponse, or the reply is ignored.
            apiMethods.getInvestigationResults("get_investigation_results_frag", AppConstants.getAuthToken(), patientModel.getId());
        }else {
            // With no patient there is nothing to fetch, so the spinner is stopped and the request
            // is never sent.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Subscribe
    public void getEmailCreateResponse(Event.ObjectEvent<NormalResponseModel> objectEvent){
        if (objectEvent.getCaller().equals("patient_create_email_investigation_frag")){
            // Any status other than "success" is ignored here, without a message.
            if (objectEvent.getObject().getStatus().equals("success")){
                ToastHelper.show(getContext(),objectEvent.getObject().getMessage());
                // After a successful creation the results are fetched again, so any change is
                // shown.
                getInvestigationResults();
            }
        }
    }

    @Subscribe
    public void getInvestigationResultsResponse(Event.ObjectEvent<InvestigationResultModel> objectEvent){
        if (objectEvent.getCaller().equalsIgnoreCase("get_investigation_results_frag")) {
            // The spinner stops whatever the status is, before the result is looked at.
            swipeRefreshLayout.setRefreshing(false);
            InvestigationResultModel model = objectEvent.getObject();
            if (model.getStatus().equalsIgnoreCase("success")) {
                showData(model.getLIRResults());
            }else if (model.getStatus().equalsIgnoreCase("error")) {
                ToastHelper.show(getContext(), model.getMessage());
                // This check uses equals, so it is case-sensitive, while the update message below
                // is compared ignoring case.
                if (model.getMessage().equals("Auth token is invalid or expired.")) {
                    // getActivity returns null when the fragment is not attached, so the logout
                    // dialog is shown only if the host is present and is a PatientTabActivity.
                    if (getActivity()!=null) {
                        if (getActivity() instanceof PatientTabActivity){
                            ((PatientTabActivity) getActivity()).showPatientLogoutDialog(getContext());
                        }
                    }
                }else if (model.getMessage().equalsIgnoreCase("Please update your app to the latest release")){
                    AppUtil.showUpdateDialog(getContext());
                }
            }
        }
    }

    @Subscribe
    public void getErrorResponse(Event.NoConnectionEvent errorEvent){
        if (errorEvent.getCaller().equalsIgnoreCase("get_investigation_results_frag")){
            // When there is no connection, only the spinner is stopped. Rows already on screen
            // stay as they were.
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
