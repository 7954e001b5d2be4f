/*
 * Drives the top-up screens through Robolectric against the test server from ServerTest. The
 * finance screen starts the payment chooser, and the chooser starts one screen for each payment
 * channel. The helpers read the next started activity, open a channel picker dialog and tap a
 * listed entry, read the clipboard, and fetch raw pages over HTTP so the server's HTML can be
 * checked outside the WebView. Each test signs in, builds the screen under test, waits with
 * idleUntil for the asynchronous answers, and then asserts on view text, started intents and the
 * server's wallet state.
 */
package com.zalvelin.patient.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import co.weldania.ui.chat.ChatActivity;

import com.zalvelin.apiandmodels.model.AccountDetailsModel;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.activity.wallet.activity.FinanceActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class PaymentActivityTest extends ServerTest {

    /**
     * Consumes the next intent from the shadow's queue, so calls made after successive clicks see
     * the started screens in order; it throws a NullPointerException when nothing was started.
     */
    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the picker row until its dialog lists the channels (they load when the screen opens). */
    private static RecyclerView openPicker(AppCompatActivity activity, int row, String tag) {
        // A one-element array lets the lambda hand the found list out, because captured locals
        // must be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        idleUntil(() -> {
            // Clicks again on every poll and looks the dialog up by tag each time, so the
            // condition only succeeds once the current dialog's list has at least one row.
            activity.findViewById(row).performClick();
            // Runs queued main-thread work so the dialog fragment is attached and laid out before
            // the lookup.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            // A dialog not yet added yields null, so the condition keeps polling instead of
            // throwing.
            list[0] = dialog == null ? null : dialog.getDialog().findViewById(R.id.choose_payment_recyclerview);
            return list[0] != null && list[0].getChildCount() > 0;
        });
        return list[0];
    }

    /**
     * Compares the exact visible name against the laid-out children only, so an entry scrolled out
     * of view counts as not listed. After the click it drains the main looper so the selection
     * reaches the screen before the caller asserts.
     */
    private static void pick(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (((TextView) item.findViewById(R.id.payment_company_name_tv)).getText().toString().equals(name)) {
                item.performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // Putting the name in the failure makes a renamed or absent channel obvious in the report.
        throw new AssertionError(name + " is not listed");
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; it fails with a NullPointerException if
        // nothing has been copied yet.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Sends a GET when form is null and a form-encoded POST otherwise, then returns the whole body
     * decoded as UTF-8. An error status makes getInputStream throw an IOException, so the test
     * fails instead of reading an error page.
     */
    private static String fetch(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            // Enabling output makes HttpURLConnection send the request as a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString(StandardCharsets.UTF_8);
        }
    }

    @Test
    public void topUpRowsOpenTheirScreensAndBackRefreshesTheBalance() {
        AccountDetailsModel account = signIn();
        FinanceActivity finance = Robolectric.buildActivity(FinanceActivity.class).setup().get();
        // the first balance (shown with its currency) must come before the top-up, or it may overwrite the new one
        idleUntil(() -> "No transactions to show".equals(ShadowToast.getTextOfLatestToast())
                && text(finance, R.id.currencyTv).equals("pt"));

        // The top-up button starts PaymentActivity for a result; the test pins the request code
        // the finance screen uses for it.
        finance.findViewById(R.id.toolbar_top_up_btn).performClick();
        ShadowActivity.IntentForResult topUp = shadowOf(finance).getNextStartedActivityForResult();
        assertEquals(121, topUp.requestCode);
        // Built from the very intent the finance screen started, so its extras are present.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, topUp.intent).setup().get();

        // Each click's intent is consumed at once, so the three assertions never see each other's
        // screens.
        payment.findViewById(R.id.payment_bank_transfer_linear_layout).performClick();
        assertEquals(BankTransferActivity.class.getName(), nextScreen(payment));
        payment.findViewById(R.id.payment_mobile_wallet_linear_layout).performClick();
        assertEquals(MobileWalletActivity.class.getName(), nextScreen(payment));
        payment.findViewById(R.id.payment_phone_bill_linear_layout).performClick();
        assertEquals(PhoneBillActivity.class.getName(), nextScreen(payment));

        // The confirmed top-up is put on the server before going back, so the reload that follows
        // the result finds it.
        server.wallet.confirmTopUp(account.getId(), 30000, "bank transfer");
        payment.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        // Robolectric does not route results between separately built activities, so the result
        // code and intent are handed to the finance screen by hand.
        shadowOf(finance).receiveResult(topUp.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        // The balance is shown with grouping separators: 30000 appears as 30,000.
        idleUntil(() -> text(finance, R.id.balanceTv).equals("30,000"));
    }

    @Test
    public void bankTransferShowsTheChosenBankAndOpensTheAdminChat() {
        signIn();
        // The chat button at the end opens the admin chat, so the chat session must be signed in
        // first.
        signInToChatWithAdmin();
        BankTransferActivity activity = Robolectric.buildActivity(BankTransferActivity.class).setup().get();

        RecyclerView banks = openPicker(activity, R.id.bank_transfer_select_bank_relative_layout,
                "choose_payment_company_dialog_bank_activity");
        // The server offers three banks, and a list this short has all of its rows laid out.
        assertEquals(3, banks.getChildCount());
        pick(banks, "Ayeyarwady Commerce Bank");
        assertEquals("Ayeyarwady Commerce Bank", text(activity, R.id.bank_transfer_bank_name_tv));
        assertEquals("0200-1234-5678", text(activity, R.id.bank_transfer_account_number_tv));

        activity.findViewById(R.id.bank_transfer_copy_account_number_iv).performClick();
        assertEquals("0200-1234-5678", clipboard());
        assertEquals("Account number copied", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.bank_transfer_amount_et)).setText("150000");
        // Typing 150000 is reformatted in place to 150,000, and the same amount feeds the
        // converted line and the transfer instructions.
        assertEquals("150,000", text(activity, R.id.bank_transfer_amount_et));
        assertEquals("= MMK 150,000", text(activity, R.id.bank_transfer_amount_tv));
        assertEquals("Transfer 150,000 MMK to the following bank account", text(activity, R.id.bank_transfer_amount_details_tv));

        activity.findViewById(R.id.bank_transfer_chat_fab).performClick();
        // The chat screen starts only after an asynchronous step, so the test waits for a queued
        // intent before consuming it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ChatActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void mobileWalletAddsTheChosenWalletsCommission() {
        AccountDetailsModel account = signIn();
        MobileWalletActivity activity = Robolectric.buildActivity(MobileWalletActivity.class).setup().get();
        // The account id shown must be the one from the model that signIn returned.
        assertEquals("Account ID: " + account.getId(), text(activity, R.id.mobile_wallet_account_id_tv));

        // Reusing the same tag lets the second openPicker find the picker dialog again.
        String tag = "choose_payment_company_dialog_mobile_wallet_activity";
        pick(openPicker(activity, R.id.mobile_wallet_select_mobile_wallet_relative_layout, tag), "Shwe Pay");
        ((EditText) activity.findViewById(R.id.mobile_wallet_amount_et)).setText("60000");
        // With the first wallet, 60,000 becomes 60,600, so that wallet's commission of 600 is
        // added on top of the entered amount.
        assertEquals("= MMK 60,600", text(activity, R.id.mobile_wallet_amount_tv));

        // Choosing another wallet recalculates without retyping: the same 60,000 now becomes
        // 60,500, a commission of 500.
        pick(openPicker(activity, R.id.mobile_wallet_select_mobile_wallet_relative_layout, tag), "Mingalar Wallet");
        assertEquals("= MMK 60,500", text(activity, R.id.mobile_wallet_amount_tv));
        assertEquals("Transfer 60,500 MMK in your wallet to the following business account",
                text(activity, R.id.mobile_wallet_amount_details_tv));
        // The copy icon copies the selected wallet's business account, not the amount.
        activity.findViewById(R.id.mobile_wallet_copy_account_name_iv).performClick();
        assertEquals("09 790 333 444", clipboard());
    }

    @Test
    public void phoneBillOpensTheServersPaymentPageForThePatient() throws IOException {
        // The phone number given at sign-in is what the payment page must echo back.
        AccountDetailsModel account = signIn("+959123456789", "secret", "Aung Aung");
        PhoneBillActivity activity = Robolectric.buildActivity(PhoneBillActivity.class).setup().get();

        // Robolectric does not render the WebView, so the test reads the URL it was told to load
        // and fetches that page directly.
        String url = shadowOf((WebView) activity.findViewById(R.id.phone_bill_webview)).getLastLoadedUrl();
        // The URL is passed as the message so a wrong base or path shows in the failure.
        assertTrue(url, url.startsWith(server.getBaseUrl() + "payments/pay?"));
        String page = fetch(url, null);
        assertTrue(page, page.contains("<b id=\"phone\">+959123456789</b>"));
        assertTrue(page, page.contains("<b id=\"account\">" + account.getId() + "</b>"));

        // A form POST to the same path records a payment; the + of the phone number is
        // percent-encoded as %2B in the name field.
        String paid = fetch(server.getBaseUrl() + "payments/pay",
                "name=%2B959123456789&account_id=" + account.getId() + "&amount=20000");
        assertTrue(paid, paid.contains("20000 MMK has been received"));
        // Index 0 assumes the wallet had no pending payment before this one.
        assertEquals(20000, server.wallet.pendingPayments.get(0).amount);

        // An unregistered number gets a page that says it is not known, not an HTTP error, which
        // fetch would throw on.
        String unknown = fetch(server.getBaseUrl() + "payments/pay?name=%2B959000000000&account_id=" + account.getId(), null);
        assertTrue(unknown, unknown.contains("not known"));
    }

    @Test
    public void aMissingImageLeavesThePhoneBillPageShown() {
        signIn("+959123456789", "secret", "Aung Aung");
        PhoneBillActivity activity = Robolectric.buildActivity(PhoneBillActivity.class).setup().get();
        WebView view = activity.findViewById(R.id.phone_bill_webview);
        // The URL is kept so the test can show that no error or fallback page replaced it.
        String page = shadowOf(view).getLastLoadedUrl();

        // what the WebView reports when the page's icon is not found
        WebResourceRequest icon = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(server.getBaseUrl() + "favicon.ico"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        // The failing request is a subresource, not the main frame, and the error argument is
        // null. The client must ignore such an error, so the loaded URL stays the same and the
        // no-internet message stays hidden.
        shadowOf(view).getWebViewClient().onReceivedError(view, icon, null);

        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.phone_bill_no_internet_tv).getVisibility());
    }
}
