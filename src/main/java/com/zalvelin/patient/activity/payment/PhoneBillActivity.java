/*
 * Shows a phone-bill payment web page inside a WebView. The page URL is built from the API base
 * URL, the stored phone number and the account id. onCreate must run initUi before
 * showProgressbar, because the WebViewClient is attached to the paymentView that initUi looks up.
 * That client must be in place before getCompleteUrl calls loadUrl, or the first page's callbacks
 * would be missed and the progress bar would never hide. A floating button opens a chat with the
 * admin, but only when the chat session belongs to this patient.
 */
package com.zalvelin.patient.activity.payment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.weldania.core.session.ChatSDK;
import co.weldania.ui.utils.ToastHelper;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvelin.apiandmodels.rest.ApiClient;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;
import com.zalvelin.patient.utils.AppConstants;

import org.apache.commons.lang3.StringUtils;

public class PhoneBillActivity extends AppCompatActivity {
    private WebView paymentView;
    private ProgressBar paymentProgress;
    private TextView noInternetTv;

    private FloatingActionButton chatWithAdminFab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bill);

        initToolbar();
        initUi();
        showProgressbar();
        getCompleteUrl();
    }

    private void showProgressbar() {
        // The client replaces the WebView's default. Every page load in this view, including pages
        // reached from links or redirects inside it, therefore passes through these three
        // callbacks.
        paymentView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                paymentProgress.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the WebView's layout space while the page
                // loads, so the screen does not jump when it reappears.
                paymentView.setVisibility(View.INVISIBLE);

            }


            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                // onPageCommitVisible fires once the new page's content is about to be drawn. The
                // WebView is revealed only then, so the previous page is never shown under the
                // spinner.
                paymentProgress.setVisibility(View.GONE);
                paymentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A failed image or other part of the page leaves the page as it is.
                if (request.isForMainFrame()) {
                    // The blank page replaces the WebView's own error page. Then the spinner is
                    // hidden and the no-internet text is shown in its place.
                    view.loadUrl("about:blank");
                    paymentProgress.setVisibility(View.GONE);
                    noInternetTv.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.payment_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above has run, so
        // these calls must stay in this order.
        getSupportActionBar().setTitle(getString(R.string.payment_by_phone));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initUi() {
        paymentView = findViewById(R.id.phone_bill_webview);
        paymentProgress = findViewById(R.id.phone_bill_Progress_bar);
        noInternetTv = findViewById(R.id.phone_bill_no_internet_tv);

        chatWithAdminFab = findViewById(R.id.phone_bill_chat_fab);
        chatWithAdminFab.setOnClickListener(v -> {
            // Chat starts only if ChatSDK has a current user, that user's email equals the
            // patient's chat email ignoring case, and auth reports a login made in this session.
            // Otherwise the login check is run again and a toast is shown.
            if (ChatSDK.currentUser() != null && ChatSDK.currentUser().getEmail().equalsIgnoreCase(AppConstants.getPatientFirebaseEmail()) && ChatSDK.auth().isAuthenticatedThisSession()) {
                AppConstants.searchAndInitiateChat(this, AppUtil.getAdminFirebaseEmail(this), AppUtil.getAdminFirebaseEntityId(this), true, null, false);
            } else {
                AppConstants.checkChatSdkLoginStatus(this);
                ToastHelper.show(this, getString(R.string.you_are_not_properly_logged_in));
            }
        });

        setWebViewSettings();

    }

    private void setWebViewSettings() {

        // Overview mode together with a wide viewport fits the page width to the screen. Pinch
        // zoom stays on while the on-screen zoom buttons are hidden. JavaScript is enabled for the
        // payment page's scripts.
        paymentView.getSettings().setLoadWithOverviewMode(true);
        paymentView.getSettings().setUseWideViewPort(true);
        paymentView.getSettings().setBuiltInZoomControls(true);
        paymentView.getSettings().setDisplayZoomControls(false);
        paymentView.getSettings().setJavaScriptEnabled(true);
    }

    private void getCompleteUrl() {
        // A URL is built only when a phone number is set and the account id is positive. For
        // example, phone "+959123" and id 42 give base + path + "?name=%2B959123&account_id=42",
        // since Uri.encode escapes the plus sign.
        if (!StringUtils.isEmpty(AppConstants.getPhoneNumber()) && AppConstants.getAccountId() > 0) {
            String completeUrl = ApiClient.getBaseUrl(this) + getString(R.string.phone_bill_payment_path) + "?name=" + Uri.encode(AppConstants.getPhoneNumber()) + "&account_id=" + AppConstants.getAccountId();
            loadWebView(completeUrl);
        } else {
            // Without those values nothing is loaded. The spinner is hidden, and the no-internet
            // text stays hidden, so the WebView remains empty.
            paymentProgress.setVisibility(View.GONE);
        }

    }

    private void loadWebView(String url) {
        paymentView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the back button. The item is still passed on to
            // super.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
