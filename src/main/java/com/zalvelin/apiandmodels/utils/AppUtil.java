/*
 * Collects the app's static helpers: stored session and profile values, translation of form
 * values, date and number formatting, multipart request parts and a few UI actions. Most stored
 * values go through one lazily created TinyDB, but the FCM token uses its own SharedPreferences
 * file. The getForm*InMy methods translate English form values into Myanmar from the
 * FormOptionModel that saveFormOptionModelObject stores, so until it has been saved they return
 * their input unchanged. The card-selection fields, the TinyDB instance and the main-thread
 * handler are static, so all callers in the process share them.
 */
package com.zalvelin.apiandmodels.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.zalvelin.apiandmodels.R;
import com.zalvelin.apiandmodels.model.AdminModel;
import com.zalvelin.apiandmodels.model.FormOptionModel;
import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.rest.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.io.IOUtils;

public class AppUtil {

    /**
     * Public and not final, so a change made by any caller is seen by every other user of this
     * field.
     */
    public static String contentType = "application/x-www-form-urlencoded";

    public static final long CALL_DURATION = 50000;

    // shared pref keys
    public static final String FCM_SHARED_PREF_KEY = "z_waka_patient_app_fcm_shared_pref";
    /**
     * This key is read and written through the FCM_SHARED_PREF_KEY preferences file by getFcmToken
     * and saveFirebasePushToken. FCM_PUSH_STATUS_KEY, just below it, is stored through TinyDB
     * instead.
     */
    public static final String FCM_TOKEN_KEY = "z_waka_patient_app_fcm_push_token";
    public static final String FCM_PUSH_STATUS_KEY = "z_waka_patient_app_fcm_push_status";
    public static final String AUTH_TOKEN = "z_waka_patient_app_auth_token";
    public static final String ACCOUNT_ID = "z_waka_patient_app_account_id";
    public static final String PHONE_NUMBER = "z_waka_patient_app_phone_number";
    public static final String PATIENT_ID = "z_waka_patient_app_patient_id";
    public static final String FIREBASE_USER_ID = "z_waka_patient_app_firebase_user_id";
    public static final String FIREBASE_EMAIL = "z_waka_patient_app_firebase_email";
    public static final String FIREBASE_PASSWORD = "z_waka_patient_app_firebase_password";
    public static final String PATIENT_IMAGE = "z_waka_patient_app_patient_image";
    public static final String FULL_NAME = "z_waka_patient_app_full_name";
    public static final String ADMIN_MODEL_OBJECT_KEY = "z_waka_patient_app_admin_model";
    public static final String FORM_OPTION_MODEL_OBJECT_KEY = "z_waka_patient_app_form_option_model";
    public static final String PATIENT_MODEL_OBJECT_SHARED_PREF_KEY = "z_waka_patient_app_patient_model";
    public static final String PHONE = "z_waka_patient_app_phone";
    public static final String MOVE_TO_SET_PASSWORD = "z_waka_patient_app_move_to_set_pass";
    public static final String CHAT_NOTIFICATION_COUNT = "z_waka_patient_app_chat_notification_count";
    public static final String ACCOUNT_DETAILS_OBJECT_SHARED_PREF_KEY = "z_waka_patient_app_account_details_model";
    public static final String APP_LOCALE = "z_waka_patient_app_app_locale";
    public static final String FB_LINKED = "z_waka_patient_app_fb_linked";
    public static final String FB_ID = "z_waka_patient_app_fb_id";
    public static final String FACEBOOK = "z_waka_patient_app_facebook_connected";

    /**
     * Only LANGUAGE_CODE_MYANMAR_UNICODE is compared against the stored APP_LOCALE, in
     * isAppLocaleMy and getAppLocaleForApi. These fields are not final, so reassigning it changes
     * what those methods match.
     */
    public static String LANGUAGE_CODE_ENGLISH = "en-US";
    public static String LANGUAGE_CODE_MYANMAR_ZAWGYI = "bn";
    public static String LANGUAGE_CODE_MYANMAR_UNICODE = "my";

    // Zalvelin admin shared pref keys
    public static String ADMIN_FIREBASE_EMAIL_KEY = "z_waka_patient_app_admin_firebase_email";
    public static String ADMIN_FIREBASE_ENTITY_ID_KEY = "z_waka_patient_app_admin_firebase_id";
    public static String ADMIN_ID_KEY = "z_waka_patient_app_admin_id";

    // call broadcasts
    public static final String ACTION_INCOMING_CALL = "z_waka_doctor_app_incoming_call";
    public static final String ACTION_ACCEPT = "z_waka_doctor_app_accept_call";
    public static final String ACTION_REJECT = "z_waka_doctor_app_reject_call";
    public static final String ACTION_CANCEL_CALL = "z_waka_doctor_app_cancel_call";
    public static final String CALL_DATA = "z_waka_doctor_app_call_data";
    public static final String INCOMING_CALL_NOTIFICATION_ID = "z_waka_doctor_app_call_notification_id";

    /**
     * Two zero-padded fields of at least two digits, so String.format(COUNTDOWN_FORMAT, 3, 7)
     * gives "03:07" and a value of 125 prints as "125".
     */
    public static final String COUNTDOWN_FORMAT = "%02d:%02d";

    /**
     * These selection fields start at -1, which is not a valid list index. They live for the whole
     * process and change only through the setters below, so whichever screen calls a setter last
     * wins.
     */
    public static int timelineCardSelectedPosition = -1;
    public static boolean timelineCardSelectedFlag = false;
    public static int ownRecordCardSelectedPosition = -1;
    public static final String CALL_CHANNEL_HIGH_IMPORTANCE = "notification-channel-high-importance";

    /**
     * A 12-hour clock with an am/pm marker and an abbreviated month name, both rendered in the
     * locale of the SimpleDateFormat it is given to, such as the one built in
     * getFormattedDateFromISODate.
     */
    public static String DAY_MONTH_YEAR_HOUR_MIN = "dd MMM yyyy, hh:mm a";

    /**
     * Bound to the main looper so that getFileFromUri can hand its result back to the UI thread
     * from its worker thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static int getTimelineCardSelectedPosition() {
        return timelineCardSelectedPosition;
    }

    public static void setTimelineCardSelectedPosition(int timelineCardSelectedPosition) {
        AppUtil.timelineCardSelectedPosition = timelineCardSelectedPosition;
    }

    public static boolean isTimelineCardSelectedFlag() {
        return timelineCardSelectedFlag;
    }

    public static void setTimelineCardSelectedFlag(boolean timelineCardSelectedFlag) {
        AppUtil.timelineCardSelectedFlag = timelineCardSelectedFlag;
    }

    public static int getOwnRecordCardSelectedPosition() {
        return ownRecordCardSelectedPosition;
    }

    public static void setOwnRecordCardSelectedPosition(int ownRecordCardSelectedPosition) {
        AppUtil.ownRecordCardSelectedPosition = ownRecordCardSelectedPosition;
    }

    private static  TinyDB tinyDB;

    /**
     * Builds the TinyDB on the first call and reuses it afterwards. Later calls ignore their
     * context for construction, so the context passed first is the one kept for the rest of the
     * process.
     */
    private static TinyDB getTinyDB(Context context) {
        if (tinyDB == null) {
            tinyDB = new TinyDB(context);
        }
        return tinyDB;
    }

    // -------------------- shared pref object -----------------------

    public static PatientModel getPatientModelObject(Context context) {
        return getTinyDB(context).getObjectNullable(PATIENT_MODEL_OBJECT_SHARED_PREF_KEY, PatientModel.class);
    }

    public static String getAuthToken(Context context) {
        return getTinyDB(context).getString(AUTH_TOKEN);
    }

    public static int getAccountId(Context context) {
        return getTinyDB(context).getInt(ACCOUNT_ID);
    }

    public static String getPhoneNumber(Context context) {
        return getTinyDB(context).getString(PHONE_NUMBER);
    }

    public static int getPatientId(Context context) {
        return getTinyDB(context).getInt(PATIENT_ID);
    }

    public static String getPatientFirebaseUserId(Context context) {
        return getTinyDB(context).getString(FIREBASE_USER_ID);
    }

    public static String getPatientFirebaseEmail(Context context) {
        return getTinyDB(context).getString(FIREBASE_EMAIL);
    }

    public static String getPatientFirebasePassword(Context context) {
        return getTinyDB(context).getString(FIREBASE_PASSWORD);
    }

    public static String getPatientImage(Context context) {
        return getTinyDB(context).getString(PATIENT_IMAGE);
    }

    public static String getPatientFullName(Context context) {
        return getTinyDB(context).getString(FULL_NAME);
    }

    /**
     * True only when the stored locale equals "my", ignoring case. The Zawgyi code "bn" and the
     * English code both give false.
     */
    public static boolean isAppLocaleMy(Context context) {
        return getTinyDB(context).getString(APP_LOCALE).equalsIgnoreCase(LANGUAGE_CODE_MYANMAR_UNICODE);
    }

    /**
     * Maps the stored locale to the API's language value: "my" or "MY" gives "mm", and any other
     * value, including "bn", gives "en".
     */
    public static String getAppLocaleForApi(Context context) {
        return getTinyDB(context).getString(APP_LOCALE).equalsIgnoreCase(LANGUAGE_CODE_MYANMAR_UNICODE) ? "mm" : "en";
    }

    public static void saveFormOptionModelObject(FormOptionModel model, Context context) {
        getTinyDB(context).putObject(FORM_OPTION_MODEL_OBJECT_KEY, model);
    }

    public static FormOptionModel getFormOptionModelObject(Context context) {
        return getTinyDB(context).getObjectNullable(FORM_OPTION_MODEL_OBJECT_KEY, FormOptionModel.class);
    }

    /**
     * A null admin is ignored and nothing is written. The whole object is stored, and the id and
     * the two Firebase fields are also stored under separate keys, so their getters don't have to
     * read the object back.
     */
    public static void saveAdminData(Context context, AdminModel admin) {
        if (admin != null) {
            getTinyDB(context).putObject(ADMIN_MODEL_OBJECT_KEY, admin);
            getTinyDB(context).putInt(ADMIN_ID_KEY, admin.getId());
            // A null Firebase id or email is stored as an empty string, so the two getters below
            // return "" for an admin that has none.
            if (admin.getFirebaseUserId() == null) {
                getTinyDB(context).putString(ADMIN_FIREBASE_ENTITY_ID_KEY, "");
            } else {
                getTinyDB(context).putString(ADMIN_FIREBASE_ENTITY_ID_KEY, admin.getFirebaseUserId());
            }
            if (admin.getFirebaseEmail() == null) {
                getTinyDB(context).putString(ADMIN_FIREBASE_EMAIL_KEY, "");
            } else {
                getTinyDB(context).putString(ADMIN_FIREBASE_EMAIL_KEY, admin.getFirebaseEmail());
            }
        }
    }

    public static AdminModel getAdminData(Context context) {
        return getTinyDB(context).getObjectNullable(ADMIN_MODEL_OBJECT_KEY, AdminModel.class);
    }

    public static int getAdminId(Context context) {
        return getTinyDB(context).getInt(ADMIN_ID_KEY);
    }

    public static String getAdminFirebaseEmail(Context context) {
        return getTinyDB(context).getString(ADMIN_FIREBASE_EMAIL_KEY);
    }

    public static String getAdminFirebaseEntityId(Context context) {
        return getTinyDB(context).getString(ADMIN_FIREBASE_ENTITY_ID_KEY);
    }

    /**
     * Translates by position in two parallel lists: the English value's index in the En list picks
     * the entry in the Mm list. For example, with En ["Cardiology","Dermatology"] and
     * "Dermatology" the result is Mm.get(1). The input comes back unchanged in four cases: no
     * stored model, lists of different sizes, no exact match, or any exception. With no match,
     * indexOf gives -1 and get(-1) throws, and the catch handles it. Matching is case-sensitive,
     * even though the emptiness check ignores case.
     */
    public static String getFormSpecialityInMy(Context context, String specialityEn) {
        if (specialityEn != null && !specialityEn.equalsIgnoreCase("")) {
            String specialityMm = specialityEn;
            FormOptionModel model = getFormOptionModelObject(context);
            if (model != null) {
                try {
                    if (model.getspecialities().getSpecialitiesEn().size() == model.getspecialities().getSpecialitiesMm().size()) {
                        specialityMm = model.getspecialities().getSpecialitiesMm().get(model.getspecialities().getSpecialitiesEn().indexOf(specialityEn));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return specialityMm;
        }
        return specialityEn;
    }

    /**
     * Translates a comma-separated list one entry at a time and joins the results with ", ". For
     * example, "MBBS, MD" splits into ["MBBS","MD"], builds "x, y, " and is trimmed to "x, y". If
     * any one entry is not found, the whole result falls back to degreesEn rather than a partial
     * translation.
     */
    public static String getFormDegreesInMy(Context context, String degreesEn) {
        if (degreesEn != null && !degreesEn.equalsIgnoreCase("")) {
            String degreesMm = "";
            FormOptionModel model = getFormOptionModelObject(context);
            if (model != null && model.getDegrees().getDegreesEn().size() == model.getDegrees().getDegreesMm().size()) {
                List<String> mDegreesMm = model.getDegrees().getDegreesMm();
                List<String> mDegreesEn = model.getDegrees().getDegreesEn();
                try {
                    // The alternation tries ", " before ",", so one whitespace character after a
                    // comma is consumed with it. Input such as "A,  B" leaves " B" with a leading
                    // space, which finds no match, so the result falls back to the input.
                    String[] degrees = degreesEn.split(",\\s|,");
                    for (String s : degrees) {
                        degreesMm += mDegreesMm.get(mDegreesEn.indexOf(s)) + ", ";
                    }
                    // Drops the ", " that the loop adds after every entry. For input made only of
                    // commas, split returns no elements, so degreesMm stays empty, substring
                    // throws, and the catch returns degreesEn.
                    degreesMm = degreesMm.substring(0, degreesMm.length() - 2);
                } catch (Exception e) {
                    e.printStackTrace();
                    degreesMm = degreesEn;
                }

            } else {
                degreesMm = degreesEn;
            }
            return degreesMm;
        }
        return degreesEn;
    }

    /**
     * Follows the same parallel-list lookup as getFormSpecialityInMy, using the states lists. A
     * missing model, a size mismatch, no match or an exception leaves stateEn unchanged.
     */
    public static String getFormStateInMy(Context context, String stateEn) {
        if (stateEn != null && !stateEn.equalsIgnoreCase("")) {
            String stateMm = stateEn;
            FormOptionModel model = getFormOptionModelObject(context);
            if (model != null) {
                try {
                    if (model.getStates().getStatesEn().size() == model.getStates().getStatesMm().size()) {
                        stateMm = model.getStates().getStatesMm().get(model.getStates().getStatesEn().indexOf(stateEn));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return stateMm;
        }
        return stateEn;
    }

    /**
     * Follows the same parallel-list lookup using the locations lists. Any failure returns
     * locationEn unchanged.
     */
    public static String getFormLocationInMy(Context context, String locationEn) {
        if (locationEn != null && !locationEn.equalsIgnoreCase("")) {
            String locationMm = locationEn;
            FormOptionModel model = getFormOptionModelObject(context);
            if (model != null) {
                try {
                    if (model.getLocations().getLocationEn().size() == model.getLocations().getLocationMm().size()) {
                        locationMm = model.getLocations().getLocationMm().get(model.getLocations().getLocationEn().indexOf(locationEn));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return locationMm;
        }
        return locationEn;
    }

    /**
     * Reads from the separate FCM preferences file rather than TinyDB, and returns null when
     * saveFirebasePushToken has never run.
     */
    public static String getFcmToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(FCM_SHARED_PREF_KEY, Context.MODE_PRIVATE);
        return pref.getString(FCM_TOKEN_KEY, null);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * getFcmToken call right after this sees the new token.
     */
    public static void saveFirebasePushToken(Context context, String pushToken) {
        SharedPreferences pref = context.getSharedPreferences(FCM_SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(FCM_TOKEN_KEY, pushToken);
        editor.apply();
    }

    /**
     * Only ever writes true. No method shown here sets the status back to false.
     */
    public static void saveFcmTokenStatus(Context context) {
        getTinyDB(context).putBoolean(FCM_PUSH_STATUS_KEY, true);
    }

    public static boolean getFcmTokenStatus(Context context) {
        return getTinyDB(context).getBoolean(FCM_PUSH_STATUS_KEY);
    }

    /**
     * Counts distinct chat ids, not pushes, because putChatNotificationCount keys the map by chat
     * id. Pushes from chats "a", "a" and "b" give 2.
     */
    public static int getChatNotificationCount(Context context) {
        HashMap<String, String> dataMap = getTinyDB(context).getStringHashMap(CHAT_NOTIFICATION_COUNT);
        return dataMap.size();
    }

    /**
     * Read-modify-write of the stored map. Calls for the same chatId overwrite one entry, so the
     * count doesn't grow, and a null chatId is ignored.
     */
    public static void putChatNotificationCount(Context context, String chatId) {
        if (chatId != null) {
            HashMap<String, String> dataMap = getTinyDB(context).getStringHashMap(CHAT_NOTIFICATION_COUNT);
            dataMap.put(chatId, "push");
            getTinyDB(context).putStringHashMap(CHAT_NOTIFICATION_COUNT, dataMap);
        }
    }

    /**
     * Storing an empty map makes getChatNotificationCount return 0 until the next push is
     * recorded.
     */
    public static void resetChatNotificationCount(Context context) {
        getTinyDB(context).putStringHashMap(CHAT_NOTIFICATION_COUNT, new HashMap<>());
    }

    /**
     * Builds an HTTP Basic Authorization value from "username:password", UTF-8 encoded and then
     * Base64 encoded. NO_WRAP keeps line breaks out of the header value. Java always supports
     * UTF-8, so the catch is not expected to run; if it did, data would stay empty and the result
     * would be "Basic " followed by nothing.
     */
    public static String getAuthorization() {
        String authString = "YOUR_API_USERNAME" + ":" + "YOUR_API_PASSWORD";
        byte[] data = new byte[0];
        try {
            data = authString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
        return "Basic " + base64;
    }

    /**
     * Does nothing when no view has focus, because the window token used to hide the keyboard
     * comes from the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns at once and copies the content behind the URI on a new thread, then calls onSuccess
     * on the main thread through the handler. A null URI or listener skips all work. If opening or
     * copying fails, the exception is only printed and the listener is never called, so callers
     * get no failure callback.
     */
    public static void getFileFromUri(Uri imageUri, Context context, FileFromUriListener listener){
        if (imageUri != null && listener != null) {
            new Thread(() -> {
                Log.e("IMAGE_TEST", "inside thread");
                ParcelFileDescriptor parcelFileDescriptor = null;
                try {
                    parcelFileDescriptor = context.getContentResolver().openFileDescriptor(imageUri, "r", null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (parcelFileDescriptor != null) {
                    FileInputStream fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());

                    // Every call writes to the same cache path, so a later call replaces the file
                    // handed to an earlier listener.
                    File file = new File(context.getCacheDir(), "image");
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        IOUtils.copy(fileInputStream, fileOutputStream);
                        handler.post(() -> {
                            listener.onSuccess(file);
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        IOUtils.closeQuietly(fileInputStream);
                        IOUtils.closeQuietly(parcelFileDescriptor);
                    }
                }
                Log.e("IMAGE_TEST", "thread returned");
            }).start();
            Log.e("IMAGE_TEST", "method returned");
        }
    }

    public interface FileFromUriListener {
        void onSuccess(File file);
    }

    public static MultipartBody.Part convertImageToMultipart(File file, String name) {
        MediaType mediaType = MediaType.parse("image/*");
        RequestBody requestBody = RequestBody.create(mediaType, file);
        return MultipartBody.Part.createFormData(name, name, requestBody);
    }

    /**
     * A null value becomes an empty body, so the field is still sent instead of being left out.
     */
    public static RequestBody convertStringToRequestBody(String value) {
        RequestBody body;
        if (value == null) {
            body = RequestBody.create(MediaType.parse("multipart/form-data"), "");
        } else {
            body = RequestBody.create(MediaType.parse("multipart/form-data"), value);
        }
        return body;
    }

    /**
     * Chooses the message by connectivity: the generic error when NetworkUtil reports the device
     * online, and the connection error otherwise.
     */
    public static void showApiError(Context context) {
        if (NetworkUtil.isOnline(context)) {
            Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses "yyyy-MM-dd, HH:mm" in the device time zone and prints it in UTC with an RFC 822
     * offset of "+0000". For example, 10:00 entered in a UTC+06:30 zone is sent as 03:30+0000.
     * Input that does not parse gives "".
     */
    public static String getFormattedDateToSendInApi(String inputDate) {
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd, HH:mm", Locale.getDefault());
        SimpleDateFormat outputDateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.getDefault());
        outputDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = inputDateFormat.parse(inputDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date != null ? outputDateFormat.format(date) : "";
    }

    /**
     * The 'Z' in the input pattern is a quoted literal, not a zone field, so the UTC zone must be
     * set explicitly for the parse to read the value as UTC. The output uses the device zone, so
     * 03:30 UTC shows as 10:00 in a UTC+06:30 zone. Input without exactly three fraction digits
     * and a trailing Z fails and gives "".
     */
    public static String getFormattedISODateTime(String inputDate) {
        SimpleDateFormat inputDateFormat =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        inputDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy-MM-dd, HH:mm", Locale.getDefault());
        Date date = null;
        try {
            date = inputDateFormat.parse(inputDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date != null ? outputDateFormat.format(date) : "";
    }

    /**
     * Same UTC parsing as above, but the output pattern is supplied by the caller, for example
     * DAY_MONTH_YEAR_HOUR_MIN. An invalid pattern throws from the SimpleDateFormat constructor,
     * outside the try.
     */
    public static String getFormattedDateFromISODate(String inputDate, String pattern) {
        SimpleDateFormat inputDateFormat =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        inputDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat outputDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        Date date = null;
        try {
            date = inputDateFormat.parse(inputDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date != null ? outputDateFormat.format(date) : "";

    }

    /**
     * Converts a UTC ISO timestamp to local time with dots between the date parts and seconds
     * included, giving "" on parse failure.
     */
    public static String getFormattedISODateTimeForTransaction(String inputDate) {
        SimpleDateFormat inputDateFormat =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        inputDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss", Locale.getDefault());
        Date date = null;
        try {
            date = inputDateFormat.parse(inputDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date != null ? outputDateFormat.format(date) : "";
    }

    /**
     * Same as the method above but keeps only the local date, so a time near midnight UTC can land
     * on a different local day.
     */
    public static String getFormattedISODateForTransaction(String inputDate) {
        SimpleDateFormat inputDateFormat =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        inputDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        Date date = null;
        try {
            date = inputDateFormat.parse(inputDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date != null ? outputDateFormat.format(date) : "";
    }

    /**
     * On a parse failure this returns the current time instead of null, so callers cannot tell bad
     * input from a timestamp that really is now.
     */
    public static Date getFormattedISODateFromString(String inputDate) {
        SimpleDateFormat inputDateFormat =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        inputDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return inputDateFormat.parse(inputDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Date();
    }

    /**
     * Formats in the device time zone, in the same shape that getFormattedDateToSendInApi expects
     * as input. A null date gives "".
     */
    public static String getFormattedDateFromDate(Date inputDate) {
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy-MM-dd, HH:mm", Locale.getDefault());
        return inputDate != null ? outputDateFormat.format(inputDate) : "";
    }

    /**
     * Strips existing commas, parses the value as a long and regroups it in threes with US
     * separators: "1234567" gives "1,234,567" and "1,234" gives "1,234". Non-integer or
     * out-of-range input falls through to return the comma-stripped string, so "1,000.5" gives
     * "1000.5". Null gives "".
     */
    public static String getFormattedNumber(String number) {
        if (number != null) {
            try {
                if (number.contains(",")) {
                    number = number.replaceAll(",", "");
                }
                long longNumber = Long.parseLong(number);
                DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                formatter.applyPattern("#,###,###,###");
                return formatter.format(longNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return "";
        }
        return number;
    }

    /**
     * The dialog cannot be cancelled and has no negative button, so tapping Update is the only way
     * to dismiss it. The tap tries the store app's market URI first.
     */
    public static void showUpdateDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Update Available")
                .setMessage("A new version is available. Please update the app.")
                .setCancelable(false)
                .setPositiveButton("Update", (dialog, which) -> {
                    final String appPackageName = context.getPackageName();
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        // no store app installed, fall back to the browser
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * True while the process lifecycle is at least STARTED, meaning at least one activity is
     * started; false once the app has gone to the background.
     */
    public static boolean isAppVisible() {
        return ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }
}
