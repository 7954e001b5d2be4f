/*
 * Shows a bank-transfer payment screen. On creation it requests the payment channels and keeps the
 * bank list from a successful response. The user picks one of those banks in
 * ChoosePaymentDialogFragment, and the pick comes back as an EventBus event. That event enables
 * the amount field and fills in the bank's name, account number and logo. As the user types, a
 * TextWatcher reformats the amount and copies it into the summary labels with no fee added, while
 * a chat button opens a conversation with the admin when the chat session is signed in as the
 * patient.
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

public class BankTransferActivity extends AppCompatActivity {

    private EventBus eventBus = EventBus.getDefault();

    private RelativeLayout selectBankRelativeLayout;
    private EditText amountEt;
    private TextView amountTv, bankNameTv, amountDetailsTv, bankNameInfoTv, accountNumberTv;
    private ImageView bankLogoIv, copyAccountNumberIv;
    private FloatingActionButton chatFab;

    private ApiMethods apiMethods;
    /**
     * Null until a successful payment-channels response arrives, and stays null if the response
     * status is anything other than success.
     */
    private List<PaymentCompanyModel> banks;

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so events posted while the screen is
        // paused, or before its first resume, never reach the handlers of this activity.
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
        setContentView(R.layout.activity_bank_transfer);
        apiMethods = new ApiMethods(this);
        // Sent before the views are looked up; the response only fills banks, so no view is
        // touched when it returns.
        getPaymentChannels();
        initToolbar();
        initUi();

        onClickListeners();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.bank_transfer_toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just been called, which is what makes getSupportActionBar usable
        // on these lines.
        getSupportActionBar().setTitle(getString(R.string.payment_by_bank_transfer));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initUi() {
        selectBankRelativeLayout = findViewById(R.id.bank_transfer_select_bank_relative_layout);
        amountEt = findViewById(R.id.bank_transfer_amount_et);
        amountTv = findViewById(R.id.bank_transfer_amount_tv);
        bankNameTv = findViewById(R.id.bank_transfer_bank_name_tv);
        amountDetailsTv = findViewById(R.id.bank_transfer_amount_details_tv);
        bankLogoIv = findViewById(R.id.bank_transfer_bank_logo_iv);
        bankNameInfoTv = findViewById(R.id.bank_transfer_bank_name_info_tv);
        copyAccountNumberIv = findViewById(R.id.bank_transfer_copy_account_number_iv);
        accountNumberTv = findViewById(R.id.bank_transfer_account_number_tv);
        chatFab = findViewById(R.id.bank_transfer_chat_fab);

        // The transfer text starts with 0 until an amount is typed.
        amountDetailsTv.setText(getString(R.string.transfer_mmk_to_following_bank_account, "0"));

        // Stays disabled until getPaymentSelectedCompany receives a bank, so no amount can be
        // typed before a bank is chosen.
        amountEt.setEnabled(false);
    }

    private void onClickListeners() {
        chatFab.setOnClickListener(view -> {
            boolean isAuthenticated = ChatSDK.auth().isAuthenticatedThisSession();
            // Each flag already includes the one before it through short-circuit &&, so the later
            // condition reduces to isFirebaseEmailCorrect; the chain also means currentUser() is
            // dereferenced only after it is known to be non-null.
            boolean isCurrentUserNotNull = isAuthenticated && ChatSDK.currentUser() != null;
            boolean isLoggedInSuccessfully = false;
            boolean isFirebaseEmailCorrect = isCurrentUserNotNull && ChatSDK.currentUser().getEmail().equalsIgnoreCase(AppConstants.getPatientFirebaseEmail());

            if (isAuthenticated && isCurrentUserNotNull && isFirebaseEmailCorrect){
                isLoggedInSuccessfully = true;
            }

            if(isLoggedInSuccessfully){
                AppConstants.searchAndInitiateChat(BankTransferActivity.this, AppUtil.getAdminFirebaseEmail(BankTransferActivity.this), AppUtil.getAdminFirebaseEntityId(BankTransferActivity.this), true, null, false);
            }else {
                // Not signed in as the patient's chat account: the chat login status is checked
                // and a toast tells the user.
                AppConstants.checkChatSdkLoginStatus(BankTransferActivity.this);
                ToastHelper.show(BankTransferActivity.this, getString(R.string.you_are_not_properly_logged_in));
            }
        });
        selectBankRelativeLayout.setOnClickListener(view -> {

            // Tapping before the bank list has arrived, or when it is empty, does nothing.
            if(banks != null && banks.size() > 0){
                Bundle bundle = new Bundle();
                bundle.putString("TYPE", "bank");
                // The cast succeeds only if the runtime class of the list implements Serializable.
                bundle.putSerializable("PAYMENT_COMPANY", (Serializable) banks);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // A dialog still attached under this tag is removed in the same transaction, so
                // repeated taps leave a single picker; addToBackStack lets Back pop the dialog
                // transaction.
                Fragment prev = getSupportFragmentManager().findFragmentByTag("choose_payment_company_dialog_bank_activity");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                ChoosePaymentDialogFragment choosePaymentDialogFragment = new ChoosePaymentDialogFragment();
                choosePaymentDialogFragment.setArguments(bundle);

                choosePaymentDialogFragment.show(ft, "choose_payment_company_dialog_bank_activity");
            }
        });

        copyAccountNumberIv.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies whatever the account-number label shows at the moment of the tap, which is
            // the chosen bank's account number once one has been picked.
            ClipData clip = ClipData.newPlainText("account number", accountNumberTv.getText());
            clipboard.setPrimaryClip(clip);
            ToastHelper.show(BankTransferActivity.this, getString(R.string.account_number_copied));
        });

        amountEt.addTextChangedListener(onTextChangedListener(amountEt));
    }

    /**
     * Builds a watcher bound to the given field; only afterTextChanged does any work.
     */
    private TextWatcher onTextChangedListener(EditText editText) {
        return new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Detached while reformatting so setText does not re-trigger this watcher
                editText.removeTextChangedListener(this);

                String inputText = s.toString();
                String inputTextCommaFormatted;

                // The raw text, including any separators from the previous pass, is reformatted
                // and written back into the field.
                inputTextCommaFormatted = AppUtil.getFormattedNumber(inputText);

                editText.setText(inputTextCommaFormatted);
                // setText moves the caret, so it is put back at the end and the user keeps typing
                // after the last digit.
                editText.setSelection(editText.getText().length());

                // A cleared field resets both labels to the empty and zero state; any other input
                // is shown as typed, because this screen adds no fee.
                if (inputTextCommaFormatted.length() == 0){
                    amountTv.setText("");
                    amountDetailsTv.setText(getString(R.string.transfer_mmk_to_following_bank_account, "0"));
                }else {
                    amountTv.setText("= MMK " + inputTextCommaFormatted);
                    amountDetailsTv.setText(getString(R.string.transfer_mmk_to_following_bank_account, inputTextCommaFormatted));
                }


                // Reattached only after all changes, so the next edit by the user is observed
                // again.
                editText.addTextChangedListener(this);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        };
    }

    /**
     * EventBus matches subscribers by event class, and generic arguments are erased, so both this
     * method and getPaymentChannelsResponse receive every Event.ObjectEvent; the caller tag
     * decides which one acts and makes the typed getObject call valid.
     */
    @Subscribe
    public void getPaymentSelectedCompany(Event.ObjectEvent<PaymentCompanyModel> event){
        if(event.getCaller().equalsIgnoreCase("payment_company_selected_dialog_frag")){
            PaymentCompanyModel paymentCompanyModel = event.getObject();
            if(paymentCompanyModel != null){
                amountEt.setEnabled(true);
                // A Myanmar locale shows the Burmese name and any other locale the English name,
                // in both the header and the info label.
                if(AppConstants.isAppLocaleMy()){
                    bankNameTv.setText(paymentCompanyModel.getNameMm());
                    bankNameInfoTv.setText(paymentCompanyModel.getNameMm());
                }else {
                    bankNameTv.setText(paymentCompanyModel.getNameEn());
                    bankNameInfoTv.setText(paymentCompanyModel.getNameEn());
                }
                accountNumberTv.setText(paymentCompanyModel.getAccountNumber());
                // Loads the bank icon into the logo view and shows the no_photo drawable if
                // loading fails.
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
        // getPaymentChannelsResponse checks for this same tag.
        apiMethods.getPaymentChannels("get_payment_channels_bank_transfer_activity");
    }

    @Subscribe
    public void getPaymentChannelsResponse(Event.ObjectEvent<PaymentChannelsResponseModel> event){
        if(event.getCaller().equalsIgnoreCase("get_payment_channels_bank_transfer_activity")){
            // A non-success status leaves banks null, so the bank picker does nothing when tapped.
            if(event.getObject().getStatus().equalsIgnoreCase("success")){
                banks = event.getObject().getPaymentChannels().getBanks();
            }
        }
    }
}
