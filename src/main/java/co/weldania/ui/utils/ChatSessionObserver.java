/*
 * Tracks a chat session's expiry against the host lifecycle and tells a handler when the session
 * has ended. The owner passes in the expiry timestamp and session id through setters, and a
 * readable expiry starts a countdown on the handler for the remaining milliseconds. On resume the
 * observer joins the default EventBus. If the message view is visible and the expiry has passed,
 * it asks the server for the session status when online, or ends the session at once when offline.
 * On pause it leaves the bus and stops the countdown.
 */
package co.weldania.ui.utils;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import co.weldania.ui.R;

import com.zalvelin.apiandmodels.model.SessionStatusModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.rest.NetworkUtil;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatSessionObserver implements LifecycleObserver {

    /**
     * Registration is paired: it is added on each resume and removed on each pause, so status
     * replies posted while paused reach no method here.
     */
    private EventBus eventBus = EventBus.getDefault();
    private String sessionExpiryDate;
    private static final String TAG = ChatSessionObserver.class.getSimpleName();
    /**
     * Shared by formatting the current time and parsing the expiry, so both values pass through
     * the same pattern.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    private ChatSessionActionHandler chatSessionActionHandler;
    private Context context;
    private ApiMethods apiMethods;
    private String consultationSessionId;

    public ChatSessionObserver(ChatSessionActionHandler chatSessionActionHandler, Context context){
        this.chatSessionActionHandler = chatSessionActionHandler;
        this.context = context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(){
        // The resume path calls the server through this, so it relies on ON_CREATE having been
        // delivered first.
        apiMethods = new ApiMethods(context);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityBackground(){
        Log.e(TAG, "on stop");
        eventBus.unregister(this);
        chatSessionActionHandler.stopCountDown();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityForeground(){
        eventBus.register(this);
        // Until an expiry is set, or while the message view is hidden, resume only registers on
        // the bus.
        if(sessionExpiryDate != null && chatSessionActionHandler.getMessageViewVisibility()) {
            Log.e(TAG, "on start");
            Calendar calendar = Calendar.getInstance();
            Date currentDate = getDateFromString(sdf.format(calendar.getTime()));
            Date expiryDate = getDateFromString(sessionExpiryDate);

            // Both dates go through the same format, so the comparison is at millisecond precision
            // in the same time base. An expiry that cannot be read is not checked, as in startCountDown.
            if (expiryDate != null && currentDate.getTime() >= expiryDate.getTime()) {
                Log.e(TAG, "Session expired");
                if (NetworkUtil.isOnline(context))
                    apiMethods.checkConsultationSessionStatus("observer_check_consultation", AppUtil.getAuthToken(context), AppUtil.getPatientId(context), consultationSessionId);
                else {
                    Log.e(TAG, "Session expired -> no internet");
                    ToastHelper.show(context, context.getString(R.string.please_check_yout_internet_connection));
                    chatSessionActionHandler.onSessionExpired();
                }
            }
            else Log.e(TAG, "Session exists");
            // Runs whether or not the session looked expired; an expiry 1000 ms in the past gives
            // the handler a countdown of -1000.
            startCountDown(sessionExpiryDate);
        }
        else Log.e(TAG, "on start -> session null");
    }

    @Subscribe
    public void checkConsultationSessionResponse(Event.ObjectEvent<SessionStatusModel> event){
        Log.e(TAG, "api_response -> called");
        // The bus is shared, so only replies to this observer's own status call are handled.
        if(event.getCaller().equalsIgnoreCase("observer_check_consultation")) {
            SessionStatusModel sessionStatusModel = event.getObject();
            // A successful reply ends the session only when it reports the session inactive. Any
            // other status, or a reply without details, counts as a failure: a toast is shown and
            // the session ends.
            if (sessionStatusModel.getStatus().equalsIgnoreCase("success") && sessionStatusModel.getDetails() != null) {
                if (!sessionStatusModel.getDetails().getActive())
                    chatSessionActionHandler.onSessionExpired();
            }
            else{
                ToastHelper.show(context, context.getString(R.string.something_went_wrong_exit_screen));
                chatSessionActionHandler.onSessionExpired();
            }
        }
    }

    @Subscribe
    public void getErrorResponse(Event.NoConnectionEvent event) {
        // A connection failure on this observer's status call also ends the session.
        if(event.getCaller().equalsIgnoreCase("observer_check_consultation")) {
            ToastHelper.show(context, context.getString(R.string.something_went_wrong_exit_screen));
            chatSessionActionHandler.onSessionExpired();
        }
    }

    public void setSessionExpiryDate(String sessionExpiryDate) {
        this.sessionExpiryDate = sessionExpiryDate;
        // Starts the countdown immediately, so an expiry set while the screen is resumed begins
        // counting at once.
        startCountDown(sessionExpiryDate);
    }

    public void setConsultationSessionId(String consultationSessionId) {
        this.consultationSessionId = consultationSessionId;
    }

    private void startCountDown(String sessionExpiryDate){
        if(sessionExpiryDate != null) {
            Date expiryDate = getDateFromString(sessionExpiryDate);
            // An unreadable expiry parses to null and starts no countdown.
            if(expiryDate != null)
                chatSessionActionHandler.startCountDown(expiryDate.getTime() - System.currentTimeMillis());
        }
    }

    /**
     * For example, "T10:15:30Z" becomes "T10:15:30+0000" and then "T10:15:30.000+0000" before
     * parsing. On a parse failure the stack trace is printed and null is returned.
     */
    private Date getDateFromString(String dateInString){
        Date date = null;
        try {
            // The 'Z' pattern expects a numeric offset, so a trailing UTC 'Z' is rewritten as +0000,
            // and a date without milliseconds gets ".000"
            date = sdf.parse(dateInString.replaceAll("Z$", "+0000").replaceFirst("(:\\d\\d)([+-]\\d{4})$", "$1.000$2"));
        }
        catch (ParseException e){
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Implemented by the screen that owns the chat. The observer calls it to end the session,
     * start or stop the countdown, and check whether the message view is visible.
     */
    public interface ChatSessionActionHandler {
        void onSessionExpired();
        void startCountDown(long millisInFuture);
        void stopCountDown();
        boolean getMessageViewVisibility();
    }
}
