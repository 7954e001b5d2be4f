/*
 * Builds the patient home screen and fills it from one home-data request whose result arrives as
 * an EventBus event. onCreateView binds the views, adapters and click handlers. onStart and onStop
 * register and unregister the event subscriber and a chat broadcast receiver. onResume, the swipe
 * gesture and some broadcasts all call callApi. getHomeResponse spreads the result over the
 * consultation strip, the offer, promotion, highlight, ad, doctor and article lists, and the three
 * overview models that the service cards depend on. Two Handlers auto-advance the highlight and
 * advertisement pagers every 3 seconds while the fragment is resumed.
 */
package com.zalvelin.patient.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import co.weldania.ui.utils.ToastHelper;

import com.google.android.material.card.MaterialCardView;
import com.zalvelin.apiandmodels.model.ConsultationBookingResultModel;
import com.zalvelin.apiandmodels.model.ConsultationRequestResultModel;
import com.zalvelin.apiandmodels.model.ConsultationSessionResultModel;
import com.zalvelin.apiandmodels.model.ConsultationStatusModel;
import com.zalvelin.apiandmodels.model.DoctorModel;
import com.zalvelin.apiandmodels.model.RequestsAndSessionsModel;
import com.zalvelin.apiandmodels.model.article.ArticleModel;
import com.zalvelin.apiandmodels.model.home.HomeHighlightAndAdResultModel;
import com.zalvelin.apiandmodels.model.home.HomeLabDrugOverviewModel;
import com.zalvelin.apiandmodels.model.home.HomeModel;
import com.zalvelin.apiandmodels.model.home.HomeOfferModel;
import com.zalvelin.apiandmodels.model.home.HomePromotionResultModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.PatientSignupFinalActivity;
import com.zalvelin.patient.activity.PatientTabActivity;
import com.zalvelin.patient.activity.article.ArticleListActivity;
import com.zalvelin.patient.activity.offer.OfferListActivity;
import com.zalvelin.patient.activity.promotion.PromotionListActivity;
import com.zalvelin.patient.activity.search_doctor.SearchDoctorActivity;
import com.zalvelin.patient.fragment.home.adapter.RecyclerArticleAdapter;
import com.zalvelin.patient.fragment.home.adapter.RecyclerConsultationStatusAdapter;
import com.zalvelin.patient.fragment.home.adapter.RecyclerDoctorTeleConsultationAdapter;
import com.zalvelin.patient.fragment.home.adapter.RecyclerHighlightAndAdAdapter;
import com.zalvelin.patient.fragment.home.adapter.RecyclerOfferAdapter;
import com.zalvelin.patient.fragment.home.adapter.RecyclerPromotionAdapter;
import com.zalvelin.patient.utils.AppConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the swipe-to-refresh listener so that pulling the list down routes to onRefresh,
 * which reruns the same home request as onResume.
 */
public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in onCreateView, so callApi can only work once the view exists; the request's result
     * comes back through the event bus, not as a return value.
     */
    private ApiMethods apiMethods;
    /**
     * The shared default bus; this fragment receives events only between onStart and onStop, so
     * responses that arrive while it is stopped are not handled here.
     */
    private EventBus eventBus = EventBus.getDefault();
    private SwipeRefreshLayout swipeRefreshLayout;
    private MaterialCardView clinicalBookingCv, teleConCv, homeVisitCv, labCv, drugsCv, zalveLinCv;
    private Button morePromotionsBtn, moreArticlesBtn, moreOffersBtn;
    private RecyclerView consultationStatusRecyclerView, promotionsRv, offerRv, articleRv, teleConsultationRv;
    private ViewPager2 highlightsViewpager, advertisementViewPager;
    private LinearLayout highlightDotLinearLayout, advertisementDotLinearLayout;
    /**
     * Built fresh in each registerReceiver call from onStart and set to null after it is
     * unregistered in onStop, so one receiver is active at a time.
     */
    private BroadcastReceiver broadcastReceiver;
    private RecyclerHighlightAndAdAdapter highlightAdapter, adAdapter;
    private RecyclerConsultationStatusAdapter recyclerConsultationStatusAdapter;
    private RecyclerOfferAdapter offerAdapter;
    private RecyclerPromotionAdapter promotionAdapter;
    private RecyclerDoctorTeleConsultationAdapter teleConsultationAdapter;
    private RecyclerArticleAdapter articleAdapter;

    /**
     * Null until a successful home response sets them; the home visit, lab and drug cards ignore
     * taps while their model is null, and each later success overwrites them, possibly with null.
     */
    private HomeLabDrugOverviewModel drugOverviewModel, labOverviewModel, homeVisitOverviewModel;

    private final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Each handler holds at most the one pending slide task for its pager, because every repost is
     * preceded by removeCallbacks.
     */
    private Handler slideHandlerForHighlight = new Handler();
    private Handler slideHandlerForAd = new Handler();

    /**
     * Keeps every promotion from the last non-empty response, while the on-screen adapter gets at
     * most three; the "more" button passes this full list on.
     */
    private List<HomePromotionResultModel> promotionData = new ArrayList<>();

    @Override
    public void onStart() {
        super.onStart();
        // Registration must happen before callApi in onResume so the home response event has a
        // subscriber.
        eventBus.register(this);
        registerReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);

        // onStop can run without a receiver in place, and a failed unregister is only logged so
        // the stop still completes.
        if (broadcastReceiver != null) {
            try {
                getActivity().unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removing both pending tasks stops auto-sliding while the fragment is not in the
        // foreground; onResume restarts it.
        slideHandlerForHighlight.removeCallbacks(slideRunnableForHighlight);
        slideHandlerForAd.removeCallbacks(slideRunnableForAdvertisement);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The home data is fetched again each time the fragment returns to the foreground, on top
        // of swipe and broadcast refreshes.
        callApi();

        // Starts the slide chain; the runnables do not repost themselves, so later ticks come from
        // the page-change callbacks registered in onCreateView.
        slideHandlerForHighlight.postDelayed(slideRunnableForHighlight, 3000);
        slideHandlerForAd.postDelayed(slideRunnableForAdvertisement, 3000);
    }

    @Override
    public void onRefresh() {
        callApi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Must exist before onResume runs callApi, which it does because onCreateView precedes
        // onResume in the fragment lifecycle.
        apiMethods = new ApiMethods(getContext());

        swipeRefreshLayout = view.findViewById(R.id.home_swipe_refresh);
        consultationStatusRecyclerView = view.findViewById(R.id.home_doctor_consultation_recycler_view);
        promotionsRv = view.findViewById(R.id.home_promotions_rv);
        offerRv = view.findViewById(R.id.home_offers_rv);
        articleRv = view.findViewById(R.id.home_article_rv);
        teleConsultationRv = view.findViewById(R.id.home_tele_consultation_rv);
        highlightsViewpager = view.findViewById(R.id.home_highlights_view_pager);
        highlightDotLinearLayout = view.findViewById(R.id.home_highlights_dots_linear_layout);
        advertisementDotLinearLayout = view.findViewById(R.id.home_advertisement_dots_linear_layout);
        advertisementViewPager = view.findViewById(R.id.home_advertise_view_pager);
        clinicalBookingCv = view.findViewById(R.id.home_clinical_booking_card_view);
        teleConCv = view.findViewById(R.id.home_tele_con_card_view);
        homeVisitCv = view.findViewById(R.id.home_home_visit_card_view);
        labCv = view.findViewById(R.id.home_lab_investigation_card_view);
        drugsCv = view.findViewById(R.id.home_order_drugs_card_view);
        zalveLinCv = view.findViewById(R.id.home_talk_to_z_waka_card_view);
        morePromotionsBtn = view.findViewById(R.id.home_more_promotions_btn);
        moreArticlesBtn = view.findViewById(R.id.home_more_articles_btn);
        moreOffersBtn = view.findViewById(R.id.home_more_offers_btn);

        // All of the card and button listeners read fields bound above, so they are attached only
        // after every findViewById.
        swipeRefreshLayout.setOnRefreshListener(this);

        onClickListeners();

        recyclerConsultationStatusAdapter = new RecyclerConsultationStatusAdapter(getActivity());
        // The consultation, promotion, article and doctor lists scroll horizontally; only the
        // offer list uses the default vertical layout.
        consultationStatusRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        consultationStatusRecyclerView.setAdapter(recyclerConsultationStatusAdapter);

        promotionsRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        promotionAdapter = new RecyclerPromotionAdapter(getContext());
        promotionsRv.setAdapter(promotionAdapter);

        offerRv.setLayoutManager(new LinearLayoutManager(getContext()));
        offerAdapter = new RecyclerOfferAdapter(getContext());
        offerRv.setAdapter(offerAdapter);

        articleRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        articleAdapter = new RecyclerArticleAdapter(getContext());
        articleRv.setAdapter(articleAdapter);

        teleConsultationRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        teleConsultationAdapter = new RecyclerDoctorTeleConsultationAdapter(getContext());
        teleConsultationRv.setAdapter(teleConsultationAdapter);

        highlightAdapter = new RecyclerHighlightAndAdAdapter(getContext());
        highlightsViewpager.setAdapter(highlightAdapter);
        // Turning off clipping lets neighbouring pages that fall inside the pager's padding stay
        // visible beside the current one.
        highlightsViewpager.setClipToPadding(false);
        highlightsViewpager.setClipChildren(false);
        // A ViewPager2's first child is its internal RecyclerView, so this removes the overscroll
        // glow at the first and last page.
        highlightsViewpager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
        CompositePageTransformer compositePageTransformerForHighlight = new CompositePageTransformer();
        compositePageTransformerForHighlight.addTransformer(new MarginPageTransformer(20));
        // The same transformer instance, which adds a 20-pixel margin between pages, is also given
        // to the advertisement pager below.
        highlightsViewpager.setPageTransformer(compositePageTransformerForHighlight);

        adAdapter = new RecyclerHighlightAndAdAdapter(getContext());
        advertisementViewPager.setAdapter(adAdapter);
        advertisementViewPager.setClipToPadding(false);
        advertisementViewPager.setClipChildren(false);
        advertisementViewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
        advertisementViewPager.setPageTransformer(compositePageTransformerForHighlight);

        // Every page change, whether a swipe or an auto-slide, cancels the pending task and
        // schedules the next one 3 seconds later. A manual swipe therefore resets the timer, and
        // the chain keeps going without the runnable reposting itself.
        highlightsViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                slideHandlerForHighlight.removeCallbacks(slideRunnableForHighlight);
                slideHandlerForHighlight.postDelayed(slideRunnableForHighlight, 3000);
            }
        });

        advertisementViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                slideHandlerForAd.removeCallbacks(slideRunnableForAdvertisement);
                slideHandlerForAd.postDelayed(slideRunnableForAdvertisement, 3000);
            }
        });

        return view;
    }

    private void onClickListeners() {
        // The SEARCH_TYPE extra selects the kind of doctor search; a tap without a stored patient
        // profile goes to signup instead.
        clinicalBookingCv.setOnClickListener(view -> {
            if (checkIfProfileExists())
                startActivity(new Intent(getContext(), SearchDoctorActivity.class)
                        .putExtra("SEARCH_TYPE", "clinical-booking"));
        });

        teleConCv.setOnClickListener(view -> {
            if (checkIfProfileExists())
                startActivity(new Intent(getContext(), SearchDoctorActivity.class)
                        .putExtra("SEARCH_TYPE", "tele-consultation"));
        });

        // Opens a chat with the admin account only when a profile exists, the chat SDK is logged
        // in, and both the admin email and entity id are non-empty. If the SDK is logged in but
        // either value is empty, the tap does nothing.
        zalveLinCv.setOnClickListener(v -> {
            if (checkIfProfileExists()) {
                if (AppConstants.isChatSdkLoggedIn()) {
                    if (!AppUtil.getAdminFirebaseEmail(getContext()).isEmpty() && !AppUtil.getAdminFirebaseEntityId(getContext()).isEmpty()) {
                        AppConstants.searchAndInitiateChat(
                                getActivity(),
                                AppUtil.getAdminFirebaseEmail(getContext()),
                                AppUtil.getAdminFirebaseEntityId(getContext()),
                                true,
                                null,
                                false
                        );
                    }
                } else {
                    // When the SDK is not logged in, the login state is rechecked and the user is
                    // told; no chat opens on this tap.
                    AppConstants.checkChatSdkLoginStatus(getContext());
                    ToastHelper.show(getContext(), getString(R.string.you_are_not_properly_logged_in));
                }
            }
        });

        homeVisitCv.setOnClickListener(v -> {
            // Each overview card opens the same offer list, told apart by its boolean flag extra,
            // and carries the matching overview model as OVERVIEW_MODEL.
            if (homeVisitOverviewModel != null) {
                startActivity(new Intent(getContext(), OfferListActivity.class)
                        .putExtra("IS_HOME", true)
                        .putExtra("OVERVIEW_MODEL", homeVisitOverviewModel));
            }
        });

        labCv.setOnClickListener(v -> {
            if (labOverviewModel != null) {
                startActivity(new Intent(getContext(), OfferListActivity.class)
                        .putExtra("IS_LAB", true)
                        .putExtra("OVERVIEW_MODEL", labOverviewModel));
            }
        });

        drugsCv.setOnClickListener(v -> {
            if (drugOverviewModel != null) {
                startActivity(new Intent(getContext(), OfferListActivity.class)
                        .putExtra("IS_DRUG", true)
                        .putExtra("OVERVIEW_MODEL", drugOverviewModel));
            }
        });

        moreArticlesBtn.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), ArticleListActivity.class));
        });

        moreOffersBtn.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), OfferListActivity.class));
        });

        morePromotionsBtn.setOnClickListener(v -> {
            // The field is always the ArrayList created at declaration and is only cleared and
            // refilled, so the Serializable cast holds; with no promotions loaded yet the tap does
            // nothing.
            if (promotionData.size() > 0) {
                startActivity(new Intent(getContext(), PromotionListActivity.class)
                        .putExtra("PROMOTION_DATA", (Serializable) promotionData));
            }
        });
    }

    /**
     * Returns false after showing a toast and opening patient signup when no patient model is
     * stored, so callers start their flow only on true.
     */
    private boolean checkIfProfileExists() {
        if (AppUtil.getPatientModelObject(getContext()) == null) {
            ToastHelper.show(getContext(), getString(R.string.you_need_to_add_a_patient_profile_to_get_started_it_just_takes_you_30_seconds));
            startActivity(new Intent(getContext(), PatientSignupFinalActivity.class));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Rebuilds the indicator row from scratch: one dot per adapter item, all grey, then the dot at
     * position in the accent colour. For example, with 4 highlights and position 2, four grey dots
     * are added and the third turns accent.
     */
    private void addHighlightDot(int position) {
        TextView[] dots = new TextView[highlightAdapter.getItemCount()];
        highlightDotLinearLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(getContext());
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            // setTextSize with one argument uses sp units, so each dot is 35 sp of a dot glyph
            // parsed from HTML.
            dots[i].setTextColor(getResources().getColor(R.color.greyCard));

            highlightDotLinearLayout.addView(dots[i]);
        }

        // With an empty adapter no dots are made and no index is touched.
        if (dots.length > 0) {
            dots[position].setTextColor(getResources().getColor(R.color.colorAccent));
        }
    }

    /**
     * Same scheme as addHighlightDot, applied to the advertisement adapter and its dot row.
     */
    private void addAdvertisementDot(int position) {
        TextView[] dots = new TextView[adAdapter.getItemCount()];
        advertisementDotLinearLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(getContext());
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(getResources().getColor(R.color.greyCard));

            advertisementDotLinearLayout.addView(dots[i]);
        }

        if (dots.length > 0) {
            dots[position].setTextColor(getResources().getColor(R.color.colorAccent));
        }
    }

    /**
     * Shows the refresh spinner before the request. getHomeResponse on success or error, or
     * apiErrorResponse on no connection, hides it again when an event with the same caller tag
     * arrives.
     */
    private void callApi() {
        swipeRefreshLayout.setRefreshing(true);

        // The caller string tags the request; the subscribers below compare against it to pick out
        // their own responses from the shared bus.
        apiMethods.getHome(
                "get_home_data_home_fragment",
                AppConstants.getAuthToken(),
                AppConstants.getPatientId(),
                AppUtil.getAppLocaleForApi(getContext())
        );
    }

    /**
     * Because of generic erasure, EventBus delivers every Event.ObjectEvent to both ObjectEvent
     * subscribers in this class whatever its payload. The caller check is what makes reading the
     * object as HomeModel valid here.
     */
    @Subscribe
    public void getHomeResponse(Event.ObjectEvent<HomeModel> event) {
        if (event.getCaller().equalsIgnoreCase("get_home_data_home_fragment")) {
            swipeRefreshLayout.setRefreshing(false);
            HomeModel response = event.getObject();

            if (response.getStatus().equalsIgnoreCase("success")) {
                // When this is null the consultation strip keeps its current visibility and items;
                // only a non-null value can show, refill or hide it.
                RequestsAndSessionsModel requestsAndSessions = response.getHomeDetailsModel().getRequestAndSessions();

                if (requestsAndSessions != null) {
                    // Entries are added in a fixed order: active sessions, then confirmed
                    // bookings, then pending requests. Only bookings carry a date; the other two
                    // pass an empty string.
                    List<ConsultationStatusModel> statusList = new ArrayList<>();

                    if (requestsAndSessions.getConsultationSessions().size() > 0) {
                        for (ConsultationSessionResultModel session : requestsAndSessions.getConsultationSessions()) {
                            statusList.add(new ConsultationStatusModel(
                                    ConsultationStatusModel.ConsultationStatus.ActiveSession,
                                    "",
                                    session.getId().toString(),
                                    session.getDoctor(),
                                    session.getPatient()
                            ));
                        }
                    }

                    if (requestsAndSessions.getConsultationBookings().size() > 0) {
                        for (ConsultationBookingResultModel booking : requestsAndSessions.getConsultationBookings()) {
                            statusList.add(new ConsultationStatusModel(
                                    ConsultationStatusModel.ConsultationStatus.BookingConfirmed,
                                    booking.getBookingDate(),
                                    booking.getId().toString(),
                                    booking.getDoctor(),
                                    booking.getPatient()
                            ));
                        }
                    }

                    if (requestsAndSessions.getConsultationRequests().size() > 0) {
                        for (ConsultationRequestResultModel request : requestsAndSessions.getConsultationRequests()) {
                            statusList.add(new ConsultationStatusModel(
                                    ConsultationStatusModel.ConsultationStatus.Requested,
                                    "",
                                    request.getId().toString(),
                                    request.getDoctor(),
                                    request.getPatient()
                            ));
                        }
                    }

                    // For example, 1 session, 0 bookings and 2 requests give three cards. All
                    // three lists empty hide the strip and leave the adapter's old items in place.
                    if (statusList.size() > 0) {
                        consultationStatusRecyclerView.setVisibility(View.VISIBLE);
                        recyclerConsultationStatusAdapter.replaceList(statusList);
                    } else {
                        consultationStatusRecyclerView.setVisibility(View.GONE);
                    }
                }

                // Each section is replaced only when its new list is non-empty, so an empty list
                // in a later response leaves the previous items on screen.
                List<HomeOfferModel> homeOffers = response.getHomeDetailsModel().getOfferResults();
                if (homeOffers.size() > 0) {
                    if (offerAdapter != null) {
                        offerAdapter.replaceList(homeOffers);
                    }
                }

                List<HomePromotionResultModel> homePromotions = response.getHomeDetailsModel().getPromotionResults();
                // For example, 5 promotions put all 5 into promotionData for the "more" screen,
                // while the adapter gets only the first 3 through subList.
                if (homePromotions.size() > 0) {
                    promotionData.clear();
                    promotionData.addAll(homePromotions);
                    if (promotionAdapter != null) {
                        if (homePromotions.size() > 3) {
                            promotionAdapter.replaceList(homePromotions.subList(0, 3));
                        } else {
                            promotionAdapter.replaceList(homePromotions);
                        }
                    }
                }

                List<HomeHighlightAndAdResultModel> highlights = response.getHomeDetailsModel().getHighlights();
                if (highlights.size() > 0) {
                    if (highlightAdapter != null) {
                        highlightAdapter.replaceList(highlights);
                    }
                }

                List<HomeHighlightAndAdResultModel> ads = response.getHomeDetailsModel().getAdResults();
                if (ads.size() > 0) {
                    if (adAdapter != null) {
                        adAdapter.replaceList(ads);
                    }
                }

                List<DoctorModel> doctors = response.getHomeDetailsModel().getDoctorResults();
                if (doctors.size() > 0) {
                    teleConsultationAdapter.replaceList(doctors);
                }

                List<ArticleModel> articles = response.getHomeDetailsModel().getArticleModels();
                if (articles.size() > 0) {
                    if (articleAdapter != null) {
                        articleAdapter.replaceList(articles);
                    }
                }

                // These are assigned without an emptiness check, unlike the lists above, so a
                // response without an overview disables the matching card again.
                labOverviewModel = response.getHomeDetailsModel().getLabOverviewModel();
                homeVisitOverviewModel = response.getHomeDetailsModel().getHomeOverviewModel();
                drugOverviewModel = response.getHomeDetailsModel().getDrugOverviewModel();
            } else if (response.getStatus().equalsIgnoreCase("error")) {
                // Every error message is shown. Two exact texts also trigger actions: the
                // expired-token text is matched case-sensitively and the update text ignoring
                // case.
                ToastHelper.show(getContext(), response.getMessage());

                if (response.getMessage().equals("Auth token is invalid or expired.")) {
                    if (getActivity() != null) {
                        // The logout dialog is shown only when the host activity is the patient
                        // tab activity; in any other host only the toast appears.
                        if (getActivity() instanceof PatientTabActivity)
                            ((PatientTabActivity) getActivity()).showPatientLogoutDialog(getContext());
                    }
                } else if (response.getMessage().equalsIgnoreCase("Please update your app to the latest release")) {
                    AppUtil.showUpdateDialog(getContext());
                }
            }
        }
    }

    /**
     * Handles article-list events tagged with the articles caller and replaces the article adapter
     * only when the list is non-empty, the same rule getHomeResponse uses for articles.
     */
    @Subscribe
    public void getArticleResponse(Event.ObjectEvent<List<ArticleModel>> event) {
        if (event.getCaller().equalsIgnoreCase("get_articles_home_fragment")) {
            List<ArticleModel> response = event.getObject();

            Log.d(TAG, "size-> " + response.size());

            if (response != null) {
                if (response.size() > 0) {
                    if (articleAdapter != null) {
                        articleAdapter.replaceList(response);
                    }
                }
            }
        }
    }

    /**
     * A no-connection result for the home request only stops the spinner; the screen keeps
     * whatever it last showed.
     */
    @Subscribe
    public void apiErrorResponse(Event.NoConnectionEvent event) {
        if (event.getCaller().equalsIgnoreCase("get_home_data_home_fragment")) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Advances the highlight pager by one page with animation, or jumps back to the first page
     * without animation after the last one. For example, with 4 items, page 1 goes to 2 and page 3
     * goes to 0.
     */
    private Runnable slideRunnableForHighlight = new Runnable() {
        @Override
        public void run() {
            if (highlightsViewpager.getCurrentItem() == highlightAdapter.getItemCount() - 1) {
                highlightsViewpager.setCurrentItem(0, false);
            } else {
                highlightsViewpager.setCurrentItem(highlightsViewpager.getCurrentItem() + 1, true);
            }
        }
    };

    /**
     * Same wrap-around rule as the highlight runnable, driven by the advertisement adapter's item
     * count.
     */
    private Runnable slideRunnableForAdvertisement = new Runnable() {
        @Override
        public void run() {
            if (advertisementViewPager.getCurrentItem() == adAdapter.getItemCount() - 1) {
                advertisementViewPager.setCurrentItem(0, false);
            } else {
                advertisementViewPager.setCurrentItem(advertisementViewPager.getCurrentItem() + 1, true);
            }
        }
    };

    /**
     * Listens on the activity for the chat action broadcast and reloads home data for
     * consultation-related messages.
     */
    private void registerReceiver() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String body = intent.getStringExtra("message");
                String consultationServiceType = intent.getStringExtra("consultation_service_type");

                // When both extras are present, only a basic-consultation service type triggers a
                // reload. For example, "message" set with any other service type is ignored.
                if (body != null && consultationServiceType != null) {
                    if (consultationServiceType.equalsIgnoreCase("basic-consultation")) {
                        HomeFragment.this.callApi();
                    }
                } else {
                    // When either extra is missing, a reload happens only if the message equals,
                    // ignoring case, one of the two expiry texts; a null message does nothing.
                    if (body != null &&
                            (body.equalsIgnoreCase("Consultation has expired") ||
                             body.equalsIgnoreCase("Request has expired"))
                    ) {
                        HomeFragment.this.callApi();
                    }
                }
            }
        };

        // Registered on the activity rather than the fragment, so onStop must unregister it from
        // that same activity.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("com.zalvelin.patient.chat_action_broadcast"));
    }
}
