/*
 * Lists offers for one category, chosen by which flag extra the intent carries, and reloads them
 * on swipe-to-refresh. getOffers sends the request with a caller tag, and getOfferResponse or
 * apiErrorResponse receives the result over EventBus and turns the refresh spinner off. The screen
 * is subscribed only between onStart and onStop, so events posted while it is stopped are not
 * delivered to it. When an "OVERVIEW_MODEL" extra is present, a header with text and image and a
 * chat button are shown; the chat button uses the same profile and chat-login checks as the offer
 * details screen.
 */
package com.zalvelin.patient.activity.offer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.weldania.ui.utils.ToastHelper;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.zalvelin.apiandmodels.model.OfferResponseModel;
import com.zalvelin.apiandmodels.model.home.HomeLabDrugOverviewModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.BaseActivity;
import com.zalvelin.patient.activity.PatientSignupFinalActivity;
import com.zalvelin.patient.fragment.home.adapter.RecyclerOfferAdapter;
import com.zalvelin.patient.utils.AppConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OfferListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ApiMethods apiMethods;
    private RecyclerOfferAdapter offerAdapter;
    private EventBus eventBus = EventBus.getDefault();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Stays empty when none of the flag extras is present, and that empty string is sent as the
     * category.
     */
    private String category = "";

    //register event bus
    @Override
    protected void onStart() {
        super.onStart();
        eventBus.register(this);
    }

    //unregister event bus
    @Override
    protected void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Override
    public void onRefresh() {
        // The swipe gesture has already shown the spinner; it is turned off by the response or
        // error handler.
        getOffers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_list);
        //init toolbar
        initToolbar();
        //initialize the api object
        apiMethods = new ApiMethods(this);

        RecyclerView recyclerView = findViewById(R.id.offer_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        offerAdapter = new RecyclerOfferAdapter(this);
        recyclerView.setAdapter(offerAdapter);
        swipeRefreshLayout = findViewById(R.id.offer_list_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        ImageView overviewIv = findViewById(R.id.offer_iv);
        TextView overviewTv = findViewById(R.id.offer_tv);

        ExtendedFloatingActionButton chatFab = findViewById(R.id.offer_list_chat_fab);

        // The header views and chat button are made visible only when this model is passed;
        // otherwise they keep their layout visibility.
        HomeLabDrugOverviewModel overviewModel = (HomeLabDrugOverviewModel) getIntent().getSerializableExtra("OVERVIEW_MODEL");
        if (overviewModel != null) {
            overviewIv.setVisibility(View.VISIBLE);
            overviewTv.setVisibility(View.VISIBLE);
            chatFab.setVisibility(View.VISIBLE);

            overviewTv.setText(overviewModel.getText());
            // The text is always set from the model, but the image is loaded only when a URL
            // exists.
            if (overviewModel.getImageUrl() != null) {
                Glide.with(this).load(overviewModel.getImageUrl())
                        .error(R.drawable.no_photo)
                        .into(overviewIv);
            }
        }

        // setRefreshing(true) does not call onRefresh, so the spinner is shown by hand and the
        // first load is started directly.
        swipeRefreshLayout.setRefreshing(true);

        getOffers();

        // Requires a saved patient profile and a chat SDK login, then opens a chat with the admin
        // only if both admin identifiers are non-empty.
        chatFab.setOnClickListener(v -> {
            //checked if they have a patient profile
            if (AppUtil.getPatientModelObject(this) != null) {
                if (AppConstants.isChatSdkLoggedIn()) {
                    //open chat
                    String mail = AppUtil.getAdminFirebaseEmail(this);
                    String id = AppUtil.getAdminFirebaseEntityId(this);
                    if (!mail.isEmpty() && !id.isEmpty()) {
                        AppConstants.searchAndInitiateChat(this, mail, id, true, null, false);
                    }
                } else {
                    AppConstants.checkChatSdkLoginStatus(this);
                    ToastHelper.show(this, getString(R.string.you_are_not_properly_logged_in));
                }
            } else {
                ToastHelper.show(this, getString(R.string.you_need_to_add_a_patient_profile_to_get_started_it_just_takes_you_30_seconds));
                startActivity(new Intent(this, PatientSignupFinalActivity.class));
            }
        });
    }

    private void initToolbar() {
        //set the toolbar
        Toolbar toolbar = findViewById(R.id.offer_list_toolbar);
        setToolbar(toolbar);
        //show the toolbar icon
        showToolbarIcon();
        // This default title is replaced when a flag is present; flags are checked in order, so an
        // intent carrying both IS_LAB and IS_DRUG gets the lab category.
        setToolbarTitle(getString(R.string.offers));
        //check if its lab
        if (getIntent().hasExtra("IS_LAB")) {
            // Only the presence of the extra is checked, so its value is ignored.
            category = "Lab Investigation";
            //set the title
            setToolbarTitle(getString(R.string.lab_investigation));
        } else if (getIntent().hasExtra("IS_HOME")) {
            category = "Home Visit";
            //set the title
            setToolbarTitle(getString(R.string.homevisit));
        } else if (getIntent().hasExtra("IS_DRUG")) {
            category = "Drug Delivery";
            //set the title
            setToolbarTitle(getString(R.string.drug_delivery));
        }
    }

    private void getOffers() {
        // The caller tag routes the reply to this screen's handlers; the auth token and app locale
        // go with each request.
        apiMethods.getOffers("get_offers_offer_activity",
                AppConstants.getAuthToken(),
                category, AppUtil.getAppLocaleForApi(this));
    }

    @Subscribe
    public void getOfferResponse(Event.ObjectEvent<OfferResponseModel> objectEvent) {
        if (objectEvent.getCaller().equalsIgnoreCase("get_offers_offer_activity")) {
            // The spinner is stopped for every reply with this tag, before the status is checked.
            swipeRefreshLayout.setRefreshing(false);
            OfferResponseModel model = objectEvent.getObject();
            // The status is compared ignoring case, so "SUCCESS" also counts as success.
            if (model.getStatus().equalsIgnoreCase("success")) {
                // A success with no results leaves the current list unchanged.
                if (model.getOfferResults() != null) {
                    if (offerAdapter != null) {
                        offerAdapter.replaceList(model.getOfferResults());
                    }
                }
            } else {
                // Any non-success status shows the server's message as a toast, and the list is
                // kept.
                ToastHelper.show(this, model.getMessage());
            }
        }
    }

    @Subscribe
    public void apiErrorResponse(Event.NoConnectionEvent errorEvent) {
        if (errorEvent.getCaller().equalsIgnoreCase("get_offers_offer_activity")) {
            // A network failure only stops the spinner, and the list shown earlier stays.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

}
