/*
 * Shows a mobile-wallet payment screen. It fetches the payment channels, keeps the wallet list
 * from a successful response and offers that list in ChoosePaymentDialogFragment. The chosen
 * wallet arrives as an EventBus event: it is stored in paymentCompanyModel, fills in the name,
 * account number and logo, enables the amount field and re-runs the amount watcher. The watcher
 * reformats the typed amount and shows the total to send, which is the amount plus the wallet's
 * commission, chosen by whether the amount exceeds 50000. Events reach the handlers only between
 * onResume and onPause, and a chat button opens a conversation with the admin when chat is signed
 * in.
 */
package com.zalvelin.patient.activity.payment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import co.weldania.core.session.ChatSDK;
import co.weldania.ui.utils.ToastHelper;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvelin.apiandmodels.model.PaymentChannelsResponseModel;
import com.zalvelin.apiandmodels.model.PaymentCompanyModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.R;
import com.zalvelin.patient.utils.AppConstants;
import com.zalvelin.patient.utils.dialog_fragment.ChoosePaymentDialogFragment;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MobileWalletActivity extends AppCompatActivity {

    private EventBus eventBus = EventBus.getDefault();

    private RelativeLayout selectBankRelativeLayout;
    private EditText amountEt;
    private TextView amountTv, bankNameTv, amountDetailsTv, accountIdTv, accountNameTv;
    private ImageView bankLogoIv, copyAccountNumberIv;
    private FloatingActionButton chatFab;

    private ApiMethods apiMethods;
    /**
     * Null until a successful payment-channels response arrives.
     */
    private List<PaymentCompanyModel> wallets;
    /**
     * The last wallet chosen in the dialog; the amount watcher reads its commission rates from
     * here, so it must be set before the amount is recomputed.
     */
    private PaymentCompanyModel paymentCompanyModel;

    @Override
    protected void onResume() {
        super.onResume();
        // Registration lasts from onResume to onPause, so events posted outside that window are
        // not delivered to this activity.
        eventBus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_wallet);
        apiMethods = new ApiMethods(this);
        // Sent before the views are looked up; the response only fills wallets.
        getPaymentChannels();
        initToolbar();
        initUi();

        onClickListeners();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.mobile_wallet_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.payment_by_mobile_transfer));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initUi() {
        selectBankRelativeLayout = findViewById(R.id.mobile_wallet_select_mobile_wallet_relative_layout);
        amountEt = findViewById(R.id.mobile_wallet_amount_et);
        amountTv = findViewById(R.id.mobile_wallet_amount_tv);
        bankNameTv = findViewById(R.id.mobile_wallet_bank_name_tv);
        accountIdTv = findViewById(R.id.mobile_wallet_account_id_tv);
        amountDetailsTv = findViewById(R.id.mobile_wallet_amount_details_tv);
        bankLogoIv = findViewById(R.id.mobile_wallet_bank_logo_iv);
        copyAccountNumberIv = findViewById(R.id.mobile_wallet_copy_account_name_iv);
        accountNameTv = findViewById(R.id.mobile_wallet_account_name_tv);
        chatFab = findViewById(R.id.mobile_wallet_chat_fab);

        // The account id is shown after its label, and nothing in this class changes it later.
        String accountIdStr = getString(R.string.account_id) + " " + AppConstants.getAccountId();
        accountIdTv.setText(accountIdStr);

        amountDetailsTv.setText(getString(R.string.transfer_mmk_in_your_wallet_to_following_business_account, "0"));

        // Enabled only once getPaymentSelectedCompany receives a wallet.
        amountEt.setEnabled(false);
    }

    private void onClickListeners() {
        chatFab.setOnClickListener(view -> {
            boolean isAuthenticated = ChatSDK.auth().isAuthenticatedThisSession();
            // Each flag folds in the one before it through short-circuit &&, so the check reduces
            // to isFirebaseEmailCorrect, and currentUser() is dereferenced only when it is
            // non-null.
            boolean isCurrentUserNotNull = isAuthenticated && ChatSDK.currentUser() != null;
            boolean isLoggedInSuccessfully = false;
            boolean isFirebaseEmailCorrect = isCurrentUserNotNull && ChatSDK.currentUser().getEmail().equalsIgnoreCase(AppConstants.getPatientFirebaseEmail());

            if (isAuthenticated && isCurrentUserNotNull && isFirebaseEmailCorrect){
                isLoggedInSuccessfully = true;
            }

            if(isLoggedInSuccessfully){
                AppConstants.searchAndInitiateChat(MobileWalletActivity.this, AppUtil.getAdminFirebaseEmail(MobileWalletActivity.this), AppUtil.getAdminFirebaseEntityId(MobileWalletActivity.this), true, null, false);
            }else {
                // Not signed in as the patient's chat account: the chat login status is checked
                // and a toast is shown.
                AppConstants.checkChatSdkLoginStatus(MobileWalletActivity.this);
                ToastHelper.show(MobileWalletActivity.this, getString(R.string.you_are_not_properly_logged_in));
            }
        });
        // There is no emptiness check here: the dialog opens even before wallets arrive, and in
        // that case it gets null under PAYMENT_COMPANY.
        selectBankRelativeLayout.setOnClickListener(view -> {

            Bundle bundle = new Bundle();
            bundle.putString("TYPE", "mobile");
            // The cast succeeds only if the runtime class of the list implements Serializable, or
            // if the list is null.
            bundle.putSerializable("PAYMENT_COMPANY", (Serializable) wallets);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Any earlier dialog under this tag is removed in the same transaction so only one
            // picker is shown; addToBackStack lets Back pop the dialog transaction.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("choose_payment_company_dialog_mobile_wallet_activity");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            ChoosePaymentDialogFragment choosePaymentDialogFragment = new ChoosePaymentDialogFragment();
            choosePaymentDialogFragment.setArguments(bundle);

            choosePaymentDialogFragment.show(ft, "choose_payment_company_dialog_mobile_wallet_activity");
        });

        copyAccountNumberIv.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the text of accountNameTv, which getPaymentSelectedCompany fills with the
            // wallet's account number.
            ClipData clip = ClipData.newPlainText("account number", accountNameTv.getText());
            clipboard.setPrimaryClip(clip);
            ToastHelper.show(MobileWalletActivity.this, getString(R.string.account_number_copied));
        });

        amountEt.addTextChangedListener(onTextChangedListener(amountEt));
    }

    /**
     * Holds the parsed amount plus the commission. It is reassigned from the input on every
     * non-empty edit, so fees never pile up across edits.
     */
    private long finalAmount = 0;

    private TextWatcher onTextChangedListener(EditText editText) {
        return new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Detached while reformatting so setText does not re-trigger this watcher
                editText.removeTextChangedListener(this);

                // Text longer than 15 characters is left exactly as typed and the labels keep
                // their earlier values; the limit also bounds how many digits reach Long.parseLong
                // below.
                if(s.toString().length() <= 15){
                    String inputText = s.toString();
                    String inputTextCommaFormatted;

                    inputTextCommaFormatted = AppUtil.getFormattedNumber(inputText);

                    editText.setText(inputTextCommaFormatted);
                    editText.setSelection(editText.getText().length());

                    // A cleared field resets the total label and shows 0 in the transfer text.
                    if (inputTextCommaFormatted.length() == 0){
                        amountTv.setText("");
                        amountDetailsTv.setText(getString(R.string.transfer_mmk_in_your_wallet_to_following_business_account, "0"));
                    }else {
                        // Commas are stripped so that Long.parseLong receives plain digits.
                        String inputTextCommaRemoved = inputTextCommaFormatted;
                        if(inputTextCommaFormatted.contains(",")){
                            inputTextCommaRemoved = inputTextCommaFormatted.replaceAll(",", "");
                        }

                        finalAmount = Long.parseLong(inputTextCommaRemoved);

                        // Add the selected wallet's commission, or a default fee of 200 when none is selected
                        if(paymentCompanyModel != null){
                            // The comparison uses the amount before any fee. For example, an
                            // amount of 60000 is above 50000 and gets getCommissionAbove50000
                            // added, while exactly 50000 takes the else branch and gets
                            // getCommissionBelow50000.
                            if(finalAmount > 50000){
                                finalAmount += paymentCompanyModel.getCommissionAbove50000();
                            }else {
                                finalAmount += paymentCompanyModel.getCommissionBelow50000();
                            }
                        }else {
                            finalAmount += 200;
                        }

                        // Only the labels show the total; the edit field keeps the amount without
                        // the fee.
                        amountTv.setText("= MMK " + AppUtil.getFormattedNumber(String.valueOf(finalAmount)));
                        amountDetailsTv.setText(getString(R.string.transfer_mmk_in_your_wallet_to_following_business_account, AppUtil.getFormattedNumber(String.valueOf(finalAmount))));
                    }
                }

                // Reattached after the reformatting, so the next edit by the user is observed.
                editText.addTextChangedListener(this);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        };
    }

    /**
     * With generic arguments erased, EventBus hands every Event.ObjectEvent to both subscriber
     * methods here; the caller tag decides which one acts and makes the typed getObject call
     * valid.
     */
    @Subscribe
    public void getPaymentSelectedCompany(Event.ObjectEvent<PaymentCompanyModel> event){
        if(event.getCaller().equalsIgnoreCase("payment_company_selected_dialog_frag")){
            // Assigned before the null check, so a null object clears the stored wallet and later
            // edits fall back to the flat fee.
            paymentCompanyModel = event.getObject();
            if(paymentCompanyModel != null){
                amountEt.setEnabled(true);
                if(AppConstants.isAppLocaleMy()){
                    bankNameTv.setText(paymentCompanyModel.getNameMm());
                }else {
                    bankNameTv.setText(paymentCompanyModel.getNameEn());
                }
                // The account number goes into accountNameTv, which is the view the copy button
                // reads.
                accountNameTv.setText(paymentCompanyModel.getAccountNumber());
                // The watcher recomputes the total with the new wallet's commission.
                amountEt.setText(amountEt.getText().toString());
                // Loads the wallet icon and shows the no_photo drawable if loading fails.
                Glide.with(this)
                        .load(paymentCompanyModel.getIcon())
                        .error(R.drawable.no_photo)
                        .into(bankLogoIv);

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow behaves like Back, and the result of super is still returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getPaymentChannels() {
        // getPaymentChannelsResponse acts only on a response carrying this tag.
        apiMethods.getPaymentChannels("get_payment_channels_mobile_wallet_activity");
    }

    @Subscribe
    public void getPaymentChannelsResponse(Event.ObjectEvent<PaymentChannelsResponseModel> event){
        if(event.getCaller().equalsIgnoreCase("get_payment_channels_mobile_wallet_activity")){
            // A non-success status leaves wallets null, and the picker then opens with no list.
            if(event.getObject().getStatus().equalsIgnoreCase("success")){
                wallets = event.getObject().getPaymentChannels().getWallets();
            }
        }
    }
}
