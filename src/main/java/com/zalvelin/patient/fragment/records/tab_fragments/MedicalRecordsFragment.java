/*
 * Shows the signed-in patient's medical record timeline as a paged list. The list can be pulled to
 * refresh and switched between published and deleted records from a filter bottom sheet. Every
 * list load goes through callRecordsApi, which sets the spinner and the page offset and hands off
 * to getMedicalRecords. The reply arrives later as an EventBus event, and
 * getMedicalRecordsResponse passes it to showData, which reads the paginationFlag field to append
 * or replace. Row taps also arrive as events, and requests and responses are matched only by
 * caller tag strings, so each tag must stay the same at both ends.
 */
package com.zalvelin.patient.fragment.records.tab_fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.weldania.ui.utils.ToastHelper;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.model.TimelineElementsModel;
import com.zalvelin.apiandmodels.model.TimelineModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.apiandmodels.utils.ProgressDialog;
import com.zalvelin.patient.MainApplication;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.EncounterEditHistoryActivity;
import com.zalvelin.patient.activity.MedicalRecordsPrivacyActivity;
import com.zalvelin.patient.activity.PatientSignupFinalActivity;
import com.zalvelin.patient.activity.PatientTabActivity;
import com.zalvelin.patient.databinding.FragmentFilterBinding;
import com.zalvelin.patient.databinding.FragmentMedicalRecordsBinding;
import com.zalvelin.patient.fragment.records.adapter.RecyclerMedicalRecordAdapter;
import com.zalvelin.patient.utils.AppConstants;
import com.zalvelin.patient.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own pull-to-refresh listener; onCreateView attaches it only when a patient profile
 * exists.
 */
public class MedicalRecordsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = MedicalRecordsFragment.class.getSimpleName();
    private RecyclerView recyclerview;
    /**
     * The default bus, on which replies tagged with the caller strings below arrive, along with
     * taps posted by the adapter.
     */
    private EventBus eventBus = EventBus.getDefault();

    private ImageView filterIv;
    private TextView noRecordsTv;
    private LinearLayout mainLinearLayout;
    private RelativeLayout noProfileRelativeLayout;
    private Button addProfileBtn;
    private ProgressDialog progressDialog;

    private ApiMethods apiMethods;
    private PatientModel patientModel;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerMedicalRecordAdapter adapter;
    private RecyclerView.SmoothScroller smoothScroller;
    private LinearLayoutManager linearLayoutManager;
    private EndlessScrollListener scrollListener;
    private SearchView searchView;
    private BottomSheetDialog mBottomSheetDialog;


    /**
     * Zero-based page of the list; callRecordsApi turns it into an offset of currentPage * 10, and
     * every non-paged load resets it to 0.
     */
    private int currentPage = 0;
    /**
     * Set when a response holds fewer than 10 records; while it is true, scrolling down sends no
     * request. Every fresh load clears it first.
     */
    private boolean isLastPage = false;
    /**
     * Holds the flag of the most recent request; showData reads it when the reply arrives to
     * choose between appending and replacing.
     */
    private boolean paginationFlag = false;

    /**
     * Published and Deleted load records; Date, Name and Location only change the icon and the
     * search box text.
     */
    public enum SearchFilter{
        Published, Deleted, Date, Name, Location
    }

    /**
     * Null until the first onResume or refresh, which then defaults it to Published.
     */
    private SearchFilter searchFilter;
    /**
     * Mode sent with every list request: saved for the published list, deleted for the trash list.
     */
    private TimelineModeStatus timelineModeStatus;

    public enum TimelineModeStatus{
        saved,deleted
    }

    /**
     * Row picked for a privacy change, kept so onActivityResult can update that row; -1 means no
     * row has been picked yet.
     */
    private int adapterPosition=-1;
    private TimelineElementsModel elementsModel;

    public MedicalRecordsFragment() {
        // Required empty public constructor
    }

    /**
     * Reloads only when the list is empty, so returning to a filled list keeps its rows and scroll
     * position. The reload repeats the current filter: Published and Deleted request records, Date
     * reopens the picker, and Name and Location only reset the search box.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && adapter.getItemCount() == 0) {
            // Clears the endless scroller's counters so that paging starts again from the top.
            scrollListener.resetState();
            isLastPage = false;
            if (searchFilter != null) {
                switch (searchFilter) {
                    case Published:
                        timelineModeStatus = TimelineModeStatus.saved;
                        callRecordsApi(true, true,false);
                        break;
                    case Deleted:
                        showDeletedRecords();
                        break;
                    case Date:
                        searchByDateRange();
                        break;
                    case Name:
                        searchByName();
                        break;
                    case Location:
                        searchByLocation();
                        break;
                }
            } else {
                searchFilter = SearchFilter.Published;
                timelineModeStatus = TimelineModeStatus.saved;
                callRecordsApi(true, true,false);
            }
        } else if (adapter == null) {
            scrollListener.resetState();
            isLastPage = false;
            searchFilter = SearchFilter.Published;
            timelineModeStatus = TimelineModeStatus.saved;
            callRecordsApi(true, true,false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment stays registered until its view is destroyed, so a response posted while it
        // is stopped still reaches it.
        if (!eventBus.isRegistered(this))
            eventBus.register(this );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventBus.unregister(this);
    }

    /**
     * Clearing the selected-card flag first stops showData from jumping back to a previously
     * selected card after the reload.
     */
    @Override
    public void onRefresh() {
        AppUtil.setTimelineCardSelectedFlag(false);
        scrollListener.resetState();
        isLastPage = false;
        if (searchFilter != null) {
            switch (searchFilter) {
                case Published:
                    timelineModeStatus = TimelineModeStatus.saved;
                    callRecordsApi(true, true,false);
                    break;
                case Deleted:
                    showDeletedRecords();
                    break;
                // Date, Name and Location only label the search box and send no request, so a
                // pull reloads the records shown under them.
                case Date:
                case Name:
                case Location:
                    callRecordsApi(true, true,false);
                    break;
            }
        } else {
            searchFilter = SearchFilter.Published;
            timelineModeStatus = TimelineModeStatus.saved;
            callRecordsApi(true, true,false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        FragmentMedicalRecordsBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_medical_records, container, false);
        View root = binding.getRoot();

        recyclerview = binding.medicalRecordsFragRecyclerView;
        filterIv=binding.medicalRecordsFragFilterIv;
        noRecordsTv=binding.medicalRecordsFragNoRecordTv;
        mainLinearLayout=binding.medicalRecordsFragMainLinearLayout;
        noProfileRelativeLayout=binding.medicalRecordsFragNoProfileRelativeLayout;
        addProfileBtn=binding.medicalRecordsFragAddProfileBtn;
        swipeRefreshLayout=binding.medicalRecordsFragSwipeRefreshLayout;
        searchView =binding.medicalRecordsFragSearchView;
        // The search box accepts no typing; it serves as a label for the active filter or the
        // chosen date range.
        searchView.setInputType(InputType.TYPE_NULL);
        searchView.setFocusable(false);

        apiMethods = new ApiMethods(MainApplication.getContext());
        progressDialog = new ProgressDialog(getActivity());
        patientModel= AppConstants.getPatientModelObject();

        swipeRefreshLayout.setOnRefreshListener(this);

        // Without a patient profile, the list is hidden behind the add-profile prompt and
        // pull-to-refresh is switched off; getMedicalRecords then sends nothing.
        if(patientModel==null){
            mainLinearLayout.setVisibility(View.GONE);
            noProfileRelativeLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setOnRefreshListener(null);
            swipeRefreshLayout.setEnabled(false);
        }

        linearLayoutManager=new LinearLayoutManager(getContext());
        recyclerview.setLayoutManager(linearLayoutManager);
        // The adapter starts empty, so the first onResume sees zero items and loads the list.
        adapter=new RecyclerMedicalRecordAdapter(getContext(),new ArrayList<>());
        recyclerview.setAdapter(adapter);

        // Snapping to start lines a scrolled-to row up with the top of the list instead of just
        // bringing it into view.
        smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        // One filter sheet is built per view and reused. Each option dismisses it, except the date
        // option, which dismisses it only once a range is picked.
        mBottomSheetDialog=new BottomSheetDialog(getActivity());
        View sheetView= getActivity().getLayoutInflater().inflate(R.layout.fragment_filter,null);
        FragmentFilterBinding bottomSheetLayout= FragmentFilterBinding.bind(sheetView);
        mBottomSheetDialog.setContentView(sheetView);

        filterIv.setOnClickListener(view -> {
            mBottomSheetDialog.show();
        });

        bottomSheetLayout.filterFragmentPublishedRecordsLinearLayout.setOnClickListener(view -> {
            resetFilter();
        });

        bottomSheetLayout.filterFragmentDeletedRecordsLinearLayout.setOnClickListener(view -> {
            showDeletedRecords();
        });



        bottomSheetLayout.filterFragmentDateLinearLayout.setOnClickListener(view -> {
            searchByDateRange();
        });

        bottomSheetLayout.filterFragmentNameLinearLayout.setOnClickListener(view -> {
            searchByName();
        });

        bottomSheetLayout.filterFragmentLocationLayout.setOnClickListener(view -> {
            searchByLocation();
        });

        //On scroll listener
        scrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The counter advances even after the last page; only the request is skipped then.
                // Example: after the first 10 rows, currentPage becomes 1 and the request asks for
                // offset 10, with the spinner shown only if the list is empty.
                currentPage++;
                if(!isLastPage){
                    callRecordsApi(false, false,true);
                }
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount) {

            }
        };

        recyclerview.addOnScrollListener(scrollListener);

        // Both callbacks return false, which leaves the search view's default handling in place;
        // no query is sent from here.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        addProfileBtn.setOnClickListener(view -> startActivity(new Intent(getContext(), PatientSignupFinalActivity.class)));

        return root;
    }

    /**
     * Restores the published list: resets the icon and search box, closes the sheet, clears paging
     * state and forces a full reload with the spinner shown.
     */
    private void resetFilter() {

        searchFilter = SearchFilter.Published;
        filterIv.setImageResource(R.drawable.ic_filter_list_black_24dp);
        searchView.setQuery("",false);
        searchView.setQueryHint(getString(R.string.published_records));
        searchView.clearFocus();
        mBottomSheetDialog.dismiss();
        timelineModeStatus = TimelineModeStatus.saved;
        scrollListener.resetState();
        isLastPage = false;
        callRecordsApi(true, true,false);
    }

    /**
     * Works like resetFilter but for the deleted mode, and passes forceRefresh false through to
     * the timeline request.
     */
    private void showDeletedRecords(){
        searchFilter = SearchFilter.Deleted;
        filterIv.setImageResource(R.drawable.ic_trash_icon);
        searchView.setQuery("",false);
        searchView.setQueryHint(getString(R.string.deleted_records));
        searchView.clearFocus();
        mBottomSheetDialog.dismiss();
        timelineModeStatus = TimelineModeStatus.deleted;
        scrollListener.resetState();
        isLastPage = false;
        callRecordsApi(false, true,false);
    }

    /**
     * Only sets the filter, icon and hint; no request is sent, so the rows already shown stay.
     */
    private void searchByName(){
        searchFilter = SearchFilter.Name;
        filterIv.setImageResource(R.drawable.ic_sort);
        searchView.setQuery("",false);
        searchView.setQueryHint(getString(R.string.filter_name));

        searchView.clearFocus();
        mBottomSheetDialog.dismiss();
    }

    private void searchByLocation(){
        searchFilter = SearchFilter.Location;
        filterIv.setImageResource(R.drawable.ic_location);
        searchView.setQuery("",false);
        searchView.setQueryHint(getString(R.string.filter_location));
        mBottomSheetDialog.dismiss();

    }

    /**
     * The filter becomes Date as soon as this runs, even if no range is then picked. The picker
     * opens on today's date and only when an activity is attached.
     */
    private void searchByDateRange(){
        searchFilter = SearchFilter.Date;
        if(getActivity()!=null){
            Calendar now = Calendar.getInstance();
            final com.borax12.materialdaterangepicker.date.DatePickerDialog datePickerDialog = com.borax12.materialdaterangepicker.date.DatePickerDialog.newInstance(
                    (view, yearStart, monthStart, dayOfMonthStart, yearEnd, monthEnd, dayOfMonthEnd) -> {
                        mBottomSheetDialog.dismiss();
                        filterIv.setImageResource(R.drawable.ic_calendar);
                        searchView.setQueryHint(getString(R.string.filter_date));
                        // The picker gives zero-based months, hence the +1, so a start month of 0
                        // prints as 1. The range is only written into the search box; no request
                        // follows.
                        searchView.setQuery(dayOfMonthStart+"-"+(monthStart+1)+"-"+yearStart+" to "+dayOfMonthEnd+"-"+(monthEnd+1)+"-"+yearEnd,false);
                    },
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH)
            );
            datePickerDialog.show(getActivity().getFragmentManager(), "Timepickerdialog");
        }
    }


    /**
     * Shows a blocking progress dialog and asks for records matching the query in the given mode.
     * The reply reaches searhEncounterResponse, or apiError when there is no connection, and both
     * dismiss the dialog.
     */
    private void callSearchEncounterApi  (String searchQuery,String modeStatus){
        if(patientModel!=null) {
            progressDialog.setMessage(getString(R.string.searching));
            progressDialog.show();
            apiMethods.searchEncounter("search_encounter_timeline_fragment", AppConstants.getAuthToken(),
                    patientModel.getId(),modeStatus, "", "", searchQuery, "");
        }
    }

    /**
     * showRefresh true always shows the spinner, while false shows it only on an empty list, so
     * paging a filled list stays quiet. Example: a scroll page calls (false, false, true) and,
     * with rows present, no spinner appears.
     */
    private void callRecordsApi(boolean forceRefresh,boolean showRefresh,boolean paginationFlag) {
        if(!showRefresh){
            if(adapter!=null && adapter.getItemCount()==0){
                swipeRefreshLayout.setRefreshing(true);
            }

        }else{
            swipeRefreshLayout.setRefreshing(true);
        }
        // Stored for showData, because the response comes back through the event bus with no link
        // to its request.
        this.paginationFlag=paginationFlag;
        if(paginationFlag){
                getMedicalRecords(timelineModeStatus, forceRefresh, currentPage * 10);
        }else{
            // Any non-paged load starts again from the first page.
            currentPage=0;
                getMedicalRecords(timelineModeStatus, forceRefresh, 0);
        }
    }


    private void pushBadgeCount() {
    }


    /**
     * Builds the per-row menu; the record and its adapter position come from the adapter's tap
     * event.
     */
    private void showPopupMenu(View view, TimelineElementsModel elementsModel, int position) {
        PopupMenu popup = new PopupMenu(getContext(), view);
        popup.getMenuInflater().inflate(R.menu.popup_medical_record, popup.getMenu());
        // Deleted records offer neither edit history nor privacy change
        if(elementsModel.getStatus()!=null && elementsModel.getStatus().equalsIgnoreCase("deleted")){
            popup.getMenu().findItem(R.id.popup_edit_history).setVisible(false);
            popup.getMenu().findItem(R.id.popup_change_privacy).setVisible(false);
        }
        popup.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.popup_change_privacy:
                    // The record's mode maps to the privacy screen's choice: public to Shared,
                    // private to Restricted, myself to OnlyMe. A null or any other mode keeps
                    // Shared.
                    MedicalRecordsPrivacyActivity.PrivacyEnum privacy= MedicalRecordsPrivacyActivity.PrivacyEnum.Shared;
                    if(elementsModel.getModeStatus()!=null){
                        switch (elementsModel.getModeStatus()){
                            case "public":
                                privacy= MedicalRecordsPrivacyActivity.PrivacyEnum.Shared;
                                break;
                            case "private":
                                privacy= MedicalRecordsPrivacyActivity.PrivacyEnum.Restricted;
                                break;
                            case "myself":
                                privacy= MedicalRecordsPrivacyActivity.PrivacyEnum.OnlyMe;
                                break;
                        }
                    }
                    // Kept because the result comes back in onActivityResult carrying only the new
                    // mode.
                    this.elementsModel=elementsModel;
                    this.adapterPosition=position;
                    Intent intent=new Intent(getContext(), MedicalRecordsPrivacyActivity.class);
                    intent.putExtra("PRIVACY",privacy);
                    intent.putExtra("RECORD_ID",elementsModel.getId());
                    // When the patient's highest allowed mode is private, the privacy screen is
                    // told to disable the public option.
                    if(elementsModel.getPatientMaxModeStatus()!=null && elementsModel.getPatientMaxModeStatus().equalsIgnoreCase("private")){
                        intent.putExtra("PUBLIC_ENABLED",false);
                    }
                    // Request code 321 is the one onActivityResult checks.
                    startActivityForResult(intent,321);

                    break;
                case R.id.popup_edit_history:
                    startActivity(new Intent(getContext(), EncounterEditHistoryActivity.class).putExtra("ENCOUNTER_ID",elementsModel.getId()));
                    break;
                case R.id.popup_timestamp:
                    // Shows the record's last update time in a snackbar instead of opening a
                    // screen.
                    Snackbar.make(getView(), AppUtil.getFormattedISODateTime(elementsModel.getUpdatedAt()), Snackbar.LENGTH_LONG).show();
                    break;
            }
            return false;
        });
        popup.show();
    }

    /**
     * Applies only a confirmed privacy change: the kept record takes the MODE extra and its row is
     * redrawn at the kept position, without reloading the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==321 && resultCode== Activity.RESULT_OK){
            if(elementsModel!=null && adapterPosition>=0){
                elementsModel.setModeStatus(data.getStringExtra("MODE"));
                if(adapter!=null){
                    adapter.updateAtPosition(elementsModel,adapterPosition);
                }
            }

        }
    }

    /**
     * The adapter posts row taps on the bus, and the caller tag picks the action.
     */
    @Subscribe
    public void clickEncounterOption(Event.RecyclerOptionEvent<TimelineElementsModel> recyclerOptionEvent) {

        if (recyclerOptionEvent.getCaller().equals("adapter_options_click")) {
            showPopupMenu(recyclerOptionEvent.getView(), recyclerOptionEvent.getObject(),recyclerOptionEvent.getPosition());
        }

        // Check the position selected from the adapter and scrolling to the position if selected position is not top item
        if (recyclerOptionEvent.getCaller().equals("adapter_expend_click") && recyclerOptionEvent.getPosition()!=0) {
            smoothScroller.setTargetPosition(recyclerOptionEvent.getPosition());
            linearLayoutManager.startSmoothScroll(smoothScroller);
        }
    }


    // Search encounter api response
    @Subscribe
    public void searhEncounterResponse(Event.ObjectEvent<TimelineModel> objectEvent) {
        // EventBus delivers by event class, so every ObjectEvent reaches both this handler and
        // getMedicalRecordsResponse; the caller tag picks the one that acts. On success, only the
        // empty-state text changes with the result count; any other status shows the server
        // message.
        if (objectEvent.getCaller().equalsIgnoreCase("search_encounter_timeline_fragment")) {
            progressDialog.dismiss();
            swipeRefreshLayout.setRefreshing(false);
            TimelineModel timelineModel = objectEvent.getObject();
            if (timelineModel.getStatus().equals("success")) {
                if(timelineModel.getTimelineElements().size()>0){
                    noRecordsTv.setVisibility(View.GONE);
                }else{
                    noRecordsTv.setVisibility(View.VISIBLE);
                }

            } else {
                Toast.makeText(getContext(), timelineModel.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //get medical records response
    @Subscribe
    public void getMedicalRecordsResponse(Event.ObjectEvent<TimelineModel> objectEvent) {
        // Stops the spinner for any status. Statuses other than success and error change nothing
        // else.
        if (objectEvent.getCaller().equals("get_medical_records_medical_records_frag")) {

            TimelineModel timelineModel=objectEvent.getObject();
            swipeRefreshLayout.setRefreshing(false);
            if (timelineModel.getStatus().equalsIgnoreCase("success")) {

                // A short page marks the end. Example: 7 rows set isLastPage, while exactly 10
                // leave it unset, and if the next page is then empty it sets it.
                if(timelineModel.getTimelineElements().size()<10){
                    isLastPage=true;
                }

                showData(timelineModel.getTimelineElements());

            } else if (timelineModel.getStatus().equals("error")) {
                // The messages are compared exactly, so they must match the server text. An
                // expired token asks the host tab activity to show its logout dialog; any other
                // host gets only the toast.
                if (timelineModel.getMessage().equals("Auth token is invalid or expired.")) {
                    if (getActivity() != null && getActivity() instanceof PatientTabActivity) {
                        ((PatientTabActivity) getActivity()).showPatientLogoutDialog(getContext());
                    }
                } else if (timelineModel.getMessage().equalsIgnoreCase("Please update your app to the latest release")) {
                    AppUtil.showUpdateDialog(getContext());
                }
                // Every error, after any dialog above, shows the message, clears the list and
                // shows the empty state.
                ToastHelper.show(getContext(),timelineModel.getMessage());
                noRecordsTv.setVisibility(View.VISIBLE);
                adapter.clear();
            }
        }
    }

    //Net connection failed
    @Subscribe
    public void apiError(Event.NoConnectionEvent noConnectionEvent) {
        // On no connection, both request kinds stop their spinner and dialog, and the list keeps
        // what it already had.
        if (noConnectionEvent.getCaller().equalsIgnoreCase("get_medical_records_medical_records_frag")
                || noConnectionEvent.getCaller().equalsIgnoreCase("search_encounter_timeline_fragment")) {
            swipeRefreshLayout.setRefreshing(false);
            progressDialog.dismiss();
        }
    }

    //Show data
    private void showData(List<TimelineElementsModel> timelineElements) {
        // A paged reply is appended and hides the empty text even if it adds nothing. A first-page
        // reply replaces the list, or clears it and shows the empty text when it has no rows.
        if(paginationFlag){
            noRecordsTv.setVisibility(View.GONE);
            if(adapter!=null){
                adapter.addList(new ArrayList<>(timelineElements));
            }
        }else{
            if(timelineElements.size()==0){
                noRecordsTv.setVisibility(View.VISIBLE);
                if(adapter!=null){
                    adapter.clear();
                }
            }
            else{
                noRecordsTv.setVisibility(View.GONE);
                if(adapter!=null){
                    adapter.replaceList(new ArrayList<>(timelineElements));
                }

                /* Scroll to the previously selected card, if any */
                if(AppUtil.isTimelineCardSelectedFlag() && AppUtil.getTimelineCardSelectedPosition()!=-1){
                    recyclerview.scrollToPosition(AppUtil.getTimelineCardSelectedPosition());
                }

            }
        }
    }

    // Api call for gettimeline
    private void getMedicalRecords(TimelineModeStatus timelineModeStatus,boolean forceRefresh,int offset){
        // TimelineModeStatus.name() is sent as the mode, so the lowercase constant names are the
        // request values.
        if(patientModel!=null){
            apiMethods.getTimeline("get_medical_records_medical_records_frag",AppConstants.getAuthToken(),
                    patientModel.getId(),timelineModeStatus.name(),forceRefresh,offset);
        }else{
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
