/*
 * Handles a received push Intent by reading its extras: chat, friend-request, consultation and
 * call fields. It picks a launch activity, then branches on the service type and the exact message
 * text. Depending on the branch it shows notifications, starts or stops an incoming-call
 * foreground service, opens the call screen, or sends broadcasts limited to this app's package.
 * For chat pushes it either shows the notification at once or, while the app and chat activity are
 * in the foreground, registers on the default EventBus, posts the thread ID and shows it only when
 * the chat activity replies. The instance fields carry the latest push's data to that later reply,
 * and each onReceive overwrites them.
 */
package co.weldania.core.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import co.weldania.core.interfaces.BroadcastHandler;
import co.weldania.core.session.ChatSDK;
import co.weldania.core.utils.AppBackgroundMonitor;

import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.apiandmodels.utils.notification.IncomingCallNotificationService;
import com.zalvelin.apiandmodels.utils.notification.NotificationManagerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseBroadcastHandler implements BroadcastHandler {
    public static final String TAG = BaseBroadcastHandler.class.getSimpleName();
    /**
     * Default EventBus, used both to post events to other screens and to register this handler for
     * the chat activity's reply.
     */
    private EventBus eventBus = EventBus.getDefault();

    /**
     * Saved by onReceive so the helper methods, and the EventBus reply that arrives later, can use
     * them; a newer push replaces them.
     */
    private Context context;
    private Intent appIntent;
    private String body;
    private String userEntityID;
    private String threadEntityID;
    private String title;

    public BaseBroadcastHandler() {
        this.appIntent = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        // Each key read below yields null when absent, and most null values are passed on as is.
        Bundle bundle = intent.getExtras();

        threadEntityID = bundle.getString("chat_sdk_thread_entity_id");
        userEntityID = bundle.getString("chat_sdk_user_entity_id");
        title = bundle.getString("chat_sdk_push_title");
        body = bundle.getString("chat_sdk_push_body");

        // Reset so that an activity chosen for an earlier push is not reused if the class lookup
        // below fails.
        this.appIntent = null;

        // An authenticated session outside background push test mode opens the main tab screen,
        // and the other cases open the splash screen. A failed class lookup leaves appIntent null,
        // which skips the chat block at the end.
        if (ChatSDK.auth() != null && ChatSDK.auth().isAuthenticatedThisSession() && !ChatSDK.config().backgroundPushTestModeEnabled) {
            if (ChatSDK.auth() != null && ChatSDK.auth().isAuthenticatedThisSession()) {
                try {
                    appIntent = new Intent(context, Class.forName("com.zalvelin.patient.activity.PatientTabActivity"));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    appIntent = new Intent(context, Class.forName("com.zalvelin.patient.activity.SplashActivity"));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                appIntent = new Intent(context, Class.forName("com.zalvelin.patient.activity.SplashActivity"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }


        //chat action
        String request_id = bundle.getString("request_id");
        // Consultation fields; they are only forwarded in the consultation broadcast further down.
        String message = bundle.getString("message");
        String consultation_id = bundle.getString("consultation_id");
        String consultation_service_type = bundle.getString("consultation_service_type");
        String patient_id = bundle.getString("patient_id");
        String patient_name = bundle.getString("patient_name");
        String doctor_id = bundle.getString("doctor_id");
        String doctor_title = bundle.getString("doctor_title");
        String doctor_name = bundle.getString("doctor_name");
        String expiry_date = bundle.getString("expiry_date");

        //phone-video consult type
        bundle.getString("room_id");
        // Room name and token go into the phone-video broadcast; call_initiation, call_id and
        // expiry_time drive the incoming-call path.
        String room_name = bundle.getString("room_name");
        String patient_access_token = bundle.getString("patient_access_token");

        String callType = bundle.getString("call_initiation");
        String callId = bundle.getString("call_id");
        String expiryTime = bundle.getString("expiry_time");


        Log.e(TAG, "push-> " + message + " " + consultation_service_type);

        // Friend pushes need a non-empty message and request ID and are matched on exact message
        // text, ignoring case.
        if(message != null && !message.isEmpty() && request_id != null && !request_id.isEmpty()){

            if(message.equalsIgnoreCase("You received a connection request") ||
                    message.equalsIgnoreCase("Your request was confirmed") ||
                    message.equalsIgnoreCase("You have been unfriended")){

                Log.e(TAG, "friend push inside-> " + message + " " + request_id);

                // A connection request uses its own notification style, while confirmation and
                // unfriending reuse the message-with-doctor-name notification; both are built from
                // the original intent.
                if(message.equalsIgnoreCase("You received a connection request")){
                    NotificationManagerHelper.friendActionNotification(context,intent);
                }else{
                    NotificationManagerHelper.notificationWithMessageAndDoctorName(context,intent);
                }
            }
        }

        // These checks are independent of the friend branch above, so one push can pass through
        // both.
        if(consultation_service_type != null && message != null){
            if(consultation_service_type.equalsIgnoreCase("phone-video")){
                if(message.equalsIgnoreCase("Call to patient is initiated")){

                    // A call is only announced while its ISO expiry_time is still in the future.
                    // For example, an expiry one minute ago gives milliseconds below the current
                    // time, and the push is dropped without any notification.
                    if(expiryTime != null && !expiryTime.isEmpty()){

                        long milliseconds = AppUtil.getFormattedISODateFromString(expiryTime).getTime();

                        if (milliseconds > System.currentTimeMillis()) {

                            // From Android 10 (API 29) background apps are restricted from
                            // starting activities, so only a visible app opens the call screen
                            // directly; a hidden app gets a foreground service notification
                            // instead. Below API 29 the screen always opens.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                if (AppUtil.isAppVisible()) {
                                    // app is in foreground, open the call screen
                                    Log.d("IncomingCallNot", "onReceive: App visible");
                                    loadCallIntent(callType, callId, doctor_name);
                                } else {
                                    // app is closed, display the notification
                                    Log.d("IncomingCallNot", "onReceive: App not visible");
                                    Intent serviceIntent = new Intent(context, IncomingCallNotificationService.class);
                                    serviceIntent.setAction("z_waka_doctor_app_incoming_call");

                                    // The ID is the current time cast to int, which drops the high
                                    // bits, so it differs between calls but may be negative.
                                    serviceIntent.putExtra("z_waka_doctor_app_call_notification_id", (int) System.currentTimeMillis()); //Any number
                                    serviceIntent.putExtra("caller_info", doctor_name); // doctor name
                                    serviceIntent.putExtra("call_initiation", callType);
                                    serviceIntent.putExtra("call_id", callId);

                                    // A service started this way must call startForeground soon
                                    // after it starts.
                                    context.startForegroundService(serviceIntent);
                                }
                            } else {
                                loadCallIntent(callType, callId, doctor_name);
                            }
                        }
                    }
                }else if(message.equalsIgnoreCase("Call by doctor was cancelled")){
                    // Only the API 29+ path starts the notification service, so only there is a
                    // running service sent the cancel action; the broadcast below goes out on
                    // every API level.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                        Log.d("IncomingCallNot", "cancelled: "+ IncomingCallNotificationService.isServiceRunning);

                        if(IncomingCallNotificationService.isServiceRunning){
                            Log.d("IncomingCallNot", "inside cancelled");
                            //stop the incoming call service
                            Intent serviceIntent = new Intent(context, IncomingCallNotificationService.class);
                            serviceIntent.setAction("z_waka_doctor_app_cancel_call");
                            context.startService(serviceIntent);
                        }
                    }

                    //broadcast the call update, also to a call screen opened directly
                    fireCallLocalBroadcast(message, room_name, patient_access_token);

                } else{
                    // Any other phone-video message is forwarded unchanged for listeners to
                    // interpret.
                    fireCallLocalBroadcast(message, room_name, patient_access_token);
                }
            }
            else if(consultation_service_type.equalsIgnoreCase("basic-consultation")
                    || consultation_service_type.equalsIgnoreCase("home-visit")){

                // This check is separate from the booking chain below; all three notify with the
                // doctor-name style.
                if (message.equalsIgnoreCase("Consultation request was accepted")) {
                    NotificationManagerHelper.notificationWithMessageAndDoctorName(context,intent);
                }

                if(message.equalsIgnoreCase("Booking confirmed")){
                    // The helper gets the intent with the message extended by the formatted
                    // booking date, for example "Booking confirmed on " plus the date. The
                    // original text is then put back so later readers of the intent see the
                    // unmodified message.
                    intent.putExtra("message", message+" on "+ AppUtil.getFormattedDateFromISODate(bundle.getString("booking_date"), AppUtil.DAY_MONTH_YEAR_HOUR_MIN));
                    NotificationManagerHelper.notificationWithMessageAndDoctorName(context,intent);
                    intent.putExtra("message", message);
                }else if(message.equalsIgnoreCase("Booking is cancelled")){
                    NotificationManagerHelper.notificationWithMessageAndDoctorName(context,intent);
                }

                //fire a broadcast
               Intent actionsIntent = new Intent("com.zalvelin.patient.chat_action_broadcast");
               // Every basic or home-visit push is rebroadcast with its consultation fields,
               // whatever its message; setPackage limits delivery to this app.
               Bundle chatBundle = new Bundle();
               chatBundle.putString("message", message);
               chatBundle.putString("consultation_id", consultation_id);
               chatBundle.putString("consultation_service_type", consultation_service_type);
               chatBundle.putString("patient_id", patient_id);
               chatBundle.putString("patient_name", patient_name);
               chatBundle.putString("doctor_id", doctor_id);
               chatBundle.putString("doctor_title", doctor_title);
               chatBundle.putString("doctor_name", doctor_name);
               chatBundle.putString("expiry_date", expiry_date);

               actionsIntent.putExtras(chatBundle);
               actionsIntent.setPackage(context.getPackageName());
               context.sendBroadcast(actionsIntent);
            }
        }

        // The thread ID is also set as the action, so intents for different threads differ under
        // Intent.filterEquals, which ignores extras.
        if(appIntent != null) {
            appIntent.putExtra("thread-entity-id", threadEntityID);
            appIntent.setAction(threadEntityID);
            appIntent.putExtra("action", "chat_push");
            // NEW_TASK is required because a receiver context is not an activity; CLEAR_TOP reuses
            // an instance already in the stack.
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);


            // A full chat push needs both the user and the thread ID.
            if (userEntityID != null && threadEntityID != null) {

                // While the app and chat activity are in the foreground, the chat activity
                // decides. This handler registers once, posts the thread ID, and shows the
                // notification only if a reply arrives. Otherwise the notification shows at once.
                if (!AppBackgroundMonitor.shared().inBackground() && !AppBackgroundMonitor.shared().isChatActivityBackground()) {
                    //wait for the chat activity to answer whether the notification should be shown
                    if (!eventBus.isRegistered(this)) {
                        eventBus.register(this);
                    }

                    eventBus.post(new Event.StringEvent("message_notification_base_broadcast_handler", threadEntityID));

                } else {
                    showOrHideNotification();
                }

            }else if(threadEntityID != null && body != null &&  body.toLowerCase().contains("sent a consultation request")){
                // A consultation request without a user ID only increments the thread's stored
                // count and asks for a badge refresh; no notification is shown.
                AppUtil.putChatNotificationCount(context, threadEntityID);
                eventBus.post(new Event.StringEvent("show_badge_view_base_broadcast_handler", ""));
            }
        }
    }

    /**
     * Shows the chat notification, increments the thread's stored count and posts a badge refresh.
     * It does nothing unless every saved field from the latest push is non-null.
     */
    private void showOrHideNotification() {
        if (context != null && appIntent != null && userEntityID != null && title != null && body != null && threadEntityID != null) {

            ChatSDK.ui().notificationDisplayHandler().createMessageNotification(context, appIntent, userEntityID, title, body);

            AppUtil.putChatNotificationCount(context, threadEntityID);
            eventBus.post(new Event.StringEvent("show_badge_view_base_broadcast_handler", ""));
        }
    }

    /**
     * EventBus delivers every StringEvent posted while this handler is registered, including its
     * own posts, and only the chat activity's reply shows the notification. The handler stays
     * registered afterwards.
     */
    @Subscribe
    public void getResponseFromChatActivity(Event.StringEvent event) {

        if (event.getCaller().equalsIgnoreCase("show_notification_chat_activity")) {
            showOrHideNotification();
        }
    }

    /**
     * Opens the video call screen in a fresh task that is excluded from recents. The call ID is
     * passed under the consultation_id key and call_mode is fixed to received. If the activity
     * class is missing, nothing opens.
     */
    private void loadCallIntent(String callType, String callId, String caller_name){

        Intent callActivityIntent = null;
        try {
            callActivityIntent = new Intent(context, Class.forName("co.weldania.ui.twilio.activity.VideoActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if(callActivityIntent != null){
            callActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            callActivityIntent.putExtra("call_type", callType);
            callActivityIntent.putExtra("call_mode", "received");

            callActivityIntent.putExtra("consultation_id", callId);
            callActivityIntent.putExtra("caller_info", caller_name);

            context.startActivity(callActivityIntent);
        }
    }

    /**
     * Sends the call update, with its message, room name and access token, to receivers in this
     * app's package only.
     */
    private void fireCallLocalBroadcast(String message, String room_name, String patient_access_token){
        //fire a broadcast
        Intent actionsIntent = new Intent("com.zalvelin.patient.chat_action_phone_video_broadcast");
        Bundle chatBundle = new Bundle();
        chatBundle.putString("message", message);
        chatBundle.putString("room_name", room_name);
        chatBundle.putString("patient_access_token", patient_access_token);

        actionsIntent.putExtras(chatBundle);
        actionsIntent.setPackage(context.getPackageName());
        context.sendBroadcast(actionsIntent);
    }
}
