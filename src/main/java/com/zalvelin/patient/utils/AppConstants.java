/*
 * Static helpers over the app's stored session, so callers need no Context. Account, patient and
 * chat data are written to a TinyDB store and mostly read back through AppUtil with the
 * application context. The locale helpers store the chosen language, apply it to both the given
 * resources and the application's, and then recreate or restart the screen. doLogout wipes the
 * store and restarts at MainActivity. The chat helpers sign the stored patient in to the chat
 * library and open one-to-one threads; they run asynchronously and deliver their results on the
 * main thread.
 */
package com.zalvelin.patient.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import co.weldania.core.dao.User;
import co.weldania.core.handlers.DefaultSearchHandler;
import co.weldania.core.session.ChatSDK;
import co.weldania.ui.utils.ToastHelper;

import com.zalvelin.apiandmodels.model.AccountDetailsModel;
import com.zalvelin.apiandmodels.model.DoctorModel;
import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.TinyDB;
import com.zalvelin.patient.MainApplication;
import com.zalvelin.patient.R;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Locale;

public class AppConstants {

    /**
     * Builds a new TinyDB over the application context on every call, so each helper reads and
     * writes through its own instance.
     */
    private static TinyDB getTinyDB() {
        return new TinyDB(MainApplication.getContext());
    }

    // -------------------- account --------------------

    public static void saveAccountDetailsObject(AccountDetailsModel model) {
        // Stores the whole model under one key, whereas saveAccountDetailsData stores the token,
        // id and phone as separate values.
        getTinyDB().putObject(AppUtil.ACCOUNT_DETAILS_OBJECT_SHARED_PREF_KEY, model);
    }

    public static void saveAccountDetailsData(AccountDetailsModel model) {
        TinyDB tinyDB = getTinyDB();
        tinyDB.putString(AppUtil.AUTH_TOKEN, model.getAuthToken());
        // A missing id is stored as 0 rather than unboxing null, which would throw.
        tinyDB.putInt(AppUtil.ACCOUNT_ID, model.getId() == null ? 0 : model.getId());
        tinyDB.putString(AppUtil.PHONE_NUMBER, model.getPhone());
    }

    public static String getAuthToken() {
        return AppUtil.getAuthToken(MainApplication.getContext());
    }

    public static int getAccountId() {
        return AppUtil.getAccountId(MainApplication.getContext());
    }

    public static String getPhoneNumber() {
        return AppUtil.getPhoneNumber(MainApplication.getContext());
    }

    public static boolean isFbLinked() {
        return getTinyDB().getBoolean(AppUtil.FB_LINKED);
    }

    public static void setFbLinked(Boolean fbLinked) {
        // A null argument is stored as false.
        getTinyDB().putBoolean(AppUtil.FB_LINKED, fbLinked != null && fbLinked);
    }

    // -------------------- patient --------------------

    public static void savePatientModelObject(PatientModel model) {
        TinyDB tinyDB = getTinyDB();
        tinyDB.putObject(AppUtil.PATIENT_MODEL_OBJECT_SHARED_PREF_KEY, model);
        // Besides the whole object, the id, name and image are stored as plain values. A null id
        // becomes 0 and a missing photo becomes an empty string.
        tinyDB.putInt(AppUtil.PATIENT_ID, model.getId() == null ? 0 : model.getId());
        tinyDB.putString(AppUtil.FULL_NAME, model.getPatientName());
        tinyDB.putString(AppUtil.PATIENT_IMAGE, model.getPhoto() == null ? "" : model.getPhoto().getUrl());
    }

    public static void savePatientDataForChat(PatientModel model) {
        TinyDB tinyDB = getTinyDB();
        // The chat identity is kept apart from the profile object; checkChatSdkLoginStatus signs
        // in with an email and password read back through AppUtil.
        tinyDB.putString(AppUtil.FIREBASE_USER_ID, model.getFirebaseUserID());
        tinyDB.putString(AppUtil.FIREBASE_EMAIL, model.getFirebaseEmail());
        tinyDB.putString(AppUtil.FIREBASE_PASSWORD, model.getFirebasePassword());
    }

    public static PatientModel getPatientModelObject() {
        return AppUtil.getPatientModelObject(MainApplication.getContext());
    }

    public static int getPatientId() {
        return AppUtil.getPatientId(MainApplication.getContext());
    }

    public static String getPatientFullName() {
        return AppUtil.getPatientFullName(MainApplication.getContext());
    }

    public static String getPatientImage() {
        return AppUtil.getPatientImage(MainApplication.getContext());
    }

    public static String getPatientFirebaseEmail() {
        return AppUtil.getPatientFirebaseEmail(MainApplication.getContext());
    }

    public static String getPatientFirebaseUserId() {
        return AppUtil.getPatientFirebaseUserId(MainApplication.getContext());
    }

    // -------------------- locale --------------------

    public static String getAppLocale() {
        return getTinyDB().getString(AppUtil.APP_LOCALE);
    }

    public static boolean isAppLocaleMy() {
        return AppUtil.isAppLocaleMy(MainApplication.getContext());
    }

    private static void setLocale(Context context, String languageCode) {
        // The language is stored before it is applied, so getAppLocale still returns it after the
        // app restarts.
        getTinyDB().putString(AppUtil.APP_LOCALE, languageCode);
        applyLocale(context, languageCode);
    }

    private static void applyLocale(Context context, String languageCode) {
        Locale locale = Locale.forLanguageTag(languageCode);
        // Also changes the process-wide default locale, so Locale-dependent formatting follows the
        // chosen language.
        Locale.setDefault(locale);
        // Updates both the given context's resources and the application context's, so strings
        // loaded through either one switch language.
        for (Resources resources : new Resources[]{context.getResources(), context.getApplicationContext().getResources()}) {
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    public static void setLocaleWithRecreate(Activity activity, String languageCode) {
        setLocale(activity, languageCode);
        // recreate rebuilds the current activity, so its views reload their strings in the new
        // language.
        activity.recreate();
    }

    public static void setLocaleWithRedirect(Activity activity, String languageCode, Class<?> target) {
        setLocale(activity, languageCode);
        Intent intent = new Intent(activity, target);
        // NEW_TASK together with CLEAR_TASK removes every activity of the task, so no screen in
        // the old language stays on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void setLocaleIfLngIsMy(Context context) {
        // Reapplies the stored Myanmar locale without storing it again. For any other stored
        // language, the resources are left unchanged.
        if (isAppLocaleMy()) {
            applyLocale(context, AppUtil.LANGUAGE_CODE_MYANMAR_UNICODE);
        }
    }

    // -------------------- records --------------------

    /**
     * The Myanmar text of an encounter type. The form options carry no Myanmar list of encounter
     * types to translate by position (as getForm*InMy in AppUtil do for specialities and states),
     * so the type is shown as the server sent it, as those lookups do for a value they cannot find.
     */
    public static String getEncounterTypeInMy(Context context, String encounterTypeEn) {
        return encounterTypeEn;
    }

    // -------------------- shell --------------------

    /**
     * Clears the stored account data (the TinyDB store and the FCM token file) and returns to
     * MainActivity as a new task, so Back cannot reach the signed-in screens.
     */
    public static void doLogout(Context context) {
        // A null context falls back to the application context. Starting an activity from there
        // works because the intent sets FLAG_ACTIVITY_NEW_TASK.
        Context launchContext = context != null ? context : MainApplication.getContext();
        // Clears every key in the store, which removes the stored locale and chat credentials as
        // well as the account.
        getTinyDB().clear();
        launchContext.getSharedPreferences(AppUtil.FCM_SHARED_PREF_KEY, Context.MODE_PRIVATE).edit().clear().apply();
        AppUtil.setTimelineCardSelectedPosition(-1);
        Intent intent = new Intent(launchContext, com.zalvelin.patient.activity.MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        launchContext.startActivity(intent);
    }

    public static String getFcmToken() {
        return AppUtil.getFcmToken(MainApplication.getContext());
    }

    /**
     * Stores whether the server has accepted this install's push token.
     */
    public static void saveFcmTokenStatus(boolean status) {
        getTinyDB().putBoolean(AppUtil.FCM_PUSH_STATUS_KEY, status);
    }

    // -------------------- chat --------------------

    /** Signed in to chat as the stored patient's chat identity. */
    public static boolean isChatSdkLoggedIn() {
        User user = ChatSDK.currentUser();
        // True only when this session is authenticated and the current chat user's email matches
        // the stored patient's, ignoring case. A session belonging to another user counts as
        // signed out.
        return ChatSDK.auth().isAuthenticatedThisSession() && user != null
                && user.getEmail().equalsIgnoreCase(getPatientFirebaseEmail());
    }

    /** Signs the stored patient in to chat, after signing out another chat user, unless already signed in. */
    public static void checkChatSdkLoginStatus(Context context) {
        if (isChatSdkLoggedIn()) {
            return;
        }
        String email = AppUtil.getPatientFirebaseEmail(context);
        String password = AppUtil.getPatientFirebasePassword(context);
        // Empty stored credentials skip the sign-in entirely.
        if (email.isEmpty() || password.isEmpty()) {
            return;
        }
        // Here an authenticated session did not pass isChatSdkLoggedIn, so it is logged out first.
        // andThen starts authenticate only after that logout completes.
        Completable logout = ChatSDK.auth().isAuthenticatedThisSession() ? ChatSDK.auth().logout() : Completable.complete();
        logout.andThen(ChatSDK.auth().authenticate(email, password))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> Log.d("AppConstants", "Chat sdk login done"), ChatSDK::logError);
    }

    public static void logoutFromChatSDK() {
        // Errors are only logged, and the caller is not told when the logout finishes.
        ChatSDK.auth().logout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> Log.d("AppConstants", "Chat sdk logout done"), ChatSDK::logError);
    }

    /**
     * Finds the chat user by entity id, else by email, finds or creates the one-to-one thread with
     * them, puts the text into it as the patient's message when sendText is set, and opens the chat
     * screen. isAdmin tells the admin's chat (true) from a doctor's (false).
     */
    public static void searchAndInitiateChat(Activity activity, String email, String entityId, boolean isAdmin, String text, boolean sendText) {
        // Searches by entity id first, with a limit of one. switchIfEmpty falls back to the email
        // index only when that search finds nobody, and firstOrError turns no match in either into
        // an error, which shows the toast.
        ChatSDK.search().usersForIndex(entityId, 1, DefaultSearchHandler.INDEX_ENTITY_ID)
                .switchIfEmpty(ChatSDK.search().usersForIndex(email, 1, DefaultSearchHandler.INDEX_EMAIL))
                .firstOrError()
                .flatMap(user -> ChatSDK.thread().findOrCreateThread(user))
                .flatMap(thread -> sendText && text != null && !text.isEmpty()
                        ? ChatSDK.thread().sendMessageWithText(text, thread).toSingleDefault(thread)
                        : Single.just(thread))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(thread -> ChatSDK.ui().startChatActivityForID(activity, thread.getEntityID()), throwable -> {
                    ChatSDK.logError(throwable);
                    ToastHelper.show(activity, R.string.something_went_wrong);
                });
    }

    /** Opens the chat with the doctor; a screen that was opened from the chat (fromChat) closes. */
    public static void callChatActivity(Activity activity, DoctorModel doctorModel, boolean fromChat) {
        // Doctor chats pass isAdmin as false, no text, and the doctor's Firebase email and user
        // id. finish runs at once while the search is still pending, not after the chat opens.
        searchAndInitiateChat(activity, doctorModel.getFirebaseEmail(), doctorModel.getFirebaseUserId(), false, null, false);
        if (fromChat) {
            activity.finish();
        }
    }
}
