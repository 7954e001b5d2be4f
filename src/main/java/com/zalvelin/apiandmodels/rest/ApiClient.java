/*
 * Builds one shared Retrofit instance for the API and caches it in a static field. setBaseUrl
 * replaces the api_base_url string resource as the base URL and drops the cached instance, so the
 * next getClient call rebuilds with the new URL. Every request first passes a connectivity check,
 * and callbacks are delivered on the main thread.
 */
package com.zalvelin.apiandmodels.rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalvelin.apiandmodels.R;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static String baseUrl;
    private static Retrofit retrofit;

    /** Points the client at another server than the api_base_url setting. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
        // An instance handed out before this call keeps the old URL.
        retrofit = null;
    }

    /** The API's base URL: the one set above, or the api_base_url setting. */
    public static String getBaseUrl(Context context) {
        return baseUrl != null ? baseUrl : context.getApplicationContext().getString(R.string.api_base_url);
    }

    public static Retrofit getClient(Context context) {
        if (retrofit == null) {
            // The interceptor captures the application context and lives as long as the static
            // instance, so no activity is held through it.
            Context appContext = context.getApplicationContext();
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // This is checked before each request. When offline, the chain never
                        // proceeds and NoConnectivityException is thrown instead.
                        if (!NetworkUtil.isOnline(appContext)) {
                            throw new NoConnectivityException();
                        }
                        return chain.proceed(chain.request());
                    })
                    .build();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl(appContext))
                    .client(client)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
