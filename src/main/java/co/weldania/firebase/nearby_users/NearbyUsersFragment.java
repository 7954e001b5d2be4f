/*
 * Lets a patient with a stored profile search doctors by name or phone, or by a chosen speciality,
 * and lists the chat users of the matching doctors; tapping one opens a chat thread. Every search
 * is sent through ApiMethods tagged with the caller "search_doctor_nearby_frag", and the reply
 * comes back on the default EventBus, which this fragment listens to only between onStart and
 * onStop. The reply replaces searchedDoctors, and reloadData then filters it by the consultation
 * and home-visit switches and resolves each doctor's Firebase id to a chat user. Speciality names
 * come from a form-options request sent in onCreateView, with cached options used when that
 * request reports an error. Without a patient profile, onCreate skips the location updater, the
 * disconnect hook and the event subscriptions, and onCreateView shows an add-profile prompt in
 * place of the search views.
 */
package co.weldania.firebase.nearby_users;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.weldania.core.dao.User;
import co.weldania.core.events.EventType;
import co.weldania.core.events.NetworkEvent;
import co.weldania.core.handlers.DefaultSearchHandler;
import co.weldania.core.hook.Hook;
import co.weldania.core.hook.HookEvent;
import co.weldania.core.session.ChatSDK;
import co.weldania.ui.contacts.UsersListAdapter;
import co.weldania.ui.main.BaseFragment;
import co.weldania.ui.utils.ToastHelper;

import com.zalvelin.apiandmodels.model.DoctorListModel;
import com.zalvelin.apiandmodels.model.DoctorModel;
import com.zalvelin.apiandmodels.model.FormOptionModel;
import com.zalvelin.apiandmodels.model.FormOptionResponseModel;
import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.apiandmodels.utils.ProgressDialog;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the listener of the GeoItem handed to the LocationUpdater in onCreate, so location
 * callbacks land in onLocationFound and onLocationNotFound.
 */
public class NearbyUsersFragment extends BaseFragment implements GeoItem.LocationFoundListener {

    private static final int RC_LOCATION = 103;

    protected RecyclerView recyclerView;
    protected UsersListAdapter adapter;
    protected ProgressBar progressBar;
    protected LocationUpdater updater;

    private final String TAG = NearbyUsersFragment.class.getSimpleName();

    protected Disposable listOnClickListenerDisposable;

    private Button shareLocationBtn;
    private LinearLayout shareLocationLinearLayout;
    private EventBus eventBus;
    /**
     * Null when no patient profile is saved; most setup and all location checks are skipped in
     * that case.
     */
    private PatientModel patientModel;

    /**
     * EasyPermissions.hasPermissions is true only when both coarse and fine location are granted.
     */
    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    public static NearbyUsersFragment newInstance() {

        NearbyUsersFragment fragment = new NearbyUsersFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);

        return fragment;
    }

    /**
     * Searched by entity ID in getLocationUser.
     */
    protected ArrayList<LocationUser> locationUsers = new ArrayList<>();
    private RelativeLayout noProfileRelativeLayout;
    private Button addProfileBtn;
    private TextView noDoctorsTv;
    private RecyclerView searchDoctorsRv;
    private ApiMethods apiMethods;
    private ImageView doctorSpecialityCloseIv;
    private TextView doctorSpecialityTv;
    private ProgressDialog progressDialog;
    private LinearLayout mainSearchLinearLayout;
    private EditText doctorSearchEt;
    private ImageView doctorSearchCloseIv;
    private Switch consultationSwitch, homeVisitSwitch;
    private Hook disconnectHook;
    /**
     * Holds the doctor list from the last successful search reply, taken as the reply's own list;
     * clearData empties it and reloadData filters it.
     */
    private List<DoctorModel> searchedDoctors = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        patientModel = AppUtil.getPatientModelObject(getActivity());
        eventBus = EventBus.getDefault();

        if(patientModel != null) {
            // The updater's GeoItem is keyed by the current user's entity ID and reports back to
            // this fragment.
            updater = new LocationUpdater(getContext(), new GeoItem(currentUserItem().getEntityID(), GeoItem.USER, this));

            // Stop sharing the user's location when they disconnect
            disconnectHook = new Hook(data -> {
                // The Completable completes as soon as removeItem returns, so the disconnect step
                // waits on nothing else.
                return Completable.create(emitter -> {
                    GeoFireManager.shared().removeItem(currentUserItem());
                    emitter.onComplete();
                });
            });
            ChatSDK.hook().addHook(disconnectHook, HookEvent.UserWillDisconnect);

            // Presence and metadata changes rerun reloadData so the shown users reflect fresh chat
            // data; both subscriptions go into the base fragment's disposableList.
            disposableList.add(ChatSDK.events().sourceOnMain()
                    .filter(NetworkEvent.filterType(EventType.UserPresenceUpdated))
                    .subscribe(networkEvent -> {
                        reloadData();
                    }, throwable -> {
                        ToastHelper.show(getContext(), throwable.getLocalizedMessage());
                    }));


            disposableList.add(ChatSDK.events().sourceOnMain()
                    .filter(NetworkEvent.filterType(EventType.UserMetaUpdated))
                    .subscribe(networkEvent -> {
                        reloadData();
                    }, throwable -> {
                        ToastHelper.show(getContext(), throwable.getLocalizedMessage());
                    }));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mainView is the base fragment's field; it is inflated with no parent.
        mainView = inflater.inflate(R.layout.chat_sdk_firebase_nearby_users, null);
        apiMethods = new ApiMethods(getContext());
        progressDialog = new ProgressDialog(getActivity());
        // Sends the form-options request before any view is bound; the reply is handled by the
        // getFormOptions(event) overload.
        getFormOptions();
        recyclerView = mainView.findViewById(R.id.list_nearby_users);
        progressBar = mainView.findViewById(co.weldania.ui.R.id.progress_bar);
        shareLocationBtn = mainView.findViewById(R.id.nearby_share_location_btn);
        shareLocationLinearLayout = mainView.findViewById(R.id.nearby_share_location_linear_layout);
        noProfileRelativeLayout = mainView.findViewById(R.id.nearby_frag_no_profile_relative_layout);
        addProfileBtn = mainView.findViewById(R.id.nearby_frag_add_profile_btn);
        noDoctorsTv = mainView.findViewById(R.id.no_doctor_tv);
        searchDoctorsRv = mainView.findViewById(R.id.recycler_search_doctor);
        mainSearchLinearLayout = mainView.findViewById(R.id.nearby_frag_main_search_linear_layout);
        doctorSpecialityTv = mainView.findViewById(R.id.nearby_frag_doctor_speciality_tv);
        doctorSpecialityCloseIv = mainView.findViewById(R.id.nearby_frag_doctor_speciality_iv);
        doctorSearchEt = mainView.findViewById(R.id.nearby_frag_doctor_search_et);
        doctorSearchCloseIv = mainView.findViewById(R.id.nearby_frag_doctor_search_iv);
        consultationSwitch = mainView.findViewById(R.id.nearby_frag_consultation_switch);
        homeVisitSwitch = mainView.findViewById(R.id.nearby_frag_home_visit_switch);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), llm.getOrientation());
        searchDoctorsRv.setLayoutManager(llm);
        searchDoctorsRv.addItemDecoration(dividerItemDecoration);
        adapter = new UsersListAdapter();
        searchDoctorsRv.setAdapter(adapter);
        // A tap finds or creates a chat thread with that user and opens its chat screen on the
        // main thread; any failure is shown as a toast.
        listOnClickListenerDisposable = adapter.onClickObservable().subscribe(user -> ChatSDK.thread().findOrCreateThread(user)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(thread -> ChatSDK.ui().startChatActivityForID(getContext(), thread.getEntityID()),
                        throwable -> ToastHelper.show(getContext(), throwable.getLocalizedMessage())));
        disposableList.add(listOnClickListenerDisposable);
        // With no doctors searched yet, reloadData gives the adapter an empty list.
        if(patientModel != null) {
            reloadData();
        }else {
            searchDoctorsRv.setVisibility(View.GONE);
            mainSearchLinearLayout.setVisibility(View.GONE);
            noProfileRelativeLayout.setVisibility(View.VISIBLE);
        }

        doctorSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The close icon is only ever shown here. Deleting the text by hand leaves it
                // visible until resetSearchDoctor runs.
                if (s.length() > 0) {
                    doctorSearchCloseIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Focusing the name field clears any chosen speciality, so only one search mode is active
        // at a time.
        doctorSearchEt.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                resetSpeciality();
            }
        });

        // The search key sends the trimmed text only when the field is not empty, and returns true
        // in both cases so the keyboard action is consumed.
        doctorSearchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (doctorSearchEt.getText().length() > 0){
                    hideKeyboard();
                    progressDialog.show();
                    apiMethods.searchDoctorByNameOrPhone("search_doctor_nearby_frag", AppUtil.getAuthToken(getContext()),
                            AppUtil.getPatientId(getContext()), doctorSearchEt.getText().toString().trim(), null, 0);
                }
                return true;
            }

            return false;
        });
        doctorSearchCloseIv.setOnClickListener(view -> {
            resetSearchDoctor();
        });

        // Choosing a speciality first clears the name search and drops focus from its field, then
        // offers the list for the app's locale.
        doctorSpecialityTv.setOnClickListener(view -> {
            resetSearchDoctor();
            doctorSearchEt.clearFocus();
            if (AppUtil.isAppLocaleMy(getContext())) {
                chooseSpeciality(specialityMyList);
            }else {
                chooseSpeciality(specialityEnList);
            }
        });
        doctorSpecialityCloseIv.setOnClickListener(view -> {
            resetSpeciality();
        });
        shareLocationBtn.setOnClickListener(view -> callLocationUpdaterMethod());
        // Toggling either switch refilters the current results locally; no new request is sent.
        consultationSwitch.setOnCheckedChangeListener((button, isChecked) -> reloadData());
        homeVisitSwitch.setOnCheckedChangeListener((button, isChecked) -> reloadData());
        // The signup screen is looked up by name and only wired up if it exists
        Intent mainIntent = null;
        try {
            // If the class cannot be loaded, the add-profile button gets no click listener.
            mainIntent = new Intent(getContext(), Class.forName("com.zalvelin.patient.activity.PatientSignupFinalActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (mainIntent != null) {
            Intent finalMainIntent = mainIntent;
            addProfileBtn.setOnClickListener(view -> startActivity(finalMainIntent));
        }

        return mainView;
    }

    /**
     * Both lists stay null until form options load; the code treats them as parallel, with the
     * same index giving the same speciality in English and in the other language.
     */
    private List<String> specialityEnList, specialityMyList;

    /**
     * Clearing the text lets the placeholder hint show again; the results list is emptied too.
     */
    private void resetSpeciality(){
        doctorSpecialityTv.setText("");
        doctorSpecialityTv.setHint(R.string.find_by_speciality);
        doctorSpecialityCloseIv.setVisibility(View.GONE);
        clearAdapterData();
    }

    private void resetSearchDoctor(){
        doctorSearchEt.setText("");
        doctorSearchEt.setHint(R.string.enter_doctor_s_name_or_phone);
        doctorSearchCloseIv.setVisibility(View.GONE);
        clearAdapterData();
    }

    /**
     * Empties the search results and redraws the list through clearData.
     */
    private void clearAdapterData() {
        clearData();
    }

    /**
     * The list is null until a form-options reply or cached options have been loaded. The clicked
     * index i maps straight back into list, since cs keeps the same order.
     */
    private void chooseSpeciality(List<String> list) {
        if (list == null) {
            ToastHelper.show(getContext(), R.string.loading);
            return;
        }
        AlertDialog.Builder adb = new AlertDialog.Builder(getContext());
        adb.setTitle(getString(R.string.choose_speciality));
        CharSequence[] cs = list.toArray(new CharSequence[list.size()]);
        adb.setItems(cs, (dialogInterface, i) -> {
            doctorSpecialityTv.setText(list.get(i));
            doctorSpecialityCloseIv.setVisibility(View.VISIBLE);
            // Skips the search if the chosen item reads the same as the placeholder text.
            if (!doctorSpecialityTv.getText().toString().equalsIgnoreCase(getString(R.string.find_by_speciality))) {
                searchDoctorsBySpeciality();
            }
        });
        AlertDialog ad = adb.create();
        ad.show();

    }

    /**
     * Searches the doctors of the shown speciality; the API takes its English name, which has the
     * shown one's index in the English list.
     */
    private void searchDoctorsBySpeciality() {
        // For example, a speciality shown at index 3 of specialityMyList is sent as index 3 of
        // specialityEnList. If the shown text is not in that list, indexOf returns -1 and get
        // throws IndexOutOfBoundsException, which updateAdapter catches.
        String speciality = doctorSpecialityTv.getText().toString();
        if (AppUtil.isAppLocaleMy(getContext())) {
            speciality = specialityEnList.get(specialityMyList.indexOf(speciality));
        }
        progressDialog.show();
        apiMethods.searchDoctorsBySpeciality("search_doctor_nearby_frag", AppUtil.getAuthToken(getContext()),
                AppUtil.getPatientId(getContext()), speciality, null, 0);
    }

    /**
     * Falls back to the patient's stored Firebase user id when no chat user is signed in.
     */
    private GeoItem currentUserItem () {
        if (ChatSDK.currentUser() != null) {
            return new GeoItem(ChatSDK.currentUser().getEntityID(), GeoItem.USER);
        }else {
            return new GeoItem(AppUtil.getPatientFirebaseUserId(getContext()), GeoItem.USER);
        }
    }

    /**
     * Linear scan that returns the first user whose entity ID matches, or null if none does.
     */
    public LocationUser getLocationUser(String entityID) {
        for (LocationUser locationUser : locationUsers) {
            if(locationUser.user.getEntityID().equals(entityID)) {
                return locationUser;
            }
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The @Subscribe handlers get events only while the fragment is started; replies posted
        // while it is stopped do not reach them.
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Override
    public void clearData() {
        // Leaves the adapter with an empty list once reloadData runs.
        searchedDoctors.clear();
        reloadData();
    }

    /**
     * Shows the chat users of the searched doctors, only those available for consultation or home
     * visit when that switch is on.
     */
    @Override
    public void reloadData() {
        // Adapter is null until onCreateView. Example: with consultation on and home visit off, a
        // doctor with consultation true and home visit false is kept, while one with consultation
        // false is dropped. blockingSubscribe waits on each lookup in turn, so users are added in
        // doctor order, and one id may add no user or several.
        if (adapter != null) {
            List<User> users = new ArrayList<>();
            for (DoctorModel doctor : searchedDoctors) {
                if ((!consultationSwitch.isChecked() || doctor.getAvailableConsultation())
                        && (!homeVisitSwitch.isChecked() || doctor.getAvailableHomevisit())) {
                    ChatSDK.search().usersForIndex(doctor.getFirebaseUserId(), DefaultSearchHandler.INDEX_ENTITY_ID)
                            .blockingSubscribe(users::add);
                }
            }
            adapter.setUsers(users);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume so the share-location panel is hidden once a location is
        // known.
        checkLocationSettings();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChatSDK.hook().removeHook(disconnectHook);
    }

    @Override
    public void onLocationFound(Location location) {
        checkLocationSettings();
    }

    @Override
    public void onLocationNotFound() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only ever hides the share-location panel, and only when a patient profile exists and either
     * the updater already has a current location or there is no updater.
     */
    private void checkLocationSettings() {
        Log.e(TAG, "called -> checkLocationSettings ");
        if(patientModel != null) {
            if (updater != null) {
                if (updater.getCurrentLocation() != null) {
                    if (shareLocationLinearLayout.getVisibility() == View.VISIBLE) {
                        shareLocationLinearLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                if (shareLocationLinearLayout != null) {
                    Log.e("LocationUpdater", "called -> checkLocationSettings updater null");
                    if (shareLocationLinearLayout.getVisibility() == View.VISIBLE) {
                        shareLocationLinearLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @AfterPermissionGranted(RC_LOCATION)
    private void callLocationUpdaterMethod() {
        // With both permissions granted it asks the updater for a location; otherwise it requests
        // them with a rationale, and a grant reruns this method.
        if (EasyPermissions.hasPermissions(getContext(), permissions)) {
            Log.e(TAG, "called -> callLocationUpdaterMethod inside " + EasyPermissions.hasPermissions(getActivity(), permissions));

            updater.getLocationIfNull();
        } else {
            EasyPermissions.requestPermissions(this, getContext().getString(R.string.location_permission_is_required),
                    RC_LOCATION, permissions);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("BAL_SAL", "called onRequestPermissionsResult "+ requestCode);
        // Forwarding to EasyPermissions is what triggers the @AfterPermissionGranted rerun.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Subscribe
    public void updateAdapter(Event.StringEvent event){
        // A refresh request reruns the speciality search only when the name field is empty and a
        // real speciality, not the placeholder, is shown.
        if(event.getCaller().equalsIgnoreCase("update_doctor_list_call_from_doctor_request_frag")){
            if (doctorSearchEt != null && doctorSpecialityTv != null){
                if (doctorSearchEt.getText().length() <= 0 && doctorSpecialityTv.getText().length() > 0
                        && !doctorSpecialityTv.getText().toString().equalsIgnoreCase(getString(R.string.find_by_speciality))){
                    try {
                        searchDoctorsBySpeciality();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }


    @Subscribe
    public void getSearchDoctorBySpecialityResponse(Event.ObjectEvent<DoctorListModel> event){
        // Name and speciality searches share this caller tag, so this one handler takes both
        // replies. The dialog is dismissed before the status check; a status other than success or
        // error changes nothing else.
        if (event.getCaller().equalsIgnoreCase("search_doctor_nearby_frag")){

            progressDialog.dismiss();
            DoctorListModel doctorListModel = event.getObject();
            if(doctorListModel.getStatus().equalsIgnoreCase("success")){
                // The switch filters apply here through reloadData, but the empty-list message
                // follows the unfiltered reply size.
                searchedDoctors = doctorListModel.getSearchedDoctorList();
                reloadData();
                if (doctorListModel.getSearchedDoctorList().size() > 0){
                    noDoctorsTv.setVisibility(View.GONE);
                    searchDoctorsRv.setVisibility(View.VISIBLE);
                } else {
                    searchDoctorsRv.setVisibility(View.GONE);
                    noDoctorsTv.setVisibility(View.VISIBLE);
                }

            }else if(doctorListModel.getStatus().equalsIgnoreCase("error")){
                ToastHelper.show(getContext(), doctorListModel.getMessage());
            }
        }
    }

    @Subscribe
    public void getApiErrorResponse(Event.NoConnectionEvent event){
        // A connection failure for the search only closes the progress dialog; the old results
        // remain.
        if (event.getCaller().equalsIgnoreCase("search_doctor_nearby_frag")){
            progressDialog.dismiss();
        }
    }

    @Subscribe
    public void getFormOptions(Event.ObjectEvent<FormOptionResponseModel> event){
        // A successful reply is cached, so a later error reply can fall back to these options.
        if (event.getCaller().equals("form_options_nearby_frag")){
            if (event.getObject().getStatus().equals("success")){
                FormOptionModel formOptionModel =  event.getObject().getOptions();
                initFormOptions(formOptionModel);
                AppUtil.saveFormOptionModelObject(formOptionModel, getContext());
            }else if (event.getObject().getStatus().equals("error")){
                // Fall back to the cached options
                FormOptionModel formOptionModel = AppUtil.getFormOptionModelObject(getContext());
                if (formOptionModel != null){
                    initFormOptions(formOptionModel);
                }
            }
        }
    }

    /**
     * Fills both locale lists from one reply, which keeps their indexes aligned for
     * searchDoctorsBySpeciality.
     */
    private void initFormOptions(FormOptionModel formOptionModel){
        specialityEnList = formOptionModel.getspecialities().getSpecialitiesEn();
        specialityMyList = formOptionModel.getspecialities().getSpecialitiesMm();

    }

    /**
     * The reply comes back on the EventBus under the "form_options_nearby_frag" caller.
     */
    private void getFormOptions(){
        apiMethods.getFormOption("form_options_nearby_frag");
    }

}
