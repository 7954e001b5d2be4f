/*
 * Shows a paged list of doctors that match a search passed in by the starting Intent, and opens a
 * doctor's profile when a row is tapped. onCreate reads the query, the SearchAction and the search
 * type, then callApi picks one of three ApiMethods searches. Results arrive later as EventBus
 * events tagged with this screen's caller string, and the @Subscribe methods handle them. The
 * first load and a swipe refresh fetch offset 0 and replace the list; the scroll listener's
 * load-more fetches offset currentPage * 10 and appends. paginationFlag tells each response
 * whether its request was an append.
 */
package com.zalvelin.patient.activity.search_doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.weldania.ui.utils.ToastHelper;

import com.zalvelin.apiandmodels.model.DoctorListModel;
import com.zalvelin.apiandmodels.model.DoctorModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.BaseActivity;
import com.zalvelin.patient.activity.doctor_profile.DoctorProfileActivity;
import com.zalvelin.patient.activity.search_doctor.adapter.RecyclerSearchDoctorAdapter;
import com.zalvelin.patient.utils.AppConstants;
import com.zalvelin.patient.utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchDoctorListActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerSearchDoctorAdapter.onItemClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView noDoctorsTv;
    private RecyclerView recyclerView;
    private RecyclerSearchDoctorAdapter adapter;
    private EventBus eventBus = EventBus.getDefault();
    private String query;
    private SearchAction searchAction;
    private String searchType;
    private ApiMethods apiMethods;

    private EndlessScrollListener scrollListener;
    /**
     * Page index used to build the request offset as currentPage * 10, so page 0 asks for offset 0
     * and page 2 asks for offset 20.
     */
    private int currentPage = 0;
    /**
     * Set when a response holds fewer than 10 doctors; while true, load-more sends no request
     * until resetPagination clears it.
     */
    private boolean isLastPage = false;
    /**
     * Written by every request and read by the response handler to choose between appending and
     * replacing the list.
     */
    private boolean paginationFlag = false;

    @Override
    protected void onStart() {
        super.onStart();
        // The subscription is held only between onStart and onStop, so search responses posted
        // while the activity is stopped are not delivered to it.
        eventBus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Override
    public void onRefresh() {
        // Pagination is reset before the request so paging starts again from the first page. This
        // uses scrollListener, which exists only once onCreate has finished.
        resetPagination();
        callApi(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_doctor_list);

        apiMethods = new ApiMethods(this);

        //Toolbar
        Toolbar toolbar = findViewById(R.id.doctor_list_toolbar);
        setToolbar(toolbar);
        showToolbarIcon();

        if (getIntent().hasExtra("TITLE")){
            setToolbarTitle(getIntent().getStringExtra("TITLE"));
        }

        swipeRefreshLayout = findViewById(R.id.doctor_list_swipe_refresh);
        recyclerView = findViewById(R.id.doctor_list_recycler_view);
        noDoctorsTv = findViewById(R.id.doctor_list_no_doctor_tv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RecyclerSearchDoctorAdapter(this, this);
        recyclerView.setAdapter(adapter);

        query = getIntent().getStringExtra("QUERY");
        searchAction = (SearchAction) getIntent().getSerializableExtra("ACTION");
        searchType = getIntent().getStringExtra("SEARCH_TYPE");

        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner is shown before the first request. It is cleared by the response handler, by
        // the no-connection handler, or by callApi when extras are missing.
        swipeRefreshLayout.setRefreshing(true);
        callApi(false);

        // The listener is created after the first callApi, so anything that calls resetPagination
        // must run only after this point.
        scrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The counter is raised before the request, so the first load-more after a fresh
                // load asks for offset 10.
                currentPage++;
                if (!isLastPage){
                    callApi(true);
                }
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount) {}
        };
        recyclerView.addOnScrollListener(scrollListener);
    }


    //----------------------//
    //      Api Call        //
    //----------------------//

    private void callApi(boolean paginate){
        // All three extras are needed. If any is null, no request is sent and only the spinner is
        // stopped.
        if (query!=null && searchAction!=null && searchType!=null){
            switch (searchAction){
                case SearchByNameOrPhone:
                    // Leading and trailing spaces are trimmed from the query before it is sent.
                    findDoctorByNameOrPhone(query.trim(), searchType, paginate);
                    break;
                case Speciality:
                    findDoctorsBySpeciality(query.trim(), searchType, paginate);
                    break;
                case Hospital:
                    findDoctorsByHospital(query.trim(), searchType, paginate);
                    break;
            }

        }else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Clears both the pagination state and the rows, for a full restart of the list.
     */
    private void clearAdapterData() {
        resetPagination();
        if (adapter != null) {
            adapter.clearData();
        }
    }

    private void resetPagination() {
        scrollListener.resetState();
        isLastPage = false;
    }


    private void findDoctorByNameOrPhone(String query, String searchType, boolean needPagination){
        // A later request overwrites this flag before an earlier response arrives, so the response
        // handler always follows the most recent request.
        paginationFlag = needPagination;
        if (needPagination){
            apiMethods.searchDoctorByNameOrPhone("get_search_doctor_list_activity", AppUtil.getAuthToken(this), AppUtil.getPatientId(this), query, searchType, (currentPage * 10));
        }else {
            // A non-paged request resets the page to 0, so the next load-more computes offset 10.
            currentPage = 0;
            apiMethods.searchDoctorByNameOrPhone("get_search_doctor_list_activity", AppUtil.getAuthToken(this), AppUtil.getPatientId(this), query, searchType, 0);
        }
    }

    private void findDoctorsBySpeciality(String speciality, String searchType, boolean needPagination){
        // Same paging scheme as the name or phone search, with the speciality as the search text.
        paginationFlag = needPagination;
        if (needPagination){
            apiMethods.searchDoctorsBySpeciality("get_search_doctor_list_activity", AppConstants.getAuthToken(), AppConstants.getPatientId(), speciality, searchType, (currentPage * 10));
        }else {
            currentPage = 0;
            apiMethods.searchDoctorsBySpeciality("get_search_doctor_list_activity", AppConstants.getAuthToken(), AppConstants.getPatientId(), speciality, searchType, 0);
        }

    }

    private void findDoctorsByHospital(String hospitalName, String searchType, boolean needPagination){
        // Same paging scheme as the name or phone search, with the hospital name as the search
        // text.
        paginationFlag = needPagination;

        if (needPagination){
            apiMethods.searchDoctorsByHospital("get_search_doctor_list_activity", AppConstants.getAuthToken(), AppConstants.getPatientId(), hospitalName, searchType, (currentPage * 10));
        }else {
            currentPage = 0;
            apiMethods.searchDoctorsByHospital("get_search_doctor_list_activity", AppConstants.getAuthToken(), AppConstants.getPatientId(), hospitalName, searchType, 0);
        }
    }

    @Subscribe
    public void getSearchDoctorBySpecialityResponse(Event.ObjectEvent<DoctorListModel> responseEvent){
        // EventBus matches subscribers by event class and the generic type is erased, so this
        // caller tag is what keeps other screens' responses out.
        if (responseEvent.getCaller().equalsIgnoreCase("get_search_doctor_list_activity")){
            swipeRefreshLayout.setRefreshing(false);
            DoctorListModel listModel = responseEvent.getObject();
            if (listModel.getStatus().equalsIgnoreCase("success")){
                List<DoctorModel> doctorList = listModel.getSearchedDoctorList();

                //Handle Pagination
                if (doctorList.size() < 10){
                    isLastPage = true;
                }

                if (adapter != null) {
                    if (paginationFlag) {
                        // Rows are appended. The adapter drops the whole batch if its first doctor
                        // is already listed.
                        adapter.addList((ArrayList<DoctorModel>) doctorList);
                    } else {
                        // An empty first page hides the list and shows the no-doctors text
                        // instead.
                        if (doctorList.size() > 0) {
                            noDoctorsTv.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.replaceList(doctorList);
                        } else {
                            noDoctorsTv.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }


            }else if (listModel.getStatus().equalsIgnoreCase("error")){
                ToastHelper.show(this, listModel.getMessage());
                // Besides the toast, this exact server message also opens the update dialog.
                if (listModel.getMessage().equalsIgnoreCase("Please update your app to the latest release")){
                    AppUtil.showUpdateDialog(this);
                }
            }
        }
    }

    @Subscribe
    public void errorResponse(Event.NoConnectionEvent errorEvent){
        if (errorEvent.getCaller().equalsIgnoreCase("get_search_doctor_list_activity")){
            // A failed connection only stops the spinner and leaves the current rows as they are.
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    //----------------------//
    //    Adapter Event     //
    //----------------------//

    @Override
    public void onItemClicked(DoctorModel doctorModel, int position) {
        Intent intent = new Intent(SearchDoctorListActivity.this, DoctorProfileActivity.class);
        intent.putExtra("DOCTOR_PROFILE_MODEL", doctorModel);
        intent.putExtra("SEARCH_ADAPTER_POSITION", position);
        // The position is sent out and returned, so onActivityResult knows which row to replace.
        startActivityForResult(intent, 1234);
        // for update the doctor connection status when come back to this page
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return with request code 1234 is handled. A missing position defaults
        // to 0, and the returned model replaces that row.
        if (requestCode == 1234 && resultCode == RESULT_OK){
            if (adapter != null){
                DoctorModel doctorModel = (DoctorModel) data.getSerializableExtra("DOCTOR_MODEL");
                int position = data.getIntExtra("SEARCH_ADAPTER_POSITION", 0);
                if (doctorModel != null){
                    adapter.updateItem(doctorModel, position);
                }
            }
        }
    }


    /**
     * Passed in as the serializable "ACTION" extra. callApi switches on it to pick the search
     * endpoint.
     */
    public enum SearchAction {
        SearchByNameOrPhone,
        Speciality,
        Hospital
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays a slide-out animation on the way back.
        overridePendingTransition(R.anim.anim_nothing, R.anim.slide_out_right);
    }
}
