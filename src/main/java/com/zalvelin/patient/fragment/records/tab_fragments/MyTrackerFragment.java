/*
 * Shows the signed-in patient's own vital-sign records in a pull-to-refresh list and lets the user
 * add, edit, delete or view the time of each record. Requests go out through ApiMethods with a
 * caller tag, and results come back as EventBus events that the subscriber methods filter by that
 * same tag, so each tag must match exactly on both sides. The list is fetched on every resume and
 * on each swipe. A delete keeps the chosen record in a field until its response arrives. With no
 * cached patient profile, the list, add button and refresh are replaced by a prompt to create a
 * profile.
 */
package com.zalvelin.patient.fragment.records.tab_fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.weldania.ui.utils.ToastHelper;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.zalvelin.apiandmodels.model.NormalResponseModel;
import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.model.VitalDetailsModel;
import com.zalvelin.apiandmodels.model.VitalModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.apiandmodels.utils.ProgressDialog;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.PatientSignupFinalActivity;
import com.zalvelin.patient.activity.PatientTabActivity;
import com.zalvelin.patient.activity.TrackerRecordActivity;
import com.zalvelin.patient.databinding.FragmentMyTrackerBinding;
import com.zalvelin.patient.fragment.records.adapter.RecyclerMyTrackerAdapter;
import com.zalvelin.patient.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyTrackerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    private TextView noResultTv;
    private RelativeLayout noProfileRelativeLayout;
    private Button addProfileBtn;
    private FloatingActionButton floatingActionButton;
    private LinearLayout mainLinearLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerMyTrackerAdapter adapter;
    private EventBus eventBus = EventBus.getDefault();
    private PatientModel patientModel;
    private ApiMethods apiMethods;
    private ProgressDialog progressDialog;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView.SmoothScroller smoothScroller;
    /**
     * The record chosen for deletion, set by the popup's delete action and read by
     * deleteVitalResponse to know which row to remove.
     */
    private VitalDetailsModel vitalDetailsModel;




    public MyTrackerFragment() {
        // Required empty public constructor
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so responses posted while the fragment
        // is stopped are not delivered to these subscribers.
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on each resume also reloads the list after returning from
        // TrackerRecordActivity, where records are added or edited.
        getVitals();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        FragmentMyTrackerBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_tracker, container, false);
        View viewRoot = binding.getRoot();
        noResultTv = binding.ownRecordsNoResultTv;
        noProfileRelativeLayout = binding.ownRecordsNoProfileRelativeLayout;
        addProfileBtn = binding.ownRecordsAddProfileBtn;
        floatingActionButton = binding.ownRecordsFloatingActionButton;
        recyclerView = binding.ownRecordsRecyclerView;
        swipeRefreshLayout = binding.ownRecordsSwipeRefresh;
        mainLinearLayout = binding.ownRecordsMainLinearLayout;

        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);


        // Scrolling with this scroller brings the target row to the top of the list instead of
        // just into view; it is used when a row is expanded.
        smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        // Set before the profile check so the no-profile branch below can remove it again.
        swipeRefreshLayout.setOnRefreshListener(this);

        apiMethods = new ApiMethods(getContext());

        progressDialog = new ProgressDialog(getActivity());

        // The profile is read only here, so the null checks elsewhere in the fragment use the
        // value from when the view was built.
        patientModel = AppConstants.getPatientModelObject();


        //if patient model is null, then hide the main layout
        if (patientModel == null) {
            mainLinearLayout.setVisibility(View.GONE);
            floatingActionButton.setVisibility(View.GONE);
            noProfileRelativeLayout.setVisibility(View.VISIBLE);


            //disable swipe refresh because there is no data when patient model is null
            swipeRefreshLayout.setOnRefreshListener(null);
            swipeRefreshLayout.setEnabled(false);

        }

        // The adapter starts empty, which makes the first getVitals call show the refresh spinner.
        adapter = new RecyclerMyTrackerAdapter(getContext(), new ArrayList<>());
        recyclerView.setAdapter(adapter);

        addProfileBtn.setOnClickListener(v -> startActivity(new Intent(getContext(), PatientSignupFinalActivity.class)));

        floatingActionButton.setOnClickListener(v -> startActivity(new Intent(getContext(), TrackerRecordActivity.class)));

        return viewRoot;
    }


    @Override
    public void onRefresh() {
        getVitals();
    }


    private void showData(List<VitalDetailsModel> vitalDetailsModels) {
        // An empty response shows the no-result text while the list is still replaced, so old rows
        // disappear too.
        if (vitalDetailsModels.size() == 0) {
            noResultTv.setVisibility(View.VISIBLE);
        } else {
            noResultTv.setVisibility(View.GONE);
        }
        if (adapter != null) {
            if (patientModel != null) {
                // The adapter gets its own copy rather than the response's list; an empty one
                // clears the rows shown before.
                adapter.replaceList(new ArrayList<>(vitalDetailsModels));
            }
        }


    }


    private void getVitals() {
        if (patientModel != null) {
            // The spinner is forced on only when no rows are shown yet, as on the first load; a
            // swipe already shows its own indicator.
            if (adapter!=null && adapter.getItemCount() == 0)
                swipeRefreshLayout.setRefreshing(true);

            // This tag must equal the one checked in getVitalResponse and getErrorResponse, or the
            // response is ignored and the spinner keeps turning.
            apiMethods.getVitals("get_vitals_own_records_frag", AppConstants.getAuthToken(), patientModel.getId());
        } else
            swipeRefreshLayout.setRefreshing(false);

    }


    private void showVitalOptionMenu(View v, VitalDetailsModel vitalDetailsModel) {

        PopupMenu popup = new PopupMenu(getContext(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_patient_vital, popup.getMenu());

        // Each branch checks the item id on its own; only one id matches per click.
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.popup_timestamp) {
                // The time shown is the record's last update, formatted from its ISO value.
                String date = AppUtil.getFormattedISODateTime(vitalDetailsModel.getUpdatedAt());
                Snackbar.make(getView(), date, Snackbar.LENGTH_LONG).show();
            }

            if (item.getItemId() == R.id.popup_edit) {
                if (vitalDetailsModel != null)
                    startActivity(new Intent(getContext(), TrackerRecordActivity.class).putExtra("VITAL_MODEL", vitalDetailsModel));
            }


            if (item.getItemId() == R.id.popup_delete) {
                if (patientModel != null) {
                    progressDialog.setMessage(getString(R.string.deleting));
                    progressDialog.show();

                    // Remembered here because the delete response carries only a status and
                    // message, not the record.
                    this.vitalDetailsModel = vitalDetailsModel;

                    apiMethods.deleteVital("delete_vital_own_records_fragment",
                            AppConstants.getAuthToken(),
                            patientModel.getId(),
                            vitalDetailsModel.getId());

                }
            }

            // Returning false reports the click as not consumed, for every item.
            return false;
        });


        popup.show();
    }



    @Subscribe
    public void clickEncounterOption(Event.RecyclerOptionEvent<VitalDetailsModel> eventObject) {
        // The adapter posts one event type for two actions, told apart by the caller string: an
        // options click opens the popup for that record.
        if (eventObject.getCaller().equals("own_record_adapter_options_click"))
            showVitalOptionMenu(eventObject.getView(), eventObject.getObject());


        if (eventObject.getCaller().equals("own_record_adapter_expand_click")) {
            // Row 0 is already at the top, so expanding it needs no scroll; any other expanded row
            // is scrolled to the top.
            if (eventObject.getPosition() != 0) {
                smoothScroller.setTargetPosition(eventObject.getPosition());
                linearLayoutManager.startSmoothScroll(smoothScroller);
            }
        }


    }



    @Subscribe
    public void getVitalResponse(Event.ObjectEvent<VitalModel> eventObject){
        // The tag is compared ignoring case, so a request from any other screen with a different
        // tag is skipped.
        if(eventObject.getCaller().equalsIgnoreCase("get_vitals_own_records_frag")){
            // The spinner stops for both success and error statuses, before the status is checked.
            swipeRefreshLayout.setRefreshing(false);
            VitalModel vitalModel = eventObject.getObject();
            if (vitalModel.getStatus().equalsIgnoreCase("success"))
                showData(vitalModel.getVitalDetailsModels());
            else if (vitalModel.getStatus().equalsIgnoreCase("error")) {
                ToastHelper.show(getContext(), vitalModel.getMessage());

                // The logout dialog is chosen by an exact match of the server's message text, and
                // only when the host is PatientTabActivity, since that class provides the dialog.
                if(vitalModel.getMessage().equals("Auth token is invalid or expired.")){
                    if(getActivity()!=null && getActivity() instanceof PatientTabActivity)
                        ((PatientTabActivity)getActivity()).showPatientLogoutDialog(getContext());

                }else if(vitalModel.getMessage().equalsIgnoreCase("Please update your app to the latest release")){
                    // This message is compared ignoring case, unlike the auth-token message above.
                    AppUtil.showUpdateDialog(getContext());
                }



            }
        }
    }


    @Subscribe
    public void deleteVitalResponse(Event.ObjectEvent<NormalResponseModel> eventObject) {
        if (eventObject.getCaller().equalsIgnoreCase("delete_vital_own_records_fragment")) {
            // The dialog is dismissed before the status check, so it closes on failure as well as
            // success.
            progressDialog.dismiss();

            // Only a successful delete removes the stored record from the adapter; the server's
            // message is shown as a toast in both cases.
            if (eventObject.getObject().getStatus().equalsIgnoreCase("success")) {
                //remove the object from the recyclerview list
                if(vitalDetailsModel!=null) {
                    if (adapter != null)
                        adapter.removeObject(vitalDetailsModel);
                }
            }

            ToastHelper.show(getContext(), eventObject.getObject().getMessage());
        }

    }



    @Subscribe
    public void getErrorResponse(Event.NoConnectionEvent eventObject){
        // A connection failure stops the refresh indicator of the vitals fetch, or closes the
        // progress dialog of a delete.
        if(eventObject.getCaller().equalsIgnoreCase("get_vitals_own_records_frag")){
            // Each tag stops only its own indicator, since a fetch uses the spinner and a delete
            // uses the dialog.
            swipeRefreshLayout.setRefreshing(false);
        }
        if (eventObject.getCaller().equalsIgnoreCase("delete_vital_own_records_fragment")) {
            progressDialog.dismiss();
        }
    }
}
