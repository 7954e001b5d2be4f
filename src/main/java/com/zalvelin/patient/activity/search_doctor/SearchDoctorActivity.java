/*
 * Lets a patient find doctors in three ways: by typing a name or phone number, by tapping a
 * speciality in a grid, or by tapping a hospital in a horizontal list. Every path ends in
 * searchDoctor, which opens SearchDoctorListActivity with a query, a title, an action and the
 * incoming SEARCH_TYPE. The speciality and hospital lists come from one API request whose reply
 * arrives on EventBus. The subscribers are registered only between onStart and onStop, and a
 * shared caller string picks out this screen's replies. Pull-to-refresh repeats the request.
 * Without a stored patient profile, the search layout is hidden and a button leads to signup, but
 * the request still runs.
 */
package com.zalvelin.patient.activity.search_doctor;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvelin.apiandmodels.model.HospitalFormModel;
import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.model.SpecialityAndHospitalResponseModel;
import com.zalvelin.apiandmodels.model.SpecialityModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.BaseActivity;
import com.zalvelin.patient.activity.PatientSignupFinalActivity;
import com.zalvelin.patient.activity.search_doctor.adapter.RecyclerHospitalAdapter;
import com.zalvelin.patient.activity.search_doctor.adapter.RecyclerSpecialityAdapter;
import com.zalvelin.patient.utils.AppConstants;
import com.zalvelin.patient.utils.GridSpacingItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchDoctorActivity extends BaseActivity implements RecyclerSpecialityAdapter.onSpecialityItemClickListener, RecyclerHospitalAdapter.onHospitalItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView specialityRv;
    private RecyclerView hospitalRv;
    private EditText doctorSearchEt;
    private ImageView doctorSearchCloseIv;
    private ImageView doctorSearchIv;
    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerSpecialityAdapter specialityAdapter;
    private RecyclerHospitalAdapter hospitalAdapter;

    private ApiMethods apiMethods;

    /**
     * Stays null unless the intent carries SEARCH_TYPE, and is passed unchanged to the API
     * request.
     */
    private String searchType;

    /**
     * The default bus is shared app-wide, so the subscribers below filter events by caller string.
     */
    private EventBus eventBus = EventBus.getDefault();

    @Override
    public void onStart() {
        // Between onStop and the next onStart this activity is unregistered, so replies posted in
        // that time are not delivered here.
        eventBus.register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Override
    public void onRefresh() {

        // SwipeRefreshLayout shows its own spinner on a pull. The spinner is cleared when a reply
        // or a no-connection event with this screen's caller string arrives.
        getFormOptions();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_doctor);

        apiMethods = new ApiMethods(this);

        PatientModel patientModel = AppUtil.getPatientModelObject(this);

        // toolbar
        Toolbar toolbar = findViewById(R.id.search_doctor_toolbar);
        setToolbar(toolbar);
        setToolbarTitle(getString(R.string.find_doctor));
        showToolbarIcon();

        // get intent data
        if (getIntent().hasExtra("SEARCH_TYPE")) {
            searchType = getIntent().getStringExtra("SEARCH_TYPE");
        }

        // ui
        RelativeLayout noProfileLayout = findViewById(R.id.search_doctor_frag_no_profile_relative_layout);
        Button addProfileBtn = findViewById(R.id.search_doctor_frag_add_profile_btn);
        LinearLayout mainSearchLayout = findViewById(R.id.search_doctor_frag_main_search_linear_layout);

        swipeRefreshLayout = findViewById(R.id.search_doctor_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        doctorSearchEt = findViewById(R.id.search_doctor_frag_doctor_search_et);
        doctorSearchCloseIv = findViewById(R.id.search_doctor_frag_doctor_search_close_iv);
        doctorSearchIv = findViewById(R.id.search_doctor_frag_doctor_search_iv);

        // Capped at three columns, so wide screens still show at most three specialities per row.
        int colNo = calculateNoOfColumns();
        if (colNo > 3) {
            colNo = 3;
        }

        specialityRv = findViewById(R.id.search_doctor_speciality_recycler_view);
        specialityRv.setLayoutManager(new GridLayoutManager(this, colNo));
        //addItemDecoration
        specialityRv.addItemDecoration(new GridSpacingItemDecoration(colNo, 30, true));
        specialityAdapter = new RecyclerSpecialityAdapter(this, this);
        specialityRv.setAdapter(specialityAdapter);

        hospitalRv = findViewById(R.id.search_doctor_hospital_recycler_view);
        hospitalRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        hospitalAdapter = new RecyclerHospitalAdapter(this, this);
        hospitalRv.setAdapter(hospitalAdapter);

        // Only the search layout is hidden here. The adapters and the API request below are still
        // set up.
        if (patientModel == null) {
            mainSearchLayout.setVisibility(View.GONE);
            noProfileLayout.setVisibility(View.VISIBLE);
        }

        //api call
        swipeRefreshLayout.setRefreshing(true);
        getFormOptions();

        doctorSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text removes the inline search icon and shows the close and search
                // buttons. Empty text restores the icon and hides both buttons.
                if (s.length() >= 1) {
                    doctorSearchEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    doctorSearchCloseIv.setVisibility(View.VISIBLE);
                    doctorSearchIv.setVisibility(View.VISIBLE);
                } else if (s.length() <= 0) {
                    doctorSearchEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_grey, 0, 0, 0);
                    doctorSearchCloseIv.setVisibility(View.GONE);
                    doctorSearchIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        doctorSearchIv.setOnClickListener(view -> {
            if (doctorSearchEt.getText().length() >= 1) {
                // The typed text serves as both the query and the title. Empty text is ignored.
                searchDoctor(doctorSearchEt.getText().toString(), doctorSearchEt.getText().toString(),
                        SearchDoctorListActivity.SearchAction.SearchByNameOrPhone);
            }
        });

        doctorSearchEt.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (doctorSearchEt.getText().length() >= 1) {
                    searchDoctor(doctorSearchEt.getText().toString(), doctorSearchEt.getText().toString(),
                            SearchDoctorListActivity.SearchAction.SearchByNameOrPhone);
                }
                // Returning true consumes the keyboard's search action even when the text is
                // empty. Other actions return false, so default handling applies.
                return true;
            } else return false;
        });

        doctorSearchCloseIv.setOnClickListener(view -> {
            resetSearchDoctor();
        });

        addProfileBtn.setOnClickListener(view -> {
            //goto signup screen
            Intent signUpIntent = new Intent(SearchDoctorActivity.this, PatientSignupFinalActivity.class);
            startActivity(signUpIntent);
        });

    }

    public int calculateNoOfColumns() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Converts the width in pixels to dp and truncates the division by 110 dp per column. For
        // example, 1080 px at density 3.0 gives 360 dp, 360 / 110 = 3.27, so 3 columns; a 600 dp
        // tablet gives 5, which the caller caps to 3.
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        float columnWidth = 110;
        return (int) (dpWidth / columnWidth);
    }

    private void searchDoctor(String query, String title, SearchDoctorListActivity.SearchAction type) {
        AppUtil.hideKeyboard(SearchDoctorActivity.this);
        Intent searchListIntent = new Intent(SearchDoctorActivity.this, SearchDoctorListActivity.class);
        searchListIntent.putExtra("QUERY", query);
        searchListIntent.putExtra("TITLE", title);
        searchListIntent.putExtra("ACTION", type);
        // Matches the searchType field, since that field is set only from this same extra.
        searchListIntent.putExtra("SEARCH_TYPE", getIntent().getStringExtra("SEARCH_TYPE"));
        startActivity(searchListIntent);
        // The list screen slides in from the right while this screen stays still.
        overridePendingTransition(R.anim.slide_in_right, R.anim.anim_nothing);
    }

    private void resetSearchDoctor() {
        doctorSearchEt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_grey, 0, 0, 0);
        // Clearing the text also fires onTextChanged with length 0, which applies the same icon
        // and visibility reset.
        doctorSearchEt.setText("");
        doctorSearchEt.setHint(R.string.enter_doctor_s_name_or_phone);
        doctorSearchCloseIv.setVisibility(View.GONE);
        doctorSearchIv.setVisibility(View.GONE);
    }

    private void getFormOptions() {
        // This caller string must match the one both subscribers check, or the spinner would never
        // stop.
        apiMethods.getSpecialityAndHospital("get_speciality_hospital_search_doctor_activity", AppConstants.getAuthToken(), searchType);
    }

    @Subscribe
    public void errorResponse(Event.NoConnectionEvent noConnectionEvent) {

        // Only the spinner stops on a connection failure. The lists keep whatever they showed
        // before.
        if (noConnectionEvent.getCaller().equalsIgnoreCase("get_speciality_hospital_search_doctor_activity")) {
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    @Subscribe
    public void getSpecialityAndHospital(Event.ObjectEvent<SpecialityAndHospitalResponseModel> specialityAndHospitalResponseModelObjectEvent) {

        if (specialityAndHospitalResponseModelObjectEvent.getCaller().equals("get_speciality_hospital_search_doctor_activity")) {
            // The spinner stops before the status is checked, so it also stops on a non-success
            // reply.
            swipeRefreshLayout.setRefreshing(false);
            SpecialityAndHospitalResponseModel responseModel = specialityAndHospitalResponseModelObjectEvent.getObject();
            // Only a "success" status updates the adapters. A null speciality or hospital list
            // leaves that adapter's current rows in place.
            if (responseModel.getStatus().equals("success")) {
                if (responseModel.getSpecialityAndHospitalDetailsModel().getSpecialities() != null) {
                    specialityAdapter.replaceList(responseModel.getSpecialityAndHospitalDetailsModel().getSpecialities());
                }
                if (responseModel.getSpecialityAndHospitalDetailsModel().getHospitals() != null) {
                    hospitalAdapter.replaceList(responseModel.getSpecialityAndHospitalDetailsModel().getHospitals());
                }
            }
        }

    }

    //    speciality item on click listener override method
    @Override
    public void onSpecialityClicked(SpecialityModel specialityModel, int position) {
        String title;

        String eng = specialityModel.getSpecialityEn();

        if (AppUtil.isAppLocaleMy(this)) {
            // The displayed title uses the Mm name when AppUtil.isAppLocaleMy is true. Otherwise
            // it uses the English name.
            title = specialityModel.getSpecialityMm();
        } else {
            title = eng;
        }

        // The query is always the English speciality name, whatever the locale. Only the title
        // follows the locale.
        searchDoctor(specialityModel.getSpecialityEn(), title, SearchDoctorListActivity.SearchAction.Speciality);
    }

    //    hospital item on click listener override method
    @Override
    public void onHospitalClicked(HospitalFormModel hospitalFormModel, int position) {
        String title;

        String eng = hospitalFormModel.getHospitalName();

        if (AppUtil.isAppLocaleMy(this)) {
            title = hospitalFormModel.getHospitalNameMm();
        } else {
            title = eng;
        }

        // For hospitals the query is the hospital id rather than a name, and the action is
        // Hospital.
        searchDoctor(hospitalFormModel.getId(), title, SearchDoctorListActivity.SearchAction.Hospital);
    }
}
