/*
 * Wraps each server request of the app in a Retrofit call built from ApiInterface, sends it
 * asynchronously, and reports the outcome on the default EventBus instead of returning it. Every
 * posted event carries the caller string given to the method, and subscribers use that tag to
 * match a result to the screen that asked for it. A success becomes an Event.ObjectEvent holding
 * the parsed model. An HTTP error status, a transport failure or, in some methods, a missing body
 * becomes an Event.NoConnectionEvent, shown first to the user as a Toast or through
 * AppUtil.showApiError. The bus, the Retrofit service and the Context are set once in the
 * constructor and shared by all request methods; nothing else is kept between calls, so requests
 * can be issued in any order.
 */
package com.zalvelin.apiandmodels.rest;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zalvelin.apiandmodels.R;
import com.zalvelin.apiandmodels.model.AccountAuthenticationModel;
import com.zalvelin.apiandmodels.model.AccountCheckModel;
import com.zalvelin.apiandmodels.model.AccountCreateModel;
import com.zalvelin.apiandmodels.model.AccountSigninResponseModel;
import com.zalvelin.apiandmodels.model.BalanceModel;
import com.zalvelin.apiandmodels.model.ConsultationCancelModel;
import com.zalvelin.apiandmodels.model.DeviceTokenModel;
import com.zalvelin.apiandmodels.model.DoctorListModel;
import com.zalvelin.apiandmodels.model.DoctorObjectModel;
import com.zalvelin.apiandmodels.model.DoctorSessionRequestModel;
import com.zalvelin.apiandmodels.model.FormOptionResponseModel;
import com.zalvelin.apiandmodels.model.InvestigationResultModel;
import com.zalvelin.apiandmodels.model.LogOutModel;
import com.zalvelin.apiandmodels.model.NormalResponseModel;
import com.zalvelin.apiandmodels.model.OfferResponseModel;
import com.zalvelin.apiandmodels.model.PasswordRecoveryModel;
import com.zalvelin.apiandmodels.model.PatientModel;
import com.zalvelin.apiandmodels.model.PatientUpdateResponseModel;
import com.zalvelin.apiandmodels.model.PaymentChannelsResponseModel;
import com.zalvelin.apiandmodels.model.PhoneNoVerifyModel;
import com.zalvelin.apiandmodels.model.PhoneVideoConsultationAcceptModel;
import com.zalvelin.apiandmodels.model.PhoneVideoConsultationDeclineModel;
import com.zalvelin.apiandmodels.model.RequestBookingModel;
import com.zalvelin.apiandmodels.model.RequestConsultationModel;
import com.zalvelin.apiandmodels.model.SessionStatusModel;
import com.zalvelin.apiandmodels.model.SpecialityAndHospitalResponseModel;
import com.zalvelin.apiandmodels.model.TimelineModel;
import com.zalvelin.apiandmodels.model.TransactionResponseModel;
import com.zalvelin.apiandmodels.model.VitalDetailsModel;
import com.zalvelin.apiandmodels.model.VitalModel;
import com.zalvelin.apiandmodels.model.article.ArticleResponseModel;
import com.zalvelin.apiandmodels.model.home.HomeModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;

import java.util.HashMap;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each request builds its own Call and anonymous Callback, so two requests in flight share only
 * the three fields below. Several methods post the same model type, for example TimelineModel,
 * DoctorListModel, NormalResponseModel, AccountSigninResponseModel, VitalModel, DoctorObjectModel,
 * RequestConsultationModel and ConsultationCancelModel. A subscriber that listens for one of these
 * types must also compare the caller tag, or it will react to results meant for another request.
 */
public class ApiMethods implements ApiMethodInterface {
    /**
     * Taken from EventBus.getDefault(), so results reach whatever subscribers are registered on
     * the process-wide default bus. The posts here use post, not postSticky, so a subscriber that
     * registers after a result arrives does not receive that result.
     */
    private EventBus eventBus;
    /**
     * Retrofit proxy for ApiInterface. Every request method passes its values to this proxy
     * positionally, and many neighbouring parameters share the type String or int. The argument
     * order in each call below must therefore match the ApiInterface declaration exactly, because
     * the compiler cannot catch most swaps.
     */
    private ApiInterface apiService;
    /**
     * Used inside callbacks for Toast text, resource lookup and AppUtil.showApiError. Each pending
     * Callback refers to this instance and so to this Context until its request finishes.
     */
    private Context context;

    /**
     * Sent as the page size with the timeline, the three doctor searches and articles.
     * getFriendRequestList, getMyDoctorsList and searchEncounter send no page number either.
     */
    private final int PAGE_CONTENT_LIMIT = 10;

    /**
     * Needs only a Context. Once it returns, any request method may be called, and a new instance
     * gets its own ApiInterface proxy while sharing the default bus with all others.
     */
    public ApiMethods(Context context){
        eventBus = EventBus.getDefault();
        // create(ApiInterface.class) returns a proxy whose methods only build Call objects. No
        // network traffic happens until a method below calls enqueue on one of them.
        apiService = ApiClient.getClient(context).create(ApiInterface.class);
        this.context = context;
    }


    /**
     * Sends the auth token, account id and Facebook id with the content type and authorization
     * value. Posts a NormalResponseModel only for a 2xx with a body; anything else posts
     * NoConnectionEvent.
     */
    @Override
    public void accountFbConnect(final String caller, String authToken,
                                 String accountId, String fbId) {
        // AppUtil.getAuthorization() is evaluated while the call is built, so a changed
        // authorization value affects only requests built after the change. The Facebook id
        // follows the account id, and both are Strings.
        Call<NormalResponseModel> call = apiService.accountConnectFb(AppUtil.contentType,
                AppUtil.getAuthorization(), authToken, accountId, fbId);

        // enqueue returns at once and the method itself returns void. The outcome reaches the
        // caller later, only as a bus event tagged with caller, so the caller must be subscribed
        // before or soon after calling.
        call.enqueue(new Callback<NormalResponseModel>() {
            @Override
            public void onResponse(Call<NormalResponseModel> call, Response<NormalResponseModel> response) {

                // isSuccessful() is true for status codes 200 to 299. Here a 2xx with a null body,
                // such as a 204, goes to the else branch and is reported exactly like an HTTP
                // error.
                if (response.isSuccessful() && response.body() != null) {

                    NormalResponseModel normalResponseModel = response.body();
                    // The model is posted as it came from the converter. Nothing here checks its
                    // fields, so a success event can still carry a server-side error message
                    // inside the model.
                    eventBus.post(new Event.ObjectEvent<NormalResponseModel>(caller, normalResponseModel));

                } else {
                    // The toast text is the error_code string resource, a space, and the status
                    // code. For a 401 reply it ends in " 401", and for a 2xx with no body it shows
                    // that 2xx code.
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    // NoConnectionEvent is posted for HTTP errors and missing bodies as well as
                    // for lost connections. It carries only the caller tag, so a subscriber cannot
                    // tell these cases apart.
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }


            }

            @Override
            public void onFailure(Call<NormalResponseModel> call, Throwable t) {
                // onFailure runs when no usable HTTP response was obtained, for example no
                // network, a timeout, a cancelled call or a body that failed to convert. The user
                // message comes from AppUtil.showApiError, not from the status-code toast.
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Sends the content type, the authorization value and authToken. It posts a
     * NormalResponseModel only for a 2xx with a body, and anything else ends in NoConnectionEvent,
     * as in accountFbConnect.
     */
    @Override
    public void disconnectFb(final String caller, String authToken) {
        // Unlike accountFbConnect, no account id or Facebook id is sent; the auth token alone
        // names the account to disconnect.
        Call<NormalResponseModel> call = apiService.disconnectFb(AppUtil.contentType,
                AppUtil.getAuthorization(), authToken);

        call.enqueue(new Callback<NormalResponseModel>() {
            @Override
            public void onResponse(Call<NormalResponseModel> call, Response<NormalResponseModel> response) {

                if (response.isSuccessful() && response.body() != null) {

                    NormalResponseModel normalResponseModel = response.body();
                    eventBus.post(new Event.ObjectEvent<NormalResponseModel>(caller, normalResponseModel));

                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }


            }

            @Override
            public void onFailure(Call<NormalResponseModel> call, Throwable t) {
                // Same handling as every transport failure here: a generic API error message, then
                // a NoConnectionEvent with the caller tag.
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * phone goes unchanged as a single String. Posts an AccountCreateModel only when a 2xx
     * response has a body.
     */
    @Override
    public void accountCreate(final String caller, String phone) {
        // Needs no auth token, only the content type, the authorization value and the phone
        // string. It can therefore be issued with nothing stored beforehand.
        Call<AccountCreateModel> accountCreateCall = apiService.accountCreate(AppUtil.contentType,
                AppUtil.getAuthorization(), phone);

        // caller is declared final because the anonymous Callback reads it after this method has
        // returned. The other parameters are used only while the call is being built.
        accountCreateCall.enqueue(new Callback<AccountCreateModel>() {
            @Override
            public void onResponse(Call<AccountCreateModel> call, Response<AccountCreateModel> response) {

                if (response.isSuccessful() && response.body() != null) {

                    AccountCreateModel accountCreateModel = response.body();
                    eventBus.post(new Event.ObjectEvent<AccountCreateModel>(caller, accountCreateModel));

                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }


            }

            @Override
            public void onFailure(Call<AccountCreateModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * verifyCode, phone and password are passed in that order, and all three are Strings, so a
     * swapped argument compiles and sends the wrong value. Success posts an
     * AccountSigninResponseModel, the type accountSignin, getProfiles and addProfile also post.
     */
    @Override
    public void verifyAndUpdatePassword(final String caller, String verifyCode, String phone, String password) {
        // Like accountCreate, this request sends no auth token. The verification code and phone
        // are what the request carries besides the new password.
        Call<AccountSigninResponseModel> newPasswordCall = apiService.verifyAndUpdatePassword(AppUtil.contentType,
                AppUtil.getAuthorization(), verifyCode, phone, password);

        newPasswordCall.enqueue(new Callback<AccountSigninResponseModel>() {
            @Override
            public void onResponse(Call<AccountSigninResponseModel> call, Response<AccountSigninResponseModel> response) {

                if (response.isSuccessful() && response.body() != null) {

                    AccountSigninResponseModel accountSigninResponseModel = response.body();
                    eventBus.post(new Event.ObjectEvent<AccountSigninResponseModel>(caller, accountSigninResponseModel));

                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }


            }

            @Override
            public void onFailure(Call<AccountSigninResponseModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Sends no page number or page size, unlike the doctor searches. A DoctorListModel is posted
     * only for a 2xx with a body.
     */
    @Override
    public void getFriendRequestList(final String caller, String authToken, int patientId) {
        // No content type is passed here, only the authorization value, authToken and patientId.
        // Compare the account calls above, which all start with AppUtil.contentType.
        Call<DoctorListModel> call = apiService.getRequestList(AppUtil.getAuthorization(), authToken, patientId);

        call.enqueue(new Callback<DoctorListModel>() {
            @Override
            public void onResponse(Call<DoctorListModel> call, Response<DoctorListModel> response) {

                if (response.isSuccessful() && response.body() != null) {

                    // A non-null body is guaranteed by the check above, so subscribers of this tag
                    // never receive a null DoctorListModel from this method.
                    DoctorListModel doctorListModel = response.body();
                    eventBus.post(new Event.ObjectEvent<DoctorListModel>(caller, doctorListModel));

                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }


            }

            @Override
            public void onFailure(Call<DoctorListModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Like getFriendRequestList, it sends no page number or page size and posts a
     * DoctorListModel. A transport failure also prints its stack trace before the usual error
     * handling.
     */
    @Override
    public void getMyDoctorsList(final String caller, String authToken, int patientId) {
        // Uses ApiInterface.getDoctorList with the same three values as getFriendRequestList. Both
        // post DoctorListModel, so the caller tag is what separates friend requests from the
        // doctor list.
        Call<DoctorListModel> call = apiService.getDoctorList(AppUtil.getAuthorization(), authToken, patientId);

        call.enqueue(new Callback<DoctorListModel>() {
            @Override
            public void onResponse(Call<DoctorListModel> call, Response<DoctorListModel> response) {

                if (response.isSuccessful() && response.body() != null) {

                    DoctorListModel doctorListModel = response.body();
                    eventBus.post(new Event.ObjectEvent<DoctorListModel>(caller, doctorListModel));

                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }


            }

            @Override
            public void onFailure(Call<DoctorListModel> call, Throwable t) {
                t.printStackTrace();
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Loads one page of PAGE_CONTENT_LIMIT entries for the given patient. The refreshing flag only
     * decides the cache value sent. The result posts as TimelineModel, the type searchEncounter
     * and getEncounterHistory also use.
     */
    @Override
    public void getTimeline(final String caller, String authToken, int patientId, String status,
                            boolean refreshing, int pageNumber) {

        // A refresh passes null in the cache slot, and every other load passes "no-cache". The
        // status argument is forwarded unchanged, separate from this value.
        String cache = null;

        if(!refreshing) {
            cache = "no-cache";
        }

        // Worked case: refreshing false with pageNumber 2 sends "no-cache", page 2 and a limit of
        // 10. The same call with refreshing true sends null in that slot and the same page and
        // limit. pageNumber is passed unchanged, so the caller keeps track of which page comes
        // next.
        Call<TimelineModel> call = apiService.getTimeline(AppUtil.getAuthorization(), authToken, patientId,
                status, cache, pageNumber, PAGE_CONTENT_LIMIT);

        call.enqueue(new Callback<TimelineModel>() {
            @Override
            public void onResponse(Call<TimelineModel> call, Response<TimelineModel> response) {

                // Only a 2xx with a body posts the TimelineModel. A 204 or an empty body on a
                // later page shows the error toast and posts NoConnectionEvent rather than an
                // empty page.
                if (response.isSuccessful() && response.body() != null) {

                    TimelineModel timelineModel = response.body();
                    eventBus.post(new Event.ObjectEvent<TimelineModel>(caller, timelineModel));

                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }


            }

            @Override
            public void onFailure(Call<TimelineModel> call, Throwable t) {
                t.printStackTrace();
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Fetches the profiles for authToken and posts an AccountSigninResponseModel on a 2xx with a
     * body. Sign-in and password reset post the same type, so a subscriber must use the caller tag
     * to tell a profile refresh from a login.
     */
    @Override
    public void getProfiles(final String caller, String authToken) {

        // "pwd" is sent as a fixed value on every profile fetch; only authToken varies.
        Call<AccountSigninResponseModel> call = apiService.getProfiles(AppUtil.contentType,
                AppUtil.getAuthorization(), authToken, "pwd");

        call.enqueue(new Callback<AccountSigninResponseModel>() {
            @Override
            public void onResponse(Call<AccountSigninResponseModel> call, Response<AccountSigninResponseModel> response) {

                if (response.isSuccessful() && response.body() != null) {

                    AccountSigninResponseModel model = response.body();
                    eventBus.post(new Event.ObjectEvent<AccountSigninResponseModel>(caller, model));

                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }


            }

            @Override
            public void onFailure(Call<AccountSigninResponseModel> call, Throwable t) {
                // Logs the throwable's toString under the tag "Fail" before the usual message and
                // event. Only the message is logged, not the stack trace.
                Log.e("Fail", t.toString());
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * The only request in this class that passes no arguments to ApiInterface, not even the
     * authorization value used by all the others. The FormOptionResponseModel is posted only when
     * a 2xx carries a body.
     */
    @Override
    public void getFormOption(final String caller) {

        // Nothing from the caller is sent, so the same request goes out on each call and the
        // result depends only on the server.
        Call<FormOptionResponseModel> call = apiService.getFormOptions();

        call.enqueue(new Callback<FormOptionResponseModel>() {
            @Override
            public void onResponse(Call<FormOptionResponseModel> call, Response<FormOptionResponseModel> response) {

                if (response.isSuccessful() && response.body() != null) {

                    FormOptionResponseModel model = response.body();
                    eventBus.post(new Event.ObjectEvent<FormOptionResponseModel>(caller, model));

                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }


            }

            @Override
            public void onFailure(Call<FormOptionResponseModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * authToken and searchType are forwarded as given. A SpecialityAndHospitalResponseModel is
     * posted only for a 2xx with a body.
     */
    @Override
    public void getSpecialityAndHospital(final String caller, String authToken, String searchType) {

        // searchType follows authToken; both are Strings, so their order must match
        // ApiInterface.getSpecialityAndHospital.
        Call<SpecialityAndHospitalResponseModel> call = apiService.getSpecialityAndHospital(AppUtil.getAuthorization(),
                authToken, searchType);

        call.enqueue(new Callback<SpecialityAndHospitalResponseModel>() {
            @Override
            public void onResponse(Call<SpecialityAndHospitalResponseModel> call, Response<SpecialityAndHospitalResponseModel> response) {

                if (response.isSuccessful() && response.body() != null) {

                    SpecialityAndHospitalResponseModel model = response.body();
                    eventBus.post(new Event.ObjectEvent<SpecialityAndHospitalResponseModel>(caller, model));

                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }


            }

            @Override
            public void onFailure(Call<SpecialityAndHospitalResponseModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * currency is forwarded unchanged after authToken, and both are Strings. The BalanceModel is
     * posted only for a 2xx with a body; any other outcome posts NoConnectionEvent.
     */
    @Override
    public void getBalanceStatus(final String caller, String authToken, String currency) {

        // This balance request carries the content type as well, like the account calls, while
        // most data fetches below do not.
        Call<BalanceModel> call = apiService.getBalanceStatus(AppUtil.contentType,
                AppUtil.getAuthorization(), authToken, currency);

        call.enqueue(new Callback<BalanceModel>() {
            @Override
            public void onResponse(Call<BalanceModel> call, Response<BalanceModel> response) {

                if (response.isSuccessful() && response.body() != null) {

                    BalanceModel model = response.body();
                    eventBus.post(new Event.ObjectEvent<BalanceModel>(caller, model));

                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }


            }

            @Override
            public void onFailure(Call<BalanceModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Sends only the authorization value and authToken. No page number or page size goes out,
     * unlike getTimeline and the doctor searches.
     */
    @Override
    public void getTransactionList(final String caller, String authToken) {

        Call<TransactionResponseModel> call = apiService.getTransactionsList(AppUtil.getAuthorization(), authToken);

        call.enqueue(new Callback<TransactionResponseModel>() {
            @Override
            public void onResponse(Call<TransactionResponseModel> call, Response<TransactionResponseModel> response) {

                // Posts only for a 2xx with a body, so a subscriber for this tag always gets a
                // non-null TransactionResponseModel on success.
                if (response.isSuccessful() && response.body() != null) {

                    TransactionResponseModel model = response.body();
                    eventBus.post(new Event.ObjectEvent<TransactionResponseModel>(caller, model));

                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }


            }

            @Override
            public void onFailure(Call<TransactionResponseModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Checks an account by phone without an auth token, sending the content type, the
     * authorization value and the phone string. An AccountCheckModel is posted only for a 2xx with
     * a body.
     */
    @Override
    public void accountCheck(final String caller, String phone) {
        Call<AccountCheckModel> accountCheckCall = apiService.accountCheck(AppUtil.contentType,
                AppUtil.getAuthorization(), phone);

        accountCheckCall.enqueue(new Callback<AccountCheckModel>() {
            @Override
            public void onResponse(Call<AccountCheckModel> call, Response<AccountCheckModel> response) {

                if (response.isSuccessful() && response.body() != null) {

                    AccountCheckModel accountCheckModel = response.body();
                    eventBus.post(new Event.ObjectEvent<AccountCheckModel>(caller, accountCheckModel));

                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }


            }

            @Override
            public void onFailure(Call<AccountCheckModel> call, Throwable t) {
                // The stack trace is printed before the error message. The event posted is the
                // same NoConnectionEvent as in calls that do not print it.
                t.printStackTrace();
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Takes three Strings like verifyAndUpdatePassword and posts the same model type. Results
     * from the two are told apart only by caller tag.
     */
    @Override
    public void accountSignin(final String caller, String securityType, String phone, String securityCode) {
        // securityType comes first, then phone, then securityCode, all Strings, in the order
        // ApiInterface.accountSignin declares.
        Call<AccountSigninResponseModel> accountSigninCall = apiService.accountSignin(AppUtil.contentType,
                AppUtil.getAuthorization(), securityType, phone, securityCode);

        accountSigninCall.enqueue(new Callback<AccountSigninResponseModel>() {
            @Override
            public void onResponse(Call<AccountSigninResponseModel> call, Response<AccountSigninResponseModel> response) {

                if (response.isSuccessful() && response.body() != null) {

                    AccountSigninResponseModel accountSigninResponseModel = response.body();
                    eventBus.post(new Event.ObjectEvent<AccountSigninResponseModel>(caller, accountSigninResponseModel));

                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }


            }

            @Override
            public void onFailure(Call<AccountSigninResponseModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Success here is any 2xx: body() is not checked, so a 2xx with no body posts an ObjectEvent
     * whose PhoneNoVerifyModel is null. Subscribers for this tag must check the model for null
     * before reading it.
     */
    @Override
    public void verifyPhone(final String caller, String phone, String verifyCode) {
        Call<PhoneNoVerifyModel> verifyPhone = apiService.verifyPhone(AppUtil.contentType,
                AppUtil.getAuthorization(), phone, verifyCode);

        verifyPhone.enqueue(new Callback<PhoneNoVerifyModel>() {
            @Override
            public void onResponse(Call<PhoneNoVerifyModel> call, Response<PhoneNoVerifyModel> response) {

                // Worked case: a 204 reply counts as successful, so the result is an ObjectEvent
                // holding null, not a NoConnectionEvent with a toast.
                if (response.isSuccessful()) {

                    eventBus.post(new Event.ObjectEvent<PhoneNoVerifyModel>(caller, response.body()));

                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }


            }

            @Override
            public void onFailure(Call<PhoneNoVerifyModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Posts for any 2xx status, so the AccountAuthenticationModel in the event can be null.
     * securityCode is forwarded as given.
     */
    @Override
    public void setAuthentication(final String caller, String authToken, String authMethod, String securityCode) {
        // authMethod and then securityCode follow authToken, all Strings, so their order must
        // match ApiInterface.setAuthentication.
        Call<AccountAuthenticationModel> authenticationCall = apiService.setAuthentication(AppUtil.contentType,
                AppUtil.getAuthorization(), authToken, authMethod, securityCode);

        authenticationCall.enqueue(new Callback<AccountAuthenticationModel>() {
            @Override
            public void onResponse(Call<AccountAuthenticationModel> call, Response<AccountAuthenticationModel> response) {

                if (response.isSuccessful()) {

                    eventBus.post(new Event.ObjectEvent<AccountAuthenticationModel>(caller, response.body()));

                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }


            }

            @Override
            public void onFailure(Call<AccountAuthenticationModel> call, Throwable t) {
                t.printStackTrace();
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * oldPassword is sent before newPassword, and both are Strings, so reversing them would
     * compile. Posts a NormalResponseModel for any 2xx, so the model may be null.
     */
    @Override
    public void updatePassword(final String caller, String authToken, String oldPassword, String newPassword) {
        Call<NormalResponseModel> changePassword = apiService.updatePassword(AppUtil.contentType,
                AppUtil.getAuthorization(), authToken, oldPassword, newPassword);

        changePassword.enqueue(new Callback<NormalResponseModel>() {
            @Override
            public void onResponse(Call<NormalResponseModel> call, Response<NormalResponseModel> response) {

                // No body check here, unlike the sign-in calls above. The success branch depends
                // on the status code alone.
                if (response.isSuccessful()) {

                    eventBus.post(new Event.ObjectEvent<NormalResponseModel>(caller, response.body()));

                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }


            }

            @Override
            public void onFailure(Call<NormalResponseModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Only phone is sent. The PasswordRecoveryModel is posted for any 2xx status and can be
     * null.
     */
    @Override
    public void forgetPassword(final String caller, String phone) {
        // Only the phone travels with the content type and authorization value, so no session is
        // needed before calling it.
        Call<PasswordRecoveryModel> forgetCall = apiService.forgetPassword(AppUtil.contentType,
                AppUtil.getAuthorization(), phone);

        forgetCall.enqueue(new Callback<PasswordRecoveryModel>() {
            @Override
            public void onResponse(Call<PasswordRecoveryModel> call, Response<PasswordRecoveryModel> response) {

                if (response.isSuccessful()) {

                    eventBus.post(new Event.ObjectEvent<PasswordRecoveryModel>(caller, response.body()));

                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }


            }

            @Override
            public void onFailure(Call<PasswordRecoveryModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Registers the device token for the account of authToken. Posts for any 2xx status, so the
     * DeviceTokenModel can be null.
     */
    @Override
    public void addDeviceToken(final String caller, String authToken, String deviceToken) {

        // Here authToken comes before the authorization value, unlike most calls in this class.
        // Both are Strings, so swapping them would still compile and would send each value in the
        // other's slot.
        Call<DeviceTokenModel> tokenModelCall = apiService.addDeviceToken(AppUtil.contentType, authToken,
                AppUtil.getAuthorization(), deviceToken);

        tokenModelCall.enqueue(new Callback<DeviceTokenModel>() {
            @Override
            public void onResponse(Call<DeviceTokenModel> call, Response<DeviceTokenModel> response) {
                if (response.isSuccessful()) {
                    // The posted DeviceTokenModel may be null for a 2xx with no body; only a
                    // non-2xx status or a transport failure produces NoConnectionEvent.
                    eventBus.post(new Event.ObjectEvent<DeviceTokenModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<DeviceTokenModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Sends the account id, authToken and deviceToken together. The LogOutModel is posted for any
     * 2xx status, even when it is null.
     */
    @Override
    public void logOut(final String caller, String accountId, String authToken, String deviceToken) {
        // As authToken does in addDeviceToken, accountId precedes the authorization value. Every
        // argument after the content type is a String, so the compiler cannot catch a reordering.
        Call<LogOutModel> call = apiService.logOut(AppUtil.contentType, accountId,
                AppUtil.getAuthorization(), authToken, deviceToken);

        call.enqueue(new Callback<LogOutModel>() {
            @Override
            public void onResponse(Call<LogOutModel> call, Response<LogOutModel> response) {
                if (response.isSuccessful()) {
                    // A 2xx counts as logged out even with a null LogOutModel. Anything this class
                    // stores is unaffected, since it keeps no session state of its own.
                    eventBus.post(new Event.ObjectEvent<LogOutModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<LogOutModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Filter values are forwarded as given, so date formats are left to the
     * server. The TimelineModel is posted for any 2xx and can be null.
     */
    @Override
    public void searchEncounter(final String caller, String authToken, int patientId, String location, String fromDate,
                                String toDate, String doctorName, String patientName) {

        // 0 and "p" are sent as fixed values on every search; only the patient and the filter
        // arguments vary with input. No page size is sent, unlike getTimeline, even though both
        // post a TimelineModel.
        Call<TimelineModel> call = apiService.searchEncounter(AppUtil.getAuthorization(), authToken, 0,
                patientId, "p", location, fromDate, toDate, doctorName, patientName);

        call.enqueue(new Callback<TimelineModel>() {
            @Override
            public void onResponse(Call<TimelineModel> call, Response<TimelineModel> response) {
                if (response.isSuccessful()) {
                    // Posts whatever body came back, including null, for any 2xx status. The
                    // TimelineModel type matches getTimeline, so the caller tag keeps search
                    // results apart from the paged timeline.
                    eventBus.post(new Event.ObjectEvent<TimelineModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<TimelineModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    @Override
    public void timelineEncounterChange(String caller, String userId, String encounterId,
                                        int isPositive, int isNegative, String note, String attachmentFile) {

    }

    /**
     * Sends a multipart request of nine text fields taken from the PatientModel and an optional
     * image part. An AccountSigninResponseModel is posted for any 2xx, so it can be null.
     */
    @Override
    public void addProfile(final String caller, String authToken, PatientModel patient) {

        // Stays null when the patient has no image file, and that null is what is passed to
        // ApiInterface as the image part.
        MultipartBody.Part imagePart = null;

        // patient must not be null. Its getters run here on the calling thread before any request
        // exists, so a null patient throws at once and no event is posted.
        if (patient.getImageFile() != null) {
            // The image goes out under the form field name "photo"; updateProfile uses the same
            // field name.
            imagePart = AppUtil.convertImageToMultipart(patient.getImageFile(), "photo");
        }

        // The nine text fields are converted in a fixed order: name, father's name, gender, date
        // of birth, custodian relation, marital status, address, education level, occupation. All
        // are RequestBody values, so their order must match ApiInterface.addProfile exactly.
        Call<AccountSigninResponseModel> call = apiService.addProfile(AppUtil.getAuthorization(),
                authToken,
                AppUtil.convertStringToRequestBody(patient.getPatientName()),
                AppUtil.convertStringToRequestBody(patient.getFatherName()),
                AppUtil.convertStringToRequestBody(patient.getGender()),
                AppUtil.convertStringToRequestBody(patient.getDateOfBirth()),
                AppUtil.convertStringToRequestBody(patient.getCustodianRelation()),
                AppUtil.convertStringToRequestBody(patient.getMaritalStatus()),
                AppUtil.convertStringToRequestBody(patient.getAddress()),
                AppUtil.convertStringToRequestBody(patient.getLevelOfEducation()),
                AppUtil.convertStringToRequestBody(patient.getOccupation()),
                imagePart);

        call.enqueue(new Callback<AccountSigninResponseModel>() {
            @Override
            public void onResponse(Call<AccountSigninResponseModel> call, Response<AccountSigninResponseModel> response) {
                if (response.isSuccessful()) {
                    eventBus.post(new Event.ObjectEvent<AccountSigninResponseModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<AccountSigninResponseModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Sends vitals as a String-to-Object map rather than as a model object, with profileId passed
     * separately. Posts a VitalModel for any 2xx, so the model may be null.
     */
    @Override
    public void createVitals(final String caller, String authToken, int profileId, VitalDetailsModel vitalDetails) {

        // HashMap keeps no insertion order, so only the key names below matter to whatever
        // serializes the map.
        HashMap<String, Object> map = new HashMap<>();
        // record_type, comment and entry_date are put unconditionally, so those three keys are
        // present even when their getter returns null. The six measurement keys are added only
        // when their value is non-null. vitalDetails itself must not be null, because its getters
        // run before the request is built.
        map.put("record_type", vitalDetails.getRecordType());

        // Worked case: systolic 120 and diastolic 80 with pulse, weight, temperature and blood
        // sugar all null gives five keys: record_type, bp_systolic, bp_diastolic, comment and
        // entry_date.
        if (vitalDetails.getBpSystolic() != null) {
            map.put("bp_systolic", vitalDetails.getBpSystolic());
        }

        if (vitalDetails.getBpDiastolic() != null) {
            map.put("bp_diastolic", vitalDetails.getBpDiastolic());
        }

        if (vitalDetails.getPulse() != null) {
            map.put("pulse", vitalDetails.getPulse());
        }

        if (vitalDetails.getWeightKg() != null) {
            map.put("weight_kg", vitalDetails.getWeightKg());
        }

        if (vitalDetails.getTemperatureCelsius() != null) {
            map.put("temperature_celsius", vitalDetails.getTemperatureCelsius());
        }

        // An omitted measurement key is simply absent from the map, which is different from
        // sending it with a null value as the three unconditional keys can be.
        if (vitalDetails.getBloodSugar() != null) {
            map.put("blood_sugar", vitalDetails.getBloodSugar());
        }

        map.put("comment", vitalDetails.getComment());
        map.put("entry_date", vitalDetails.getEntryDate());

        // profileId is passed as its own argument after authToken and is not one of the map keys.
        Call<VitalModel> call = apiService.createVitals(AppUtil.getAuthorization(), authToken, profileId, map);

        call.enqueue(new Callback<VitalModel>() {
            @Override
            public void onResponse(Call<VitalModel> call, Response<VitalModel> response) {
                if (response.isSuccessful()) {
                    // A 2xx with no body posts an ObjectEvent whose VitalModel is null, so a
                    // subscriber reading the saved record must check it first.
                    eventBus.post(new Event.ObjectEvent<VitalModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<VitalModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Loads vitals for profileId and posts a VitalModel for any 2xx. createVitals and updateVital
     * post the same type, so the caller tag separates a load from a save.
     */
    @Override
    public void getVitals(final String caller, String authToken, int profileId) {

        Call<VitalModel> call = apiService.getVitals(AppUtil.getAuthorization(), authToken, profileId);

        call.enqueue(new Callback<VitalModel>() {
            @Override
            public void onResponse(Call<VitalModel> call, Response<VitalModel> response) {
                if (response.isSuccessful()) {
                    eventBus.post(new Event.ObjectEvent<VitalModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<VitalModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * profileId comes before vitalId, and both are ints, so a swap compiles and targets the wrong
     * record. Posts a NormalResponseModel for any 2xx, which may be null.
     */
    @Override
    public void deleteVital(final String caller, String authToken, int profileId, int vitalId) {

        Call<NormalResponseModel> call = apiService.deleteVital(AppUtil.getAuthorization(), authToken, profileId, vitalId);

        call.enqueue(new Callback<NormalResponseModel>() {
            @Override
            public void onResponse(Call<NormalResponseModel> call, Response<NormalResponseModel> response) {
                if (response.isSuccessful()) {
                    eventBus.post(new Event.ObjectEvent<NormalResponseModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<NormalResponseModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Builds the same map as createVitals and adds record_id, then sends it through
     * ApiInterface.updateVital. The two map-building blocks are separate copies, so a key added to
     * one must be added to the other to keep create and update in step.
     */
    @Override
    public void updateVital(final String caller, String authToken, int profileId, VitalDetailsModel vitalDetails) {

        // As in createVitals, the six measurement keys appear only when non-null, so a field left
        // null here is omitted from the update rather than sent as null.
        HashMap<String, Object> map = new HashMap<>();
        map.put("record_type", vitalDetails.getRecordType());

        if (vitalDetails.getBpSystolic() != null) {
            map.put("bp_systolic", vitalDetails.getBpSystolic());
        }

        if (vitalDetails.getBpDiastolic() != null) {
            map.put("bp_diastolic", vitalDetails.getBpDiastolic());
        }

        if (vitalDetails.getPulse() != null) {
            map.put("pulse", vitalDetails.getPulse());
        }

        if (vitalDetails.getWeightKg() != null) {
            map.put("weight_kg", vitalDetails.getWeightKg());
        }

        if (vitalDetails.getTemperatureCelsius() != null) {
            map.put("temperature_celsius", vitalDetails.getTemperatureCelsius());
        }

        if (vitalDetails.getBloodSugar() != null) {
            map.put("blood_sugar", vitalDetails.getBloodSugar());
        }

        map.put("comment", vitalDetails.getComment());
        map.put("entry_date", vitalDetails.getEntryDate());
        // record_id is taken from vitalDetails.getId() and put unconditionally, so the key is
        // present even when the id is null. It is the one key that createVitals does not send.
        map.put("record_id", vitalDetails.getId());

        // profileId again travels outside the map, after authToken, exactly as in createVitals.
        Call<VitalModel> call = apiService.updateVital(AppUtil.getAuthorization(), authToken, profileId, map);

        call.enqueue(new Callback<VitalModel>() {
            @Override
            public void onResponse(Call<VitalModel> call, Response<VitalModel> response) {
                if (response.isSuccessful()) {
                    eventBus.post(new Event.ObjectEvent<VitalModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<VitalModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    @Override
    public void getProfile(String caller, String userId, int profileId, int encounterId) {

    }

    /**
     * patientId and privacy are forwarded as given. Posts only for a 2xx with a body, and a
     * transport failure prints its stack trace.
     */
    @Override
    public void updateEncounterPrivacy(final String caller, String authToken, int patientId, int encounterId, String privacy) {
        // encounterId sits between patientId and privacy. patientId and encounterId are both ints,
        // so their order must match ApiInterface.updateEncounterPrivacy.
        Call<NormalResponseModel> call = apiService.updateEncounterPrivacy(AppUtil.getAuthorization(), authToken,
                patientId, encounterId, privacy);

        call.enqueue(new Callback<NormalResponseModel>() {
            @Override
            public void onResponse(Call<NormalResponseModel> call, Response<NormalResponseModel> response) {

                if (response.isSuccessful() && response.body() != null) {

                    NormalResponseModel normalResponseModel = response.body();
                    eventBus.post(new Event.ObjectEvent<NormalResponseModel>(caller, normalResponseModel));

                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }


            }

            @Override
            public void onFailure(Call<NormalResponseModel> call, Throwable t) {
                t.printStackTrace();
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Returns the encounter history as a TimelineModel, the same type getTimeline and
     * searchEncounter post. It posts only for a 2xx with a body and prints the stack trace on a
     * transport failure.
     */
    @Override
    public void getEncounterHistory(final String caller, String authToken, int patientId, int encounterId) {

        // No page number or limit is sent; only the patient and encounter ids identify what to
        // load.
        Call<TimelineModel> call = apiService.getEncounterHistory(AppUtil.getAuthorization(), authToken,
                patientId, encounterId);

        call.enqueue(new Callback<TimelineModel>() {
            @Override
            public void onResponse(Call<TimelineModel> call, Response<TimelineModel> response) {

                if (response.isSuccessful() && response.body() != null) {

                    TimelineModel timelineModel = response.body();
                    eventBus.post(new Event.ObjectEvent<TimelineModel>(caller, timelineModel));

                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }


            }

            @Override
            public void onFailure(Call<TimelineModel> call, Throwable t) {
                t.printStackTrace();
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Posts a PatientUpdateResponseModel, not the AccountSigninResponseModel that addProfile
     * posts, and does so for any 2xx, so the model may be null.
     */
    @Override
    public void updateProfile(final String caller, String authToken, PatientModel patient) {

        // As in addProfile, the image part is optional and goes out under the "photo" field. The
        // same text fields are sent, in the same order, with patient.getId() added after authToken.
        MultipartBody.Part imagePart = null;

        // patient must not be null: getImageFile and the other getters run here, so a null patient
        // throws before any request is built and no event is posted.
        if (patient.getImageFile() != null) {
            imagePart = AppUtil.convertImageToMultipart(patient.getImageFile(), "photo");
        }

        // patient.getId() is passed as is, not turned into a RequestBody like the nine text fields
        // that follow it.
        Call<PatientUpdateResponseModel> call = apiService.updateProfile(AppUtil.getAuthorization(),
                authToken,
                patient.getId(),
                AppUtil.convertStringToRequestBody(patient.getPatientName()),
                AppUtil.convertStringToRequestBody(patient.getFatherName()),
                AppUtil.convertStringToRequestBody(patient.getGender()),
                AppUtil.convertStringToRequestBody(patient.getDateOfBirth()),
                AppUtil.convertStringToRequestBody(patient.getCustodianRelation()),
                AppUtil.convertStringToRequestBody(patient.getMaritalStatus()),
                AppUtil.convertStringToRequestBody(patient.getAddress()),
                AppUtil.convertStringToRequestBody(patient.getLevelOfEducation()),
                AppUtil.convertStringToRequestBody(patient.getOccupation()),
                imagePart);

        call.enqueue(new Callback<PatientUpdateResponseModel>() {
            @Override
            public void onResponse(Call<PatientUpdateResponseModel> call, Response<PatientUpdateResponseModel> response) {
                if (response.isSuccessful()) {
                    eventBus.post(new Event.ObjectEvent<PatientUpdateResponseModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<PatientUpdateResponseModel> call, Throwable t) {
                // Logs the throwable under the tag "IMAGE_TEST" before the usual message and
                // NoConnectionEvent.
                Log.e("IMAGE_TEST", "error-> "+t.toString());
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * One request covers unfriend, cancel and reject. Only patientId and doctorId are sent, and no
     * argument picks among those actions. A NormalResponseModel is posted for any 2xx and may be
     * null.
     */
    @Override
    public void unFriendOrCancelOrRejectFriendRequest(final String caller, String authToken, int patientId, int doctorId) {

        // The content type is sent here, as in sendFriendRequestToDoctor and
        // acceptDoctorFriendRequest.
        Call<NormalResponseModel> friendCall = apiService.unFriendOrCancelOrRejectFriendRequest(AppUtil.contentType,
                AppUtil.getAuthorization(), authToken, patientId, doctorId);

        friendCall.enqueue(new Callback<NormalResponseModel>() {
            @Override
            public void onResponse(Call<NormalResponseModel> call, Response<NormalResponseModel> response) {
                if (response.isSuccessful()) {
                    eventBus.post(new Event.ObjectEvent<NormalResponseModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<NormalResponseModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * patientId comes before doctorId, as in the other friend-request calls. Posts for any 2xx
     * status.
     */
    @Override
    public void sendFriendRequestToDoctor(final String caller, String authToken, int patientId, int doctorId) {


        // patientId and doctorId are both ints, so ApiInterface.sendFriendRequestToDoctor must
        // declare them in this same order for the request to name the right doctor.
        Call<NormalResponseModel> friendRequestToDoctor = apiService.sendFriendRequestToDoctor(AppUtil.contentType,
                AppUtil.getAuthorization(), authToken, patientId, doctorId);

        friendRequestToDoctor.enqueue(new Callback<NormalResponseModel>() {
            @Override
            public void onResponse(Call<NormalResponseModel> call, Response<NormalResponseModel> response) {
                if (response.isSuccessful()) {
                    eventBus.post(new Event.ObjectEvent<NormalResponseModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<NormalResponseModel> friendResponseCall, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Sends no content type, unlike the other friend calls, then patientId and doctorId in the
     * same order as they do. A NormalResponseModel is posted for any 2xx and may be null.
     */
    @Override
    public void addTrustedDoctor(final String caller, String authToken, int patientId, int doctorId) {
        Call<NormalResponseModel> trustedDoctor = apiService.addTrustedDoctor(AppUtil.getAuthorization(),
                authToken, patientId, doctorId);

        trustedDoctor.enqueue(new Callback<NormalResponseModel>() {
            @Override
            public void onResponse(Call<NormalResponseModel> call, Response<NormalResponseModel> response) {
                // Only the status decides success, so subscribers see a possibly null model rather
                // than a NoConnectionEvent when the server returns an empty 2xx.
                if (response.isSuccessful()) {
                    eventBus.post(new Event.ObjectEvent<NormalResponseModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<NormalResponseModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });

    }

    /**
     * Sends the content type and authorization value, then authToken, patientId, requestId. Posts
     * for any 2xx status.
     */
    @Override
    public void acceptDoctorFriendRequest(final String caller, String authToken, int patientId, int requestId) {
        // requestId takes the slot where the other friend calls put doctorId, after patientId.
        // Both are ints, so mixing up the two ids compiles.
        Call<NormalResponseModel> doctorRequest = apiService.acceptDoctorFriendRequest(AppUtil.contentType,
                AppUtil.getAuthorization(), authToken, patientId, requestId);

        doctorRequest.enqueue(new Callback<NormalResponseModel>() {
            @Override
            public void onResponse(Call<NormalResponseModel> call, Response<NormalResponseModel> response) {
                if (response.isSuccessful()) {
                    eventBus.post(new Event.ObjectEvent<NormalResponseModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<NormalResponseModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * The order here is doctorId, then patientId, the reverse of the friend-request and
     * consultation calls. Both are ints, so callers must follow the declared order. Posts a
     * DoctorObjectModel for any 2xx, possibly null; getDoctorByEmail posts the same type.
     */
    @Override
    public void getDoctorById(final String caller, String authToken, int doctorId, int patientId) {
        Call<DoctorObjectModel> doctorObjectModelCall = apiService.getDoctorById(AppUtil.getAuthorization(), authToken,
                doctorId, patientId);

        doctorObjectModelCall.enqueue(new Callback<DoctorObjectModel>() {
            @Override
            public void onResponse(Call<DoctorObjectModel> call, Response<DoctorObjectModel> response) {
                if (response.isSuccessful()) {
                    // A null body still posts here, while getDoctorByEmail requires a body.
                    // Subscribers shared by both tags must allow for a null model.
                    eventBus.post(new Event.ObjectEvent<DoctorObjectModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<DoctorObjectModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Sends speciality and searchType with a page size of PAGE_CONTENT_LIMIT. Posts the
     * DoctorListModel for any 2xx, so it can be null.
     */
    @Override
    public void searchDoctorsBySpeciality(final String caller, String authToken, int patientId,
                                          String speciality, String searchType, int pageNumber) {

        // pageNumber is passed unchanged and nothing here adds to it or checks it. A caller
        // loading the next page increments it itself, for example page 3 with the fixed limit of
        // 10.
        Call<DoctorListModel> call = apiService.searchDoctorBySpeciality(AppUtil.getAuthorization(), authToken,
                patientId, speciality, searchType, pageNumber, PAGE_CONTENT_LIMIT);

        call.enqueue(new Callback<DoctorListModel>() {
            @Override
            public void onResponse(Call<DoctorListModel> call, Response<DoctorListModel> response) {
                if (response.isSuccessful()) {
                    eventBus.post(new Event.ObjectEvent<DoctorListModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<DoctorListModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Has the same shape as searchDoctorsBySpeciality, with a hospital id in place of the speciality.
     * An empty 2xx body still posts.
     */
    @Override
    public void searchDoctorsByHospital(final String caller, String authToken, int patientId,
                                        String hospitalId, String searchType, int pageNumber) {

        // hospitalId is a String in this method but an int in requestBooking, so a value taken
        // from one must be converted before it is used in the other.
        Call<DoctorListModel> call = apiService.searchDoctorsByHospital(AppUtil.getAuthorization(), authToken,
                patientId, hospitalId, searchType, pageNumber, PAGE_CONTENT_LIMIT);

        call.enqueue(new Callback<DoctorListModel>() {
            @Override
            public void onResponse(Call<DoctorListModel> call, Response<DoctorListModel> response) {
                if (response.isSuccessful()) {
                    eventBus.post(new Event.ObjectEvent<DoctorListModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<DoctorListModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Same shape as the other two searches, with free text in nameOrPhone sent as given. The
     * DoctorListModel is posted for any 2xx and may be null.
     */
    @Override
    public void searchDoctorByNameOrPhone(final String caller, String authToken, int patientId,
                                          String nameOrPhone, String searchType, int pageNumber) {

        // No trimming or validation of nameOrPhone happens here, so an empty string goes out as an
        // empty search term.
        Call<DoctorListModel> call = apiService.searchDoctorByNameOrPhone(AppUtil.getAuthorization(), authToken,
                patientId, nameOrPhone, searchType, pageNumber, PAGE_CONTENT_LIMIT);

        call.enqueue(new Callback<DoctorListModel>() {
            @Override
            public void onResponse(Call<DoctorListModel> call, Response<DoctorListModel> response) {
                if (response.isSuccessful()) {
                    eventBus.post(new Event.ObjectEvent<DoctorListModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<DoctorListModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Sends the token and patientId only. The InvestigationResultModel is posted for any 2xx and
     * may be null.
     */
    @Override
    public void getInvestigationResults(final String caller, String authToken, int patientId) {

        Call<InvestigationResultModel> investigationResultCall = apiService.getInvestigationResults(AppUtil.getAuthorization(),
                authToken, patientId);

        investigationResultCall.enqueue(new Callback<InvestigationResultModel>() {
            @Override
            public void onResponse(Call<InvestigationResultModel> call, Response<InvestigationResultModel> response) {
                if (response.isSuccessful()) {
                    eventBus.post(new Event.ObjectEvent<InvestigationResultModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<InvestigationResultModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    @Override
    public void requestConsultation(final String caller, String authToken, int patientId, int doctorId) {
        // patientId comes before doctorId here, as in the friend-request calls and the reverse of
        // getDoctorById. Both are ints, so a swap compiles silently.
        Call<RequestConsultationModel> consultationModelCall = apiService.requestConsultation(AppUtil.getAuthorization(),
                authToken, patientId, doctorId);

        consultationModelCall.enqueue(new Callback<RequestConsultationModel>() {
            @Override
            public void onResponse(Call<RequestConsultationModel> call, Response<RequestConsultationModel> response) {
                // From here to the end of the class, each callback requires a non-null body before
                // posting success, unlike the friend, vital and doctor-search calls above.
                if (response.isSuccessful() && response.body() != null) {
                    eventBus.post(new Event.ObjectEvent<RequestConsultationModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<RequestConsultationModel> call, Throwable t) {
                t.printStackTrace();
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * hospitalId is forwarded as given, after patientId and doctorId. Posts only for a 2xx with a
     * body.
     */
    @Override
    public void requestBooking(final String caller, String authToken,
                               int patientId, int doctorId, int hospitalId) {
        // patientId, doctorId and hospitalId are all ints and go out in that order, so any swap
        // compiles and books against the wrong ids.
        Call<RequestBookingModel> bookingCall = apiService.requestBooking(AppUtil.getAuthorization(),
                authToken, patientId, doctorId, hospitalId);

        bookingCall.enqueue(new Callback<RequestBookingModel>() {
            @Override
            public void onResponse(Call<RequestBookingModel> call, Response<RequestBookingModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    eventBus.post(new Event.ObjectEvent<RequestBookingModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<RequestBookingModel> call, Throwable t) {
                t.printStackTrace();
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Takes patientId first, as requestConsultation does. It posts
     * ConsultationCancelModel, the type cancelPhoneVideoConsultation also posts.
     */
    @Override
    public void cancelConsultation(final String caller, String authToken, int patientId, int consultationId) {
        // consultationId is an int here, after patientId, matching
        // ApiInterface.cancelConsultation.
        Call<ConsultationCancelModel> cancelModelCall = apiService.cancelConsultation(AppUtil.getAuthorization(),
                authToken, patientId, consultationId);

        cancelModelCall.enqueue(new Callback<ConsultationCancelModel>() {
            @Override
            public void onResponse(Call<ConsultationCancelModel> call,
                                   Response<ConsultationCancelModel> response) {

                if (response.isSuccessful() && response.body() != null) {
                    eventBus.post(new Event.ObjectEvent<ConsultationCancelModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<ConsultationCancelModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * consultationId is sent as given. Posts only when the 2xx response has a body.
     */
    @Override
    public void endConsultation(final String caller, String authToken,
                                int patientId, String consultationId) {
        // consultationId is a String here but an int in cancelConsultation, so one stored id
        // cannot be passed to both calls without conversion.
        Call<NormalResponseModel> consultationEndCall = apiService.endConsultation(AppUtil.getAuthorization(),
                authToken, patientId, consultationId);

        consultationEndCall.enqueue(new Callback<NormalResponseModel>() {
            @Override
            public void onResponse(Call<NormalResponseModel> call,
                                   Response<NormalResponseModel> response) {

                if (response.isSuccessful() && response.body() != null) {
                    eventBus.post(new Event.ObjectEvent<NormalResponseModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<NormalResponseModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Posts the same RequestConsultationModel type as requestConsultation, so the caller tag is
     * what tells the two results apart. consultationId, deviceToken and callInitiation are sent as
     * given.
     */
    @Override
    public void requestPhoneVideoConsultation(final String caller, String authToken,
                                              int patientId, int doctorId,
                                              String consultationId, String deviceToken, String callInitiation) {

        // Six values follow the authorization value, in this order: authToken, patientId,
        // doctorId, consultationId, deviceToken, callInitiation. The last three are Strings, so
        // their order is not checked by the compiler.
        Call<RequestConsultationModel> consultationModelCall = apiService.requestPhoneVideoConsultation(AppUtil.getAuthorization(),
                authToken, patientId, doctorId, consultationId, deviceToken, callInitiation);

        consultationModelCall.enqueue(new Callback<RequestConsultationModel>() {
            @Override
            public void onResponse(Call<RequestConsultationModel> call, Response<RequestConsultationModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    eventBus.post(new Event.ObjectEvent<RequestConsultationModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<RequestConsultationModel> call, Throwable t) {
                t.printStackTrace();
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Takes a callId where cancelConsultation takes a consultation id, and posts the same
     * ConsultationCancelModel type.
     */
    @Override
    public void cancelPhoneVideoConsultation(final String caller, String authToken,
                                             int patientId, int callId) {

        // callId is an int after patientId, the same position consultationId takes in
        // cancelConsultation.
        Call<ConsultationCancelModel> cancelModelCall = apiService.cancelPhoneVideoConsultation(AppUtil.getAuthorization(),
                authToken, patientId, callId);

        cancelModelCall.enqueue(new Callback<ConsultationCancelModel>() {
            @Override
            public void onResponse(Call<ConsultationCancelModel> call,
                                   Response<ConsultationCancelModel> response) {

                if (response.isSuccessful() && response.body() != null) {
                    eventBus.post(new Event.ObjectEvent<ConsultationCancelModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<ConsultationCancelModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Takes a patientId and callId. The accept model is posted only for a 2xx with a body.
     */
    @Override
    public void acceptPhoneVideoConsultation(final String caller, String authToken,
                                             int patientId, int callId) {

        // patientId and callId are both ints and must keep this order;
        // declinePhoneVideoConsultation takes the same pair.
        Call<PhoneVideoConsultationAcceptModel> acceptModelCall = apiService.acceptPhoneVideoConsultation(AppUtil.getAuthorization(),
                authToken, patientId, callId);

        acceptModelCall.enqueue(new Callback<PhoneVideoConsultationAcceptModel>() {
            @Override
            public void onResponse(Call<PhoneVideoConsultationAcceptModel> call,
                                   Response<PhoneVideoConsultationAcceptModel> response) {

                if (response.isSuccessful() && response.body() != null) {
                    eventBus.post(new Event.ObjectEvent<PhoneVideoConsultationAcceptModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<PhoneVideoConsultationAcceptModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * The counterpart of acceptPhoneVideoConsultation, taking the same patientId and callId. A
     * PhoneVideoConsultationDeclineModel is posted only for a 2xx with a body.
     */
    @Override
    public void declinePhoneVideoConsultation(final String caller, String authToken,
                                              int patientId, int callId) {

        Call<PhoneVideoConsultationDeclineModel> declineModelCall = apiService.declinePhoneVideoConsultation(AppUtil.getAuthorization(),
                authToken, patientId, callId);

        declineModelCall.enqueue(new Callback<PhoneVideoConsultationDeclineModel>() {
            @Override
            public void onResponse(Call<PhoneVideoConsultationDeclineModel> call, Response<PhoneVideoConsultationDeclineModel> response) {

                if (response.isSuccessful() && response.body() != null) {
                    eventBus.post(new Event.ObjectEvent<PhoneVideoConsultationDeclineModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<PhoneVideoConsultationDeclineModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * The only consultation call in this class that also sends the content type. sessionId is a
     * String after the int patientId, and a SessionStatusModel is posted only for a 2xx with a
     * body.
     */
    @Override
    public void checkConsultationSessionStatus(final String caller, String authToken, int patientId,
                                               String sessionId) {

        Call<SessionStatusModel> statusModelCall = apiService.checkConsultationSessionStatus(AppUtil.contentType,
                AppUtil.getAuthorization(), authToken, patientId, sessionId);

        statusModelCall.enqueue(new Callback<SessionStatusModel>() {
            @Override
            public void onResponse(Call<SessionStatusModel> call, Response<SessionStatusModel> response) {

                if (response.isSuccessful() && response.body() != null) {
                    eventBus.post(new Event.ObjectEvent<SessionStatusModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<SessionStatusModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * The patient is named by patientEmail here, not by the int id used elsewhere. Posts only for
     * a 2xx with a body.
     */
    @Override
    public void getRequestAndSessions(final String caller, String authToken, String patientEmail) {
        // patientEmail is a String sent as given after authToken, with no check for empty or
        // malformed text.
        Call<DoctorSessionRequestModel> requestModelCall = apiService.getRequestAndSessions(AppUtil.getAuthorization(),
                authToken, patientEmail);

        requestModelCall.enqueue(new Callback<DoctorSessionRequestModel>() {
            @Override
            public void onResponse(Call<DoctorSessionRequestModel> call, Response<DoctorSessionRequestModel> response) {

                if (response.isSuccessful() && response.body() != null) {
                    eventBus.post(new Event.ObjectEvent<DoctorSessionRequestModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<DoctorSessionRequestModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * email is declared final but is used only while the call is built. It comes before patientId,
     * the same position doctorId takes in getDoctorById. A DoctorObjectModel is posted only for a
     * 2xx with a body.
     */
    @Override
    public void getDoctorByEmail(final String caller, String authToken, final String email, int patientId) {
        Call<DoctorObjectModel> modelCall = apiService.getDoctorByEmail(AppUtil.getAuthorization(),
                authToken, email, patientId);

        modelCall.enqueue(new Callback<DoctorObjectModel>() {
            @Override
            public void onResponse(Call<DoctorObjectModel> call, Response<DoctorObjectModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    eventBus.post(new Event.ObjectEvent<DoctorObjectModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<DoctorObjectModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Sends only the token and patientId; no email text is passed in. A NormalResponseModel is
     * posted only for a 2xx with a body.
     */
    @Override
    public void createPatientEmail(final String caller, String authToken, int patientId) {
        Call<NormalResponseModel> responseModelCall = apiService.createPatientEmail(AppUtil.getAuthorization(),
                authToken, patientId);

        responseModelCall.enqueue(new Callback<NormalResponseModel>() {
            @Override
            public void onResponse(Call<NormalResponseModel> call,
                                   Response<NormalResponseModel> response) {

                if (response.isSuccessful() && response.body() != null) {
                    eventBus.post(new Event.ObjectEvent<NormalResponseModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<NormalResponseModel> call,
                                  Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Sends only the authorization value and authToken. Posts only for a 2xx with a body.
     */
    @Override
    public void getAdminFirebaseData(final String caller, String authToken) {
        // Like the calls around it, any failure, including a 2xx with no body, ends in a toast and
        // NoConnectionEvent rather than an empty result.
        Call<NormalResponseModel> adminCall = apiService.getAdminFirebaseData(AppUtil.getAuthorization(),
                authToken);

        adminCall.enqueue(new Callback<NormalResponseModel>() {
            @Override
            public void onResponse(Call<NormalResponseModel> call,
                                   Response<NormalResponseModel> response) {

                if (response.isSuccessful() && response.body() != null) {
                    eventBus.post(new Event.ObjectEvent<NormalResponseModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<NormalResponseModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * Needs no authToken: only the authorization value is sent. A PaymentChannelsResponseModel is
     * posted only for a 2xx with a body.
     */
    @Override
    public void getPaymentChannels(final String caller) {
        Call<PaymentChannelsResponseModel> modelCall = apiService.getPaymentChannels(AppUtil.getAuthorization());

        modelCall.enqueue(new Callback<PaymentChannelsResponseModel>() {
            @Override
            public void onResponse(Call<PaymentChannelsResponseModel> call,
                                   Response<PaymentChannelsResponseModel> response) {

                if (response.isSuccessful() && response.body() != null) {
                    eventBus.post(new Event.ObjectEvent<PaymentChannelsResponseModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<PaymentChannelsResponseModel> call,
                                  Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * The only paged call here without an authToken: it sends language, the page number and
     * PAGE_CONTENT_LIMIT. For pageNumber 1 the request asks for page 1 with a size of 10, and the
     * caller advances the page itself.
     */
    @Override
    public void getArticles(final String caller, String language, int pageNumber) {
        Call<ArticleResponseModel> modelCall = apiService.getArticles(AppUtil.getAuthorization(),
                language, pageNumber, PAGE_CONTENT_LIMIT);

        modelCall.enqueue(new Callback<ArticleResponseModel>() {
            @Override
            public void onResponse(Call<ArticleResponseModel> call,
                                   Response<ArticleResponseModel> response) {

                // An empty 2xx body on a later page posts NoConnectionEvent with a toast, not an
                // empty article list, so a subscriber cannot use a null result to detect the last
                // page.
                if (response.isSuccessful() && response.body() != null) {
                    eventBus.post(new Event.ObjectEvent<ArticleResponseModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<ArticleResponseModel> call,
                                  Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * patientId and language are forwarded as given. A HomeModel is posted only for a 2xx with a
     * body.
     */
    @Override
    public void getHome(final String caller, String authToken, int patientId, String language) {
        // patientId and language follow authToken in that order and are forwarded without change.
        Call<HomeModel> modelCall = apiService.getHome(AppUtil.getAuthorization(),
                authToken, patientId, language);

        modelCall.enqueue(new Callback<HomeModel>() {
            @Override
            public void onResponse(Call<HomeModel> call, Response<HomeModel> response) {

                if (response.isSuccessful() && response.body() != null) {
                    eventBus.post(new Event.ObjectEvent<HomeModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<HomeModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    /**
     * category and language are forwarded as given. An OfferResponseModel is posted only when the
     * body is present.
     */
    @Override
    public void getOffers(final String caller, String authToken, String category, String language) {

        // category and language are both Strings after authToken, so their order must match
        // ApiInterface.getOffers.
        Call<OfferResponseModel> modelCall = apiService.getOffers(AppUtil.getAuthorization(),
                authToken, category, language);

        modelCall.enqueue(new Callback<OfferResponseModel>() {
            @Override
            public void onResponse(Call<OfferResponseModel> call, Response<OfferResponseModel> response) {

                if (response.isSuccessful() && response.body() != null) {
                    eventBus.post(new Event.ObjectEvent<OfferResponseModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<OfferResponseModel> call, Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });

    }

    /**
     * location is a single String sent as given after authToken. A NormalResponseModel is posted
     * only for a 2xx with a body.
     */
    @Override
    public void setLocation(final String caller, String authToken, String location) {

        Call<NormalResponseModel> modelCall = apiService.setLocation(AppUtil.getAuthorization(),
                authToken, location);

        modelCall.enqueue(new Callback<NormalResponseModel>() {
            @Override
            public void onResponse(Call<NormalResponseModel> call,
                                   Response<NormalResponseModel> response) {

                // As in the other setters near the end of the class, a missing body counts as
                // failure here, so a subscriber receives NoConnectionEvent rather than a null
                // model.
                if (response.isSuccessful() && response.body() != null) {
                    eventBus.post(new Event.ObjectEvent<NormalResponseModel>(caller, response.body()));
                } else {
                    Toast.makeText(context, context.getString(R.string.error_code)+" "+response.code(), Toast.LENGTH_SHORT).show();
                    eventBus.post(new Event.NoConnectionEvent(caller));
                }
            }

            @Override
            public void onFailure(Call<NormalResponseModel> call,
                                  Throwable t) {
                AppUtil.showApiError(context);
                eventBus.post(new Event.NoConnectionEvent(caller));
            }
        });
    }

    @Override
    public void patientUpdate(String caller, String customerId, int patientId, int clientKey, int profileId, PatientModel patientModel) {

    }


}
