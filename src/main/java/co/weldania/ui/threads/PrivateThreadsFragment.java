/*
 * Shows the signed-in patient's one-to-one chat threads, leaving out any thread with the admin
 * user, and pairs them with doctor data fetched from a request-and-session API. onCreateView sets
 * up the adapter and chat-event subscriptions only when a stored patient profile exists and its
 * chat email matches the current chat user; otherwise no adapter exists and the reload paths do
 * nothing. onResume starts the API call and registers a broadcast receiver that can start it
 * again. Results arrive on EventBus, which is registered only between onStart and onStop, and
 * rebuild the list. Chat events instead rebuild it from the cached doctor list after a short
 * delay.
 */
package co.weldania.ui.threads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.weldania.core.dao.Thread;
import co.weldania.core.events.EventType;
import co.weldania.core.events.NetworkEvent;
import co.weldania.core.interfaces.ThreadType;
import co.weldania.core.session.ChatSDK;
import co.weldania.ui.R;
import co.weldania.ui.main.BaseFragment;
import co.weldania.ui.utils.ToastHelper;

import com.zalvelin.apiandmodels.model.DoctorModel;
import com.zalvelin.apiandmodels.model.DoctorSessionRequestModel;
import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;

import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PrivateThreadsFragment extends BaseFragment {

    private static final String TAG = PrivateThreadsFragment.class.getSimpleName();
    /**
     * Caller tag sent with the API request and checked in both EventBus handlers, so responses for
     * other callers are ignored.
     */
    private static final String PATIENT_REQUEST_AND_SESSION = "private_threads_patient_request_and_session";
    protected RecyclerView listThreads;
    protected ThreadsListAdapter adapter;
    protected String filter;
    private TextView noThreadsTv;
    private TextView loadingTv;
    private RelativeLayout noProfileRelativeLayout;
    private Button addProfileBtn;
    private PatientModel patientModel;
    private ApiMethods apiMethods;
    // Non-null while a request-and-session API call is in flight
    private String preventApiCalling = null;
    /**
     * Doctor list from the last successful API response. Both refresh paths pass it to the
     * adapter; it stays empty until the first success.
     */
    private List <DoctorModel> doctorList = new ArrayList <>();
    private EventBus eventBus = EventBus.getDefault();
    private BroadcastReceiver broadcastReceiver;
    /**
     * The handler and runnable are created together on the first chat event and then reused for
     * the rest of the fragment's life.
     */
    private Handler handler;
    private Runnable progressRunnable;
    public PrivateThreadsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        patientModel = AppUtil.getPatientModelObject(getContext());
        apiMethods = new ApiMethods(getContext());
        View mainView = inflater.inflate(R.layout.activity_threads, container, false);
        loadingTv = mainView.findViewById(R.id.loading_tv);
        noProfileRelativeLayout = mainView.findViewById(R.id.private_threads_no_profile_relative_layout);
        addProfileBtn = mainView.findViewById(R.id.private_threads_add_profile_btn);
        listThreads = mainView.findViewById(R.id.list_threads);
        noThreadsTv = mainView.findViewById(R.id.no_threads_tv);
        if(null!=patientModel){
            // The profile and the chat session must belong to the same account. If they differ,
            // nothing is subscribed and initViews is skipped, so adapter stays null.
            if(ChatSDK.currentUser()!=null && ChatSDK.currentUser().getEmail().equalsIgnoreCase(patientModel.getFirebaseEmail())){
                disposableList.add(ChatSDK.events().sourceOnMain()
                        .filter(mainEventFilter())
                        .subscribe(networkEvent -> {
                            // Events that arrive while the tab is hidden are dropped rather than
                            // queued.
                            if (tabIsVisible) {
                                Log.e(TAG, "called in -> tabIsVisible event-> " + networkEvent.type.toString());
                                reloadDataForEvent();
                                // The loading text stays up until the delayed refresh runs or
                                // onPause cancels it.
                                showLoadingTv();
                            }
                        }));

                disposableList.add(ChatSDK.events().sourceOnMain()
                        .filter(NetworkEvent.filterType(EventType.TypingStateChanged))
                        .subscribe(networkEvent -> {
                            if (tabIsVisible) {
                                adapter.setTyping(networkEvent.thread, networkEvent.text);
                                adapter.notifyDataSetChanged();
                            }
                        }));

                disposableList.add(ChatSDK.events().sourceOnMain()
                        .filter(NetworkEvent.filterType(EventType.OnlineStateChanged))
                        .subscribe(networkEvent -> {
                            if (tabIsVisible) {
                                Log.e(TAG, "called in frag name-> " + networkEvent.thread.otherUser().getName() + " " + networkEvent.online);
                                adapter.setOnline(networkEvent.thread, networkEvent.online);
                                adapter.notifyDataSetChanged();
                            }
                        }));
                Log.e("TAB_STATE", "private threads on createview isTabVisible: " + tabIsVisible + " " + this.hashCode());
                initViews();
            }
        }else {
            // No stored patient profile, so the list is swapped for the add-profile prompt.
            listThreads.setVisibility(View.GONE);
            noProfileRelativeLayout.setVisibility(View.VISIBLE);
        }
        Intent intent = null;
        try {
            // The signup screen is looked up by class name at runtime. If that class is not on the
            // classpath, intent stays null and the button gets no click listener.
            intent = new Intent(getContext(), Class.forName("com.zalvelin.patient.activity.PatientSignupFinalActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if(null!=intent) {
            Intent finalIntent = intent;
            addProfileBtn.setOnClickListener((view)->{
                startActivity(finalIntent);
            });
        }
        return mainView;
    }

    private void showLoadingTv() {
        if (null != loadingTv && loadingTv.getVisibility() == View.GONE) {
            loadingTv.setVisibility(View.VISIBLE);
        }
    }
    private void hideLoadingTv() {
        if (null != loadingTv && loadingTv.getVisibility() == View.VISIBLE) {
            loadingTv.setVisibility(View.GONE);
        }
    }
    /**
     * A size of 0 shows the empty-list text, and any other size hides it. Visibility is only
     * changed when it differs from the target state.
     */
    private void showOrHideEmptyThreadTv(int size) {
        if (null != noThreadsTv) {
            if(size== 0){
                if(noThreadsTv.getVisibility()==View.GONE) {
                    noThreadsTv.setVisibility(View.VISIBLE);
                }
            }else {
                if(noThreadsTv.getVisibility()==View.VISIBLE) {
                    noThreadsTv.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initViews () {
        adapter = new ThreadsListAdapter(getActivity());
        listThreads.setLayoutManager(new LinearLayoutManager(getActivity()));
        listThreads.setAdapter(adapter);
        listThreads.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // A tapped thread opens the chat screen for that thread's entity ID.
        adapter.onClickObservable().subscribe(thread -> {
            ChatSDK.ui().startChatActivityForID(getContext(), thread.getEntityID());

        });
    }

    private Predicate<NetworkEvent> mainEventFilter() {
            return NetworkEvent.filterPrivateThreadsUpdated();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "called in -> onResume hash-> " + this.hashCode());
        reloadData();
        registerReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the in-flight marker lets the reload in the next onResume call the API again,
        // even if the earlier response never arrived.
        preventApiCalling = null;
        if(null!=broadcastReceiver){
            // Android throws IllegalArgumentException when unregistering a receiver that is not
            // registered, which is why this is wrapped in try. broadcastReceiver is set to null
            // only after a successful unregister.
            try {
                getActivity().unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // progressRunnable and handler are assigned together, so handler is non-null here. The
        // handler is kept, so events after onResume take the 1500 ms path. The cancelled refresh
        // would have hidden the loading text; onResume reloads the list.
        if (null != progressRunnable) {
            handler.removeCallbacks(progressRunnable);
            hideLoadingTv();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        preventApiCalling = null;
        if (null != progressRunnable) {
            handler.removeCallbacks(progressRunnable);
        }
    }

    @Override
    public void clearData () {
        // The adapter is null when initViews never ran, meaning no profile or a mismatched chat
        // user.
        if(adapter!=null) {
            adapter.clearData();
        }
    }

    @Override
    public void reloadData () {
        if(adapter!=null) {
            // Same account check as in onCreateView, made again here because the chat user can
            // change after the view was created.
            if(null!=patientModel && (ChatSDK.currentUser()!=null && ChatSDK.currentUser().getEmail().equalsIgnoreCase(patientModel.getFirebaseEmail()))){

                callPatientRequestAndSessionApi();
            }
        }
    }

    // Debounces thread list refreshes triggered by chat events
    private void reloadDataForEvent () {
        if(adapter!=null) {
            if(null!=patientModel && (ChatSDK.currentUser()!=null)){
                // On the first event the refresh runs 1000 ms later. Each later event cancels any
                // pending run and reposts it at 1500 ms. For example, events at 0 ms and 400 ms
                // give one refresh at 1900 ms, and a third at 1000 ms pushes it to 2500 ms.
                if(null == handler) {
                    handler = new Handler();
                    progressRunnable = () -> {
                        hideLoadingTv();
                        // The adapter is cleared before refilling, so the refresh replaces the
                        // rows rather than appending to them.
                        adapter.clearData();
                        List<Thread> threadList = getThreadWithoutAdmin();
                        // Uses the doctor list cached from the last API success; no network call
                        // is made on this path.
                        adapter.updateThreadsForPatient(threadList, doctorList);
                        showOrHideEmptyThreadTv (threadList.size());
                    };
                    handler.postDelayed(progressRunnable, 1000);
                }else {
                    handler.removeCallbacks(progressRunnable);
                    handler.postDelayed(progressRunnable, 1500);
                }
            }
        }
    }

    private List<Thread> getThreadWithoutAdmin() {
        List <Thread> threads = ChatSDK.thread().getThreads(ThreadType.Private1to1);
        List <Thread> threadList = new ArrayList <>();
        for(Thread thread: threads){
            // Threads without an other user are skipped, as are threads whose other user's entity
            // ID equals the stored admin ID.
            if(null!=thread.otherUser()) {
                if (!thread.otherUser().getEntityID().equals(AppUtil.getAdminFirebaseEntityId(getContext()))) {
                    threadList.add(thread);
                }
            }
        }
        return threadList;
    }

    private void registerReceiver () {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra("message");
                String consultationServiceType = intent.getStringExtra("consultation_service_type");
                // When a service type is present, only basic-consultation and home-visit reload;
                // any other type does nothing, and the expiry check below is not reached. The
                // expiry messages only trigger a reload when the service type is absent.
                if (null != message && null!=consultationServiceType) {
                    if(consultationServiceType.equalsIgnoreCase("basic-consultation") ||
                      consultationServiceType.equalsIgnoreCase("home-visit")
                    ){
                        reloadData();
                    }
                }else if(null!=message && (message.equalsIgnoreCase("Consultation has expired") || message.equalsIgnoreCase("Request has expired"))){
                    reloadData();
                }

            }
        };
        // Registered on the hosting activity, so onPause must unregister it from the same
        // activity.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("com.zalvelin.patient.chat_action_broadcast"));
    }



    private List<Thread> getThreads() {
        return ChatSDK.thread().getThreads(ThreadType.Private);
    }

    private void callPatientRequestAndSessionApi () {
        // Only one request is allowed at a time. Any non-null value marks it in flight, and the
        // marker is cleared by either EventBus handler or by onPause and onDestroy.
        if(null==preventApiCalling && ChatSDK.currentUser()!=null) {
            preventApiCalling = "something";
            apiMethods.getRequestAndSessions(PATIENT_REQUEST_AND_SESSION, AppUtil.getAuthToken(getContext()), ChatSDK.currentUser().getEmail());
        }
    }
    @Subscribe
    public void getPatientRequestAndSession(Event.ObjectEvent <DoctorSessionRequestModel> event){
        if (event.getCaller().equalsIgnoreCase(PATIENT_REQUEST_AND_SESSION)) {
            DoctorSessionRequestModel doctorSessionRequestModel = event.getObject();
            // On success the adapter is rebuilt; on failure the server's message is shown as a
            // toast and the list is left as it was.
            if(doctorSessionRequestModel.getStatus().equalsIgnoreCase("success")) {
                if (null != adapter) {
                    adapter.clearData();
                    doctorList.clear();
                    // The cached list is replaced by the response's list, which later event-driven
                    // refreshes then reuse.
                    doctorList = doctorSessionRequestModel.getDoctorList();
                    List<Thread> threadList = getThreadWithoutAdmin();
                    adapter.updateThreadsForPatient(threadList, doctorList);
                    // The empty text depends on the filtered thread count, not on the doctor
                    // count.
                    showOrHideEmptyThreadTv (threadList.size());
                }
            }else {
                ToastHelper.show(getContext(), doctorSessionRequestModel.getMessage());
            }
            // Cleared whether or not the response succeeded, so the next reload can request again.
            preventApiCalling = null;
        }
    }
    @Subscribe
    public void getErrorResponse(Event.NoConnectionEvent event) {
        // A connection failure for this caller only clears the in-flight marker, leaving the
        // current list and loading state untouched.
        if (event.getCaller().equalsIgnoreCase(PATIENT_REQUEST_AND_SESSION)) {
            preventApiCalling = null;
        }
    }

}
