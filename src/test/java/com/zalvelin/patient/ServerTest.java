/*
 * Base class for the Robolectric tests. Before each test it resets process-wide state that would
 * otherwise outlive a test: AppUtil's cached TinyDB, the chat backend, EventBus's default instance
 * and the chat UI's private-threads fragment. It then starts a StubServer on a free port and
 * points ApiClient at it; after each test it stops the server and clears the base URL. Its helpers
 * repeat app flows (sign-in, admin chat sign-in, language choice). idleUntil pumps the main looper
 * while answers from the server's threads arrive.
 */
package com.zalvelin.patient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.weldania.core.session.ChatSDK;
import co.weldania.ui.UIService;

import com.google.gson.Gson;
import com.zalvelin.apiandmodels.model.AccountDetailsModel;
import com.zalvelin.apiandmodels.model.NormalResponseModel;
import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.rest.ApiClient;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.activity.ChooseLanguageActivity;
import com.zalvelin.patient.utils.AppConstants;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.chat.ChatBackend;
import stubs.server.StubServer;

/** Runs the stub API server on 127.0.0.1, port 0, and points the app's ApiClient at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // AppUtil keeps the TinyDB of the first application that it saw, and each test has its own
        Field cachedTinyDB = AppUtil.class.getDeclaredField("tinyDB");
        cachedTinyDB.setAccessible(true);
        // A static field, so the target object passed is null.
        cachedTinyDB.set(null, null);
        ChatBackend.get().reset();
        // Port 0 binds any free port; getBaseUrl carries the port actually chosen.
        server = new StubServer(0);
        ApiClient.setBaseUrl(server.getBaseUrl());
        // The screens of earlier tests stay registered on the default bus: each test starts with a new one.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        // EventBus.getDefault builds a new instance when this is null. Subclasses must therefore
        // register listeners in their own @Before, which JUnit runs after this one; registering
        // earlier would attach them to a bus that is discarded here.
        defaultBus.set(null, null);
        // and the chat library's one list of private threads, which a screen of an earlier test holds
        Field threadsFragment = UIService.class.getDeclaredField("privateThreadsFragment");
        threadsFragment.setAccessible(true);
        // An instance field, set on the object that ChatSDK.ui() returns.
        threadsFragment.set(ChatSDK.ui(), null);
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so no later code keeps using the stopped server's URL.
        ApiClient.setBaseUrl(null);
    }

    /** Signs a patient in as the login screen does: an account with one profile, stored in the app. */
    protected AccountDetailsModel signIn() {
        return signIn("09123456789", "secret", "Aung Aung");
    }

    protected AccountDetailsModel signIn(String phone, String password, String patientName) {
        // The stub answers with JSON text, which is parsed into the same model the login response
        // uses and stored through the same AppConstants setters.
        AccountDetailsModel account = new Gson().fromJson(server.accounts.signIn(phone, password, patientName),
                AccountDetailsModel.class);
        AppConstants.saveAccountDetailsObject(account);
        AppConstants.saveAccountDetailsData(account);
        AppConstants.setFbLinked(account.getFbLinked());
        // Only the first profile becomes the current patient; an account with no profiles stores
        // no patient at all.
        if (!account.getPatientModels().isEmpty()) {
            PatientModel patient = account.getPatientModels().get(0);
            AppConstants.savePatientModelObject(patient);
            AppConstants.savePatientDataForChat(patient);
        }
        return account;
    }

    /** Keeps the answer that the API posts under one caller tag. */
    public static class Answer {
        private final String caller;
        public Event.ObjectEvent<?> event;

        public Answer(String caller) {
            this.caller = caller;
        }

        @Subscribe
        public void onAnswer(Event.ObjectEvent<?> answer) {
            if (answer.getCaller().equals(caller)) {
                event = answer;
            }
        }
    }

    /**
     * Stores the admin's identity as the main screen does (admin.patient_get_admin_firebase, AppUtil.saveAdminData)
     * and signs the signed-in patient in to chat: what a screen's admin-chat button needs.
     */
    protected void signInToChatWithAdmin() {
        Context app = RuntimeEnvironment.getApplication();
        // The tag is distinct so no other ObjectEvent on the bus is taken for the admin data.
        Answer answer = new Answer("admin_data_server_test");
        EventBus.getDefault().register(answer);
        new ApiMethods(app).getAdminFirebaseData("admin_data_server_test", AppConstants.getAuthToken());
        idleUntil(() -> answer.event != null);
        // Unregistered once answered, so this one-off listener stops receiving events.
        EventBus.getDefault().unregister(answer);
        AppUtil.saveAdminData(app, ((NormalResponseModel) answer.event.getObject()).getAdminModel());
        AppConstants.checkChatSdkLoginStatus(app);
        // Chat sign-in completes asynchronously; it is waited for here so callers can open the
        // admin chat right away.
        idleUntil(AppConstants::isChatSdkLoggedIn);
    }

    /** Chooses Myanmar as a user does, on the language screen's Myanmar row. */
    protected static void chooseMyanmar() {
        ChooseLanguageActivity language = Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get();
        language.findViewById(R.id.myanmar_unicode_lang_linear_layout).performClick();
    }

    /** The text that a TextView under root (or in the activity) shows. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view of that type in the tree under view (a dialog's or popup's own widget). */
    protected static <T extends View> T find(View view, Class<T> type) {
        // Pre-order depth-first search: the view itself, then each child subtree in turn, so the
        // first match in layout order wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // A leaf view fails the instanceof test in the loop condition and falls through to return
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Idles the main looper until the condition holds (the server's answer has been delivered). */
    public static void idleUntil(BooleanSupplier condition) {
        // A wall-clock limit of ten seconds from now.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Runs the tasks queued on the main looper; replies from HTTP threads are posted
            // there, and the short sleep gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // One more idle after the condition holds, so work posted alongside the awaited event,
        // such as a dismissal, has run before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Idles until the activity has started another one, and answers that one's intent. */
    public static Intent nextStartedActivity(Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek leaves the intent queued and get removes it, so a following call waits for a
        // further start.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Idles until the screen's message dialog (MessageDialogFragment, tag "Dialog Fragment") shows, and answers its message. */
    public static String dialogMessage(Activity activity) {
        idleUntil(() -> {
            // Looks in the platform android.app fragment manager, not the androidx one.
            DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("Dialog Fragment");
            return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
        });
        // Looked up again, because the lambda cannot hand its local back.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("Dialog Fragment");
        return ((TextView) dialog.getDialog().findViewById(R.id.lab_message)).getText().toString();
    }
}
