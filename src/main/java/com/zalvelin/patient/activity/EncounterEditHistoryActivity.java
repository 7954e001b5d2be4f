/*
 * Shows the edit history of one encounter as a pull-to-refresh list. The encounter id comes from
 * the launching intent, and each load sends a history request tagged with a caller string. The
 * reply comes back as an EventBus event. Only events with that tag are handled: the adapter's list
 * is replaced, or cleared with a "no history" message shown, and the refresh spinner is stopped.
 * The list adapter also posts click events on the bus. Expanding an item scrolls it to the top,
 * and the options button opens a popup that can show the item's creation time.
 */
package com.zalvelin.patient.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.zalvelin.apiandmodels.model.TimelineElementsModel;
import com.zalvelin.apiandmodels.model.TimelineModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.R;
import com.zalvelin.patient.fragment.records.adapter.RecyclerMedicalRecordAdapter;
import com.zalvelin.patient.utils.AppConstants;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EncounterEditHistoryActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {


    private RecyclerView recyclerView;

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView noHistoryTv;

    /**
     * One scroller instance is reused for every expand click, with a new target position set
     * before each run.
     */
    private RecyclerView.SmoothScroller smoothScroller;

    private RecyclerMedicalRecordAdapter adapter;
    private LinearLayoutManager linearLayoutManager;

    private ApiMethods apiMethods;

    /**
     * Request replies and adapter clicks both reach this screen through the default bus, told
     * apart by event type and caller tag.
     */
    private EventBus eventBus = EventBus.getDefault();

    /**
     * Read once from the "ENCOUNTER_ID" extra, falling back to 0 when the extra is absent, and
     * sent with every history request, including refreshes.
     */
    private int encounterId;


    /*
     * Lifecycle events
     * */
    @Override
    protected void onResume() {
        super.onResume();
        // This screen stays subscribed from its first resume until it is destroyed, so a reply that
        // comes while it is paused is still delivered to it.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onResume, so the subscription ends only when the
        // screen is gone.
        eventBus.unregister(this);


    }

    /*SwipeRefreshLayout refresh*/
    @Override
    public void onRefresh() {
        // A pull gesture re-requests the same encounter, and the response and no-connection
        // handlers turn the spinner off again.
        getEncounterEditHistory();
    }


    /*
     * Activity override methods
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encounter_edit_history);
        apiMethods = new ApiMethods(this);

        initToolbar();

        initUi();

    }

    /*
     * Init methods
     * */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.encounter_history_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.encounter_edit_history));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    private void initUi() {

        recyclerView = findViewById(R.id.encounter_history_recycler_view);
        noHistoryTv = findViewById(R.id.encounter_history_no_history_tv);
        swipeRefreshLayout = findViewById(R.id.encounter_history_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        /*set recyclerView*/
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty list and is filled only when a successful reply calls
        // replaceList.
        adapter = new RecyclerMedicalRecordAdapter(this, new ArrayList<TimelineElementsModel>(), true);
        recyclerView.setAdapter(adapter);


        // SNAP_TO_START makes the target item line up with the top of the list instead of
        // scrolling only far enough to bring it into view.
        smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };


        encounterId = getIntent().getIntExtra("ENCOUNTER_ID", 0);

        // Calling setRefreshing directly does not fire onRefresh, so the spinner is shown here by
        // hand and the first load is started on the next line.
        swipeRefreshLayout.setRefreshing(true);

        getEncounterEditHistory();


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /*
     * Class methods
     * */
    private void showPopupMenu(View view, TimelineElementsModel timelineElementsModel) {


        PopupMenu menu = new PopupMenu(this, view);
        menu.getMenuInflater().inflate(R.menu.popup_medical_record, menu.getMenu());
        // The edit-history and privacy entries are hidden because they have no handler on this
        // screen.
        menu.getMenu().findItem(R.id.popup_edit_history).setVisible(false);
        menu.getMenu().findItem(R.id.popup_change_privacy).setVisible(false);

        menu.setOnMenuItemClickListener(menuItem -> {

            switch (menuItem.getItemId()) {


                case R.id.popup_timestamp:

                    // The item's createdAt value is formatted by AppUtil and shown in a long
                    // snackbar anchored to the refresh layout.
                    Snackbar.make(swipeRefreshLayout, AppUtil.getFormattedISODateTime(timelineElementsModel.getCreatedAt()), Snackbar.LENGTH_LONG).show();

                    break;



            }


            // Returns false for every item, including the timestamp entry it has just handled.
            return false;
        });

        menu.show();
    }


    /*
     * Event Bus methods
     * */
    @Subscribe
    public void adapterClickOption(Event.RecyclerOptionEvent<TimelineElementsModel> event) {
        // Position 0 is not scrolled. For position 3, the scroller targets 3 and snaps that row to
        // the top.
        if (event.getCaller().equals("adapter_expend_click")) {
            if (event.getPosition() != 0) {
                smoothScroller.setTargetPosition(event.getPosition());
                linearLayoutManager.startSmoothScroll(smoothScroller);
            }
        }

        if (event.getCaller().equals("adapter_options_click")) {

            showPopupMenu(event.getView(), event.getObject());
        }


    }

    private void getEncounterEditHistory() {
        // This caller string must match the tag checked in both reply handlers, or the replies are
        // ignored.
        apiMethods.getEncounterHistory("get_encounter_history_history_activity", AppConstants.getAuthToken(), AppConstants.getPatientId(), encounterId);
    }

    @Subscribe
    public void getEnounterHistoryResponse(Event.ObjectEvent<TimelineModel> event) {

        if (event.getCaller().equalsIgnoreCase("get_encounter_history_history_activity")) {

            TimelineModel timelineModel = event.getObject();

            // The spinner stops before the status is checked, so any matching reply ends the
            // refresh.
            swipeRefreshLayout.setRefreshing(false);

            if (timelineModel.getStatus().equalsIgnoreCase("success")) {

                // When the list is empty, the message is shown and rows left from an earlier load
                // are cleared.
                if (timelineModel.getTimelineElements().size() == 0) {

                    noHistoryTv.setVisibility(View.VISIBLE);

                    if (adapter != null) {
                        adapter.clear();
                    }


                } else {

                    noHistoryTv.setVisibility(View.GONE);
                    if (adapter != null) {
                        // The adapter receives a new ArrayList copied from the model's elements,
                        // not the model's own list.
                        adapter.replaceList(new ArrayList<>(timelineModel.getTimelineElements()));
                    }


                }


            } else if (timelineModel.getStatus().equals("error")) {

                // An "error" status is shown the same way as an empty history. Any other status
                // leaves the list and the message as they were.
                noHistoryTv.setVisibility(View.VISIBLE);

                adapter.clear();
            }

        }
    }

    @Subscribe
    public void apiError(Event.NoConnectionEvent event) {

        if (event.getCaller().equalsIgnoreCase("get_encounter_history_history_activity")) {

            // With no connection only the spinner stops, so the last loaded list stays on screen.
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
