/*
 * Hosts the patient's main screen. A five-tab bottom bar swaps the fragment in the patient
 * container, a drawer at the END edge opens from the toolbar user image, and the toolbar shows the
 * patient's name, location and balance. On creation it builds the UI, sends form-option,
 * admin-data and device-token requests, and then acts on an optional "action" intent extra. API
 * replies and requests from other screens arrive as EventBus events, received only between
 * onResume and onPause and told apart by their caller string. Location choices come from form
 * options and fall back to a cached copy when that call fails.
 */
package com.zalvelin.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import co.weldania.firebase.push.FirebasePushToken;
import co.weldania.ui.utils.ToastHelper;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.notification.AHNotification;
import com.bumptech.glide.Glide;
import com.zalvelin.apiandmodels.model.AdminModel;
import com.zalvelin.apiandmodels.model.DeviceTokenModel;
import com.zalvelin.apiandmodels.model.FormOptionModel;
import com.zalvelin.apiandmodels.model.FormOptionResponseModel;
import com.zalvelin.apiandmodels.model.NormalResponseModel;
import com.zalvelin.apiandmodels.model.home.HomeModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.wallet.activity.FinanceActivity;
import com.zalvelin.patient.fragment.consultations.MyChatTabFragment;
import com.zalvelin.patient.fragment.doctors.MyDoctorTabFragment;
import com.zalvelin.patient.fragment.drawer.PatientDrawerFragment;
import com.zalvelin.patient.fragment.home.HomeFragment;
import com.zalvelin.patient.fragment.profile.PatientProfileFragment;
import com.zalvelin.patient.fragment.records.PatientRecordsTabFragment;
import com.zalvelin.patient.utils.AppConstants;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class PatientTabActivity extends AppCompatActivity {

    private final String TAG = PatientTabActivity.class.getName();

    /**
     * Default bus shared with other screens. Subscriptions are tied to onResume and onPause below,
     * so events posted while this screen is paused are not delivered here.
     */
    private final EventBus eventBus = EventBus.getDefault();
    private Toolbar mToolbar;
    private AHBottomNavigation mBottomNavigationView;
    private CircleImageView toolbarUserImageIv;
    private DrawerLayout mDrawerLayout;
    private TextView toolbarUserNameTv, toolbarLocationTv, toolbarBalanceTv;
    private ImageView appLogoIv, toolbarLocationIv;
    private ApiMethods apiMethods;
    /**
     * Null until form options load from the API or the cache. Both lists are read by the same
     * index, so entry i in the local-language list must match the English name at i.
     */
    private List<String> locationEnList = null, locationMyList = null;

    public static final String SAVED_STATE_CURRENT_TAB_KEY = "CurrentTabKey";
    public static final String SAVED_STATE_CONTAINER_KEY = "ContainerKey";

    /**
     * Fragment states kept by bottom-nav item id. saveFragmentState writes them, and
     * createFragment hands them back through setInitialSavedState.
     */
    private SparseArray<Fragment.SavedState> savedStateSparseArray = new SparseArray<>();

    /**
     * Item id under which saveFragmentState files the state of the fragment being left; it moves
     * to the new id on each save.
     */
    private int currentSelectedItemId = R.id.nav_records;

    @Override
    protected void onResume() {
        super.onResume();

        AppConstants.checkChatSdkLoginStatus(this);
        // Registered here and unregistered in onPause so the pair stays balanced; EventBus throws
        // if the same subscriber is registered twice.
        this.eventBus.register(this);
        if (mBottomNavigationView != null) {
            // Refreshes the Conversations badge from the stored count, in case messages came in
            // while this screen was not visible.
            showOrHideBottomNavBadge(AppUtil.getChatNotificationCount(this));

            // Re-aligns the highlighted tab with the fragment actually in the container, for
            // example after returning from another screen. Passing false as the second argument
            // skips the tab listener, so the fragment on screen is not replaced by a new one.
            final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.patient_container);
            if (fragment != null) {
                if (fragment instanceof HomeFragment) {
                    if (mBottomNavigationView.getCurrentItem() != 0) mBottomNavigationView.setCurrentItem(0, false);
                }
                if (fragment instanceof MyDoctorTabFragment) {
                    if (mBottomNavigationView.getCurrentItem() != 1) mBottomNavigationView.setCurrentItem(1, false);
                } else if (fragment instanceof PatientRecordsTabFragment) {
                    if (mBottomNavigationView.getCurrentItem() != 2) mBottomNavigationView.setCurrentItem(2, false);
                } else if (fragment instanceof MyChatTabFragment) {
                    if (mBottomNavigationView.getCurrentItem() != 3) mBottomNavigationView.setCurrentItem(3, false);
                } else if (fragment instanceof PatientProfileFragment) {
                    if (mBottomNavigationView.getCurrentItem() != 4) mBottomNavigationView.setCurrentItem(4, false);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.eventBus.unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before the layout is inflated.
        AppConstants.setLocaleIfLngIsMy(PatientTabActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_tab);
        initUi();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Acts only when no fragment with this tag exists yet. It saves the outgoing fragment's state
     * first and then builds the new one, so a later return to that item can restore it.
     */
    private void swapFragment(int newItemId, String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            saveFragmentState(newItemId);
            createFragment(tag, newItemId);
        }
    }

    /**
     * Maps a menu item id to a new fragment and seeds it with any state stored for that id. Ids
     * other than the four listed give no fragment and no transaction.
     */
    private void createFragment(String tag, int itemId) {

        Fragment fragment;

        switch (itemId) {

            case R.id.nav_doctors:
                fragment = new MyDoctorTabFragment();
                break;

            case R.id.nav_patient_consultations:
                fragment = new MyChatTabFragment();
                break;
            case R.id.nav_patient_profile:
                fragment = new PatientProfileFragment();
                break;
            case R.id.nav_records:
                fragment = new PatientRecordsTabFragment();
                break;
            default:
                fragment = null;
                break;
        }

        if (fragment != null) {

            // On the first visit to an item the array has no entry, so get returns null and the
            // fragment starts with no saved state.
            Fragment.SavedState savedState = savedStateSparseArray.get(itemId);
            fragment.setInitialSavedState(savedState);

            getSupportFragmentManager().beginTransaction().replace(R.id.patient_container, fragment, tag).commit();
        }
    }

    private void saveFragmentState(int newItemId) {
        // Saves under the id of the item being left, before currentSelectedItemId moves to the new
        // one; doing these two steps the other way round would file the state under the wrong
        // item.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.patient_container);
        if (fragment != null) {
            savedStateSparseArray.put(currentSelectedItemId, getSupportFragmentManager().saveFragmentInstanceState(fragment));
        }
        currentSelectedItemId = newItemId;
    }


    private void initUi() {
        apiMethods = new ApiMethods(this);

        // Both requests report back through EventBus. getAdminDataResponse and getFormOptions pick
        // out their replies by the caller strings "admin_data_patient_tab_activity" and
        // "form_options_patient_tab_activity".
        getAdminFirebaseData();//Admin's firebase nodes
        getFormOptions();

        mBottomNavigationView = findViewById(R.id.patient_bottom_navigation);

        mToolbar = findViewById(R.id.patient_toolbar);
        toolbarUserImageIv = mToolbar.findViewById(R.id.toolbar_user_image_iv);
        toolbarUserNameTv = mToolbar.findViewById(R.id.toolbar_user_name_tv);
        toolbarLocationTv = mToolbar.findViewById(R.id.main_toolbar_location_tv);
        toolbarLocationIv = mToolbar.findViewById(R.id.main_toolbar_location_iv);
        toolbarBalanceTv = mToolbar.findViewById(R.id.main_toolbar_balance_tv);
        mDrawerLayout = findViewById(R.id.patient_drawer_layout);
        appLogoIv = mToolbar.findViewById(R.id.zalvelin_logo_iv);

        createAndInitBottomNavItems();//create and initialise bottom navigation items here

        // Prefers the token AppConstants already holds. Otherwise it asks FirebasePushToken,
        // stores the result and sends it. When neither source gives a token, the user is told to
        // reinstall and nothing is sent.
        String firebaseFcmToken = AppConstants.getFcmToken();
        if (firebaseFcmToken != null && !firebaseFcmToken.isEmpty()) {
            callTokenApi(firebaseFcmToken);
        } else {
            firebaseFcmToken = FirebasePushToken.getFcmToken();
            if (!firebaseFcmToken.isEmpty()) {
                //save firebase push token
                AppUtil.saveFirebasePushToken(this, firebaseFcmToken);
                callTokenApi(firebaseFcmToken);
            } else {
                ToastHelper.show(this, R.string.device_token_not_found_please_re_install_the_app);
            }
        }

        final PatientDrawerFragment fragment = new PatientDrawerFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.patient_drawer_container, fragment, "drawer").commit();

        // getAction runs last because its tab changes go through setCurrentItem, which fires the
        // tab listener installed in onClickListeners to load the fragment.
        initToolbar();
        initDrawer();
        onClickListeners();

        getAction();
    }

    private void callTokenApi(String firebaseFcmToken) {
        // getDeviceTokenResponse uses this caller string to pick out the reply to this request.
        apiMethods.addDeviceToken("fcm_device_token_patient_tab_activity", AppConstants.getAuthToken(), firebaseFcmToken);
    }

    private void createAndInitBottomNavItems() {
        // The order of the addItem calls fixes positions 0 to 4 (home, doctors, records,
        // conversations, profile). The tab listener, onResume, getAction and the badge at position
        // 3 all rely on those positions.
        AHBottomNavigationItem item1 = new AHBottomNavigationItem(R.string.home, R.drawable.ic_home, R.color.colorAccent);
        AHBottomNavigationItem item2 = new AHBottomNavigationItem(R.string.doctors, R.drawable.ic_doctors, R.color.colorAccent);
        AHBottomNavigationItem item3 = new AHBottomNavigationItem(R.string.records, R.drawable.ic_records, R.color.colorAccent);
        AHBottomNavigationItem item4 = new AHBottomNavigationItem(R.string.conversations, R.drawable.ic_messaging, R.color.colorAccent);
        AHBottomNavigationItem item5 = new AHBottomNavigationItem(R.string.profile, R.drawable.ic_patient_profile, R.color.colorAccent);

        mBottomNavigationView.addItem(item1);
        mBottomNavigationView.addItem(item2);
        mBottomNavigationView.addItem(item3);
        mBottomNavigationView.addItem(item4);
        mBottomNavigationView.addItem(item5);

        // Set background color
        mBottomNavigationView.setDefaultBackgroundColor(getResources().getColor(R.color.white));

        // Change colors
        mBottomNavigationView.setAccentColor(getResources().getColor(R.color.accent));
        mBottomNavigationView.setInactiveColor(getResources().getColor(R.color.secondary_text));

        // to show when selected
        mBottomNavigationView.setTitleState(AHBottomNavigation.TitleState.SHOW_WHEN_ACTIVE);
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);
        // The toolbar has its own views for the name and image, so the default action bar title is
        // hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setToolbarUserData();
    }

    public void setToolbarUserData() {
        // Shows the no_photo drawable when loading the patient image fails. The null checks skip
        // views the toolbar layout does not contain.
        if (toolbarUserImageIv != null)
            Glide.with(this).load(AppConstants.getPatientImage()).error(R.drawable.no_photo).into(toolbarUserImageIv);
        if (toolbarUserNameTv != null) toolbarUserNameTv.setText(AppConstants.getPatientFullName());
    }

    private void initDrawer() {
        LinearLayout drawerLayout = findViewById(R.id.patient_drawer_linear_layout);

        // drawer takes 85% of the screen width
        float margin_right = getResources().getDisplayMetrics().widthPixels * 0.15f;
        float width = getResources().getDisplayMetrics().widthPixels - margin_right;

        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawerLayout.getLayoutParams();
        params.width = (int) width;
        drawerLayout.setLayoutParams(params);

        // Creating the toggle instance and adding it on the drawer layout
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, R.string.open, R.string.close);

        // Adding the actionbarToggle to the drawer
        mDrawerLayout.addDrawerListener(toggle);
    }

    private void onClickListeners() {
        // to set first item the bottom navigation view as default
        mBottomNavigationView.setCurrentItem(0, false);
        loadFragment(new HomeFragment(), "home");

        //set on tab selected listener
        mBottomNavigationView.setOnTabSelectedListener((position, wasSelected) -> {
            switch (position) {
                case 0:
                    loadFragment(new HomeFragment(), "home");
                    return true;
                case 1:
                    loadFragment(new MyDoctorTabFragment(), "my_doctor");
                    return true;
                case 2:
                    loadFragment(new PatientRecordsTabFragment(), "record");
                    return true;
                case 3:
                    loadFragment(new MyChatTabFragment(), "consultation");
                    // Opening conversations counts as reading them: the stored count is set to
                    // zero and the badge is hidden.
                    AppUtil.resetChatNotificationCount(this);
                    showOrHideBottomNavBadge(0);
                    return true;
                case 4:
                    loadFragment(new PatientProfileFragment(), "profile");
                    return true;
            }
            return false;
        });

        toolbarUserImageIv.setOnClickListener(v -> {
            // The drawer is anchored at the END edge, so the same gravity is used to check, open
            // and close it.
            if (mDrawerLayout.isDrawerOpen(Gravity.END))
                mDrawerLayout.closeDrawer(Gravity.END);
            else
                mDrawerLayout.openDrawer(Gravity.END);
        });

        toolbarBalanceTv.setOnClickListener(v -> {
            startActivity(new Intent(PatientTabActivity.this, FinanceActivity.class));
        });

        //also to go home bottom tab nav click when user clicks on app logo
        appLogoIv.setOnClickListener(view -> {
            // Uses the default callback, so the tab listener loads the home fragment.
            mBottomNavigationView.setCurrentItem(0);
        });

        View.OnClickListener onLocationClick = view -> showSetLocationDialog();
        toolbarLocationTv.setOnClickListener(onLocationClick);
        toolbarLocationIv.setOnClickListener(onLocationClick);
    }

    private void showSetLocationDialog() {
        if (AppUtil.isAppLocaleMy(this)) {
            // Picks the list in the app's current language. Either list may still be null while
            // form options are loading.
            chooseLocation(locationMyList);
        } else {
            chooseLocation(locationEnList);
        }
    }

    private void chooseLocation(List<String> item_list) {
        // The toast covers the case where form options have not arrived yet or came back with no
        // locations.
        if (item_list != null && item_list.size() > 0) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.set_location))
                    .setItems(item_list.toArray(new CharSequence[item_list.size()]), (dialogInterface, i) -> {
                        // Dialog item i indexes both lists, so the label shown in the toolbar and
                        // the English name sent to the server come from the same position.
                        toolbarLocationTv.setText(item_list.get(i));
                        // the server always receives the English location name
                        apiMethods.setLocation("set_location_patient_tab_activity", AppConstants.getAuthToken(), locationEnList.get(i));
                    })
                    .create()
                    .show();
        } else {
            ToastHelper.show(this, R.string.loading_locations_please_wait_for_a_moment);
        }
    }

    /**
     * replace removes whatever fragment is in the patient container, so a tab that is switched
     * away from is not kept on a back stack.
     */
    private void loadFragment(Fragment fragment, String tag) {
        // A delayed tab switch (chat_push) may come after the screen has stopped and saved its state.
        getSupportFragmentManager().beginTransaction().replace(R.id.patient_container, fragment, tag).commitAllowingStateLoss();
    }

    /**
     * Reads the optional "action" extra from the launching intent. Each known value is checked
     * separately; any other value does nothing.
     */
    private void getAction() {
        if (getIntent().hasExtra("action")) {
            String action = getIntent().getStringExtra("action");

            if (action.equalsIgnoreCase("friend_action_push")) {
                if (mBottomNavigationView != null) {
                    if (mBottomNavigationView.getCurrentItem() != 1) {
                        // setCurrentItem with its callback makes the tab listener load the doctors
                        // fragment.
                        mBottomNavigationView.setCurrentItem(1);
                    }
                }
                // Posted 1500 ms later so that it follows the switch to the doctors tab above.
                new Handler().postDelayed(() -> {
                    eventBus.post(new Event.StringEvent("connection_received_event", ""));
                }, 1500);
            }

            if (action.equalsIgnoreCase("chat_push")) {
                // Unlike the friend push, the tab change itself waits 1500 ms here. The listener
                // then loads the conversations tab and clears its badge.
                new Handler().postDelayed(() -> {
                    if (mBottomNavigationView != null) {
                        if (mBottomNavigationView.getCurrentItem() != 3) {
                            mBottomNavigationView.setCurrentItem(3);
                        }
                    }
                }, 1500);
            }

            if (action.equalsIgnoreCase("first_profile_creation_event")) {
                // Points the user at the toolbar image after a 600 ms delay. Dismissing it opens
                // the drawer if it is closed and, 400 ms later, posts show_showcaseview_event.
                new MaterialShowcaseView.Builder(this)
                        .setTarget(toolbarUserImageIv)
                        .setDismissText(getString(R.string.got_it))
                        .setContentText(getString(R.string.click_here_to_open_the_app_drawer))
                        .setDelay(600)
                        .setListener(new IShowcaseListener() {
                            @Override
                            public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {
                                //do nothing
                            }

                            @Override
                            public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
                                if (mDrawerLayout != null && !mDrawerLayout.isDrawerOpen(Gravity.END))
                                    mDrawerLayout.openDrawer(Gravity.END);
                                new Handler().postDelayed(() -> {
                                    eventBus.post(new Event.StringEvent("show_showcaseview_event", ""));
                                }, 400);
                            }
                        }).show();
            }

            if (action.equalsIgnoreCase("profile_not_completed_event")) {
                // The dialog cannot be cancelled, so OK is the only way out. OK dismisses it and
                // moves to the profile tab at position 4.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.complete_profile)
                        .setMessage(R.string.please_complete_yout_profile_information)
                        .setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            if (mBottomNavigationView != null) {
                                if (mBottomNavigationView.getCurrentItem() != 4) {
                                    mBottomNavigationView.setCurrentItem(4);
                                }
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1356 is handled here; any other result only reaches super.
        if (requestCode == 1356) {
            // A cancelled result means the user is asked to enable GPS.
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, getString(R.string.enable_gps), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Can be called with any context. The dialog cannot be cancelled and has only a logout button,
     * so the user's one way forward is AppConstants.doLogout.
     */
    public void showPatientLogoutDialog(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.incorrect_token_dialog))
                .setMessage(context.getString(R.string.incorrect_token_message))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.logout), (dialog, id) -> {
                    AppConstants.doLogout(context);
                });

        final AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * EventBus matches subscribers by the raw event class, so every Event.ObjectEvent posted
     * reaches all five ObjectEvent handlers here, whatever its model type. Each handler checks the
     * caller string before reading the object.
     */
    @Subscribe
    public void getDeviceTokenResponse(Event.ObjectEvent<DeviceTokenModel> event) {
        if (event.getCaller().equalsIgnoreCase("fcm_device_token_patient_tab_activity")) {
            if (event.getObject().getStatus().equalsIgnoreCase("success")) {
                // Records that the server accepted the token; any other status leaves the stored
                // flag as it was.
                AppConstants.saveFcmTokenStatus(true);
            }
        }
    }

    /**
     * Position 3 is the Conversations tab. A zero count sets an empty notification, which clears
     * the badge; a count of 5 shows "5" in white on dark red.
     */
    private void showOrHideBottomNavBadge(int count) {
        if (mBottomNavigationView != null) {
            if (count == 0) {
                mBottomNavigationView.setNotification("", 3);
            } else {
                AHNotification notification = new AHNotification.Builder()
                        .setText(String.valueOf(count))
                        .setBackgroundColor(ContextCompat.getColor(this, R.color.dark_red))
                        .setTextColor(ContextCompat.getColor(this, R.color.white))
                        .build();
                mBottomNavigationView.setNotification(notification, 3);
            }
        }
        // The Conversations tab's own badge, on its consultations page, shows the same count.
        if (MyChatTabFragment.badge != null) {
            // The static badge on the consultations page is updated only while it is non-null;
            // otherwise only the bottom bar changes.
            MyChatTabFragment.badge.setText(String.valueOf(count));
            MyChatTabFragment.badge.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Subscribe
    public void showBadgeView(Event.StringEvent event) {
        // Other code asks for a refresh this way. The count is read from storage, not carried in
        // the event.
        if (event.getCaller().equalsIgnoreCase("show_badge_view_base_broadcast_handler")) {
            if (mBottomNavigationView != null)
                showOrHideBottomNavBadge(AppUtil.getChatNotificationCount(this));
        }
    }

    @Subscribe
    public void getFormOptions(Event.ObjectEvent<FormOptionResponseModel> event) {
        // Matches the caller with case-sensitive equals. On success with options, both lists are
        // stored and cached for loadFormOptionsFromSharedPref. Any other status falls back to the
        // cache. A success without options leaves the lists unchanged.
        if (event.getCaller().equals("form_options_patient_tab_activity")) {
            if (event.getObject().getStatus().equals("success")) {
                FormOptionModel formOptionModel = event.getObject().getOptions();
                if (formOptionModel != null) {
                    locationEnList = formOptionModel.getLocations().getLocationEn();
                    locationMyList = formOptionModel.getLocations().getLocationMm();
                    AppUtil.saveFormOptionModelObject(formOptionModel, this);
                }
            } else {
                loadFormOptionsFromSharedPref();
            }
        }
    }

    private void loadFormOptionsFromSharedPref() {
        // Uses the copy cached by an earlier successful call. If nothing is cached, the lists stay
        // null and the location dialog keeps showing its loading toast.
        FormOptionModel formOptionModel = AppUtil.getFormOptionModelObject(this);
        if (formOptionModel != null) {
            locationEnList = formOptionModel.getLocations().getLocationEn();
            locationMyList = formOptionModel.getLocations().getLocationMm();
        }
    }

    @Subscribe
    public void formApiErrorResponse(Event.NoConnectionEvent event) {
        // When the form-options request cannot connect, the cached options are used instead.
        if (event.getCaller().equalsIgnoreCase("form_options_patient_tab_activity")) {
            loadFormOptionsFromSharedPref();
        }
    }

    @Subscribe
    public void setLocationResponse(Event.ObjectEvent<NormalResponseModel> event) {
        if (event.getCaller().equals("set_location_patient_tab_activity")) {
            // On success, a StringEvent asks the doctor request list to reload; other statuses
            // show nothing.
            if (event.getObject().getStatus().equals("success")) {
                ToastHelper.show(this, getString(R.string.location_updated_successfully));

                // update doctor list after setting location successfully
                eventBus.post(new Event.StringEvent("update_doctor_list_call_from_doctor_request_frag", ""));
            }
        }
    }

    @Subscribe
    public void getAdminDataResponse(Event.ObjectEvent<NormalResponseModel> event) {
        if (event.getCaller().equals("admin_data_patient_tab_activity")) {
            if (event.getObject().getStatus().equals("success")) {
                AdminModel adminModel = event.getObject().getAdminModel();
                // Saved through AppUtil.saveAdminData only when a successful response carries an
                // admin model.
                if (adminModel != null) {
                    AppUtil.saveAdminData(this, adminModel);
                }
            }
        }
    }

    @Subscribe
    public void getHomeDataEvent(Event.ObjectEvent<HomeModel> event) {
        // Fills the toolbar from the home fragment's data reply. When AppUtil.isAppLocaleMy is
        // true, the server's location name goes through AppUtil.getFormLocationInMy before it is
        // shown.
        if (event.getCaller().equals("get_home_data_home_fragment")) {
            HomeModel homeModel = event.getObject();
            if (homeModel != null && homeModel.getStatus().equalsIgnoreCase("success")) {
                if (AppUtil.isAppLocaleMy(this)) {
                    toolbarLocationTv.setText(AppUtil.getFormLocationInMy(this, homeModel.getHomeDetailsModel().getLocation()));
                } else {
                    toolbarLocationTv.setText(homeModel.getHomeDetailsModel().getLocation());
                }
                // A missing or empty location prompts the patient to choose one straight away.
                if (homeModel.getHomeDetailsModel().getLocation() == null || homeModel.getHomeDetailsModel().getLocation().isEmpty()) {
                    showSetLocationDialog();
                }
                // Shows the formatted available balance, then a space and the pt string.
                toolbarBalanceTv.setText(AppUtil.getFormattedNumber(homeModel.getHomeDetailsModel().getAvailableBalance()) + " " + getString(R.string.pt));
            }
        }
    }

    /**
     * No-argument overload that only sends the request. Its reply is handled by the Subscribe
     * method of the same name above.
     */
    private void getFormOptions() {
        apiMethods.getFormOption("form_options_patient_tab_activity");
    }

    private void getAdminFirebaseData() {
        apiMethods.getAdminFirebaseData("admin_data_patient_tab_activity", AppConstants.getAuthToken());
    }

    @Subscribe
    public void changeBottomNavToDoctor(Event.StringEvent event) {
        // Lets other screens switch to the doctors tab. setCurrentItem with its callback loads
        // that fragment, and nothing happens when the tab is already selected.
        if (event.getCaller().equalsIgnoreCase("change_bottom_nav_to_doctor")) {
            if (mBottomNavigationView != null) {
                if (mBottomNavigationView.getCurrentItem() != 1) {
                    mBottomNavigationView.setCurrentItem(1);
                }
            }
        }
    }
}
