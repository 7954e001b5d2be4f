/*
 * Wallet screen: loads the balance and the transaction history, shows the balance figures, and
 * rebuilds a tabbed list fragment from the transactions. A load starts in onCreate, on
 * pull-to-refresh, and after a successful top-up in PaymentActivity. Each load fires two requests
 * through ApiMethods tagged with caller strings, and the replies come back as EventBus events that
 * the subscriber methods filter by those same tags. Transactions are split into a confirmed list
 * and a still-unexpired deposit list, each sorted newest first, and handed to FinanceTabFragment
 * in a bundle.
 */
package com.zalvelin.patient.activity.wallet.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.weldania.ui.utils.ToastHelper;

import com.google.android.material.button.MaterialButton;
import com.zalvelin.apiandmodels.model.BalanceModel;
import com.zalvelin.apiandmodels.model.TransactionModel;
import com.zalvelin.apiandmodels.model.TransactionResponseModel;
import com.zalvelin.apiandmodels.rest.ApiMethods;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.payment.PaymentActivity;
import com.zalvelin.patient.activity.wallet.FinanceTabFragment;
import com.zalvelin.patient.utils.AppConstants;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FinanceActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Ties the top-up launch to the result check in onActivityResult; any value works as long as
     * both use the same one.
     */
    private static final int PAYMENT_ACTIVITY_REQUEST_CODE = 121;
    private TextView totalBalance,
            blockedBalance,
            availableBalance,
            totalCurrency,
            blockedCurrency,
            availableCurrency;
    ApiMethods apiMethods;

    private MaterialButton toolbarTopUpBtn;
    private SwipeRefreshLayout mFinanceSwipe;

    /**
     * Registered only between onResume and onPause, so the subscriber methods receive events only
     * while the screen is in the foreground.
     */
    EventBus eventBus = EventBus.getDefault();

    @Override
    protected void onResume() {
        super.onResume();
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
        setContentView(R.layout.activity_finance);

        // initUi has to run before setOnRefreshListener and callApi, because both use
        // mFinanceSwipe, which initUi assigns.
        initToolbar();
        initUi();
        onclickListeners();

        mFinanceSwipe.setOnRefreshListener(this);

        // Created here, before callApi, which uses it straight away.
        apiMethods = new ApiMethods(FinanceActivity.this);
        callApi();

    }

    private void onclickListeners() {
        toolbarTopUpBtn.setOnClickListener(v -> {
            startActivityForResult(new Intent(FinanceActivity.this, PaymentActivity.class), PAYMENT_ACTIVITY_REQUEST_CODE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PAYMENT_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Only a successful payment reloads; a cancelled one leaves the data on screen as
                // it is.
                onRefresh();
            }
        }
    }

    @Override
    public void onRefresh() {
        callApi();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.finance_toolbar);
        toolbarTopUpBtn = toolbar.findViewById(R.id.toolbar_top_up_btn);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.wallet));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void callApi() {

        // Switched off later by the transaction-list handler or the no-connection handler; the
        // balance reply never touches the spinner.
        mFinanceSwipe.setRefreshing(true);

        // The caller tags passed here are the exact strings the subscriber methods compare against
        // to pick their own replies out of shared event types.
        apiMethods.getBalanceStatus("balance_status_finance_activity", AppConstants.getAuthToken(), "MMK");
        apiMethods.getTransactionList("transaction_list_finance_activity", AppConstants.getAuthToken());
    }

    private void initUi() {
        totalBalance = findViewById(R.id.balanceTv);
        blockedBalance = findViewById(R.id.blockedBalanceTv);
        availableBalance = findViewById(R.id.availableFundsTv);
        totalCurrency = findViewById(R.id.currencyTv);
        blockedCurrency = findViewById(R.id.blockedBalanceCurrencyTv);
        availableCurrency = findViewById(R.id.availableFundsCurrencyTv);
        mFinanceSwipe = findViewById(R.id.refresh_finance);
    }


    @Subscribe
    public void getBalanceResponse(Event.ObjectEvent<BalanceModel> event){
        // Replies meant for other callers of the same event type are ignored, and a status other
        // than success or error changes nothing.
        if (event.getCaller().equalsIgnoreCase("balance_status_finance_activity")){
            BalanceModel balanceModel = event.getObject();
            if (balanceModel.getStatus().equals("success")) {
                totalBalance.setText(AppUtil.getFormattedNumber(balanceModel.getTotalBalance()));
                blockedBalance.setText(AppUtil.getFormattedNumber(balanceModel.getBlockedBalance()));
                availableBalance.setText(AppUtil.getFormattedNumber(balanceModel.getAvailableBalance()));

                // All three amounts get the same unit label.
                totalCurrency.setText(getString(R.string.pt));
                blockedCurrency.setText(getString(R.string.pt));
                availableCurrency.setText(getString(R.string.pt));
            } else if (balanceModel.getStatus().equals("error")) {
                ToastHelper.show(this, balanceModel.getMessage());
            }
        }
    }

    @Subscribe
    public void getTransactionResponse(Event.ObjectEvent<TransactionResponseModel> event) {
        if (event.getCaller().equalsIgnoreCase("transaction_list_finance_activity")) {
          TransactionResponseModel transactionResponseModel = event.getObject();
            if (transactionResponseModel.getStatus().equals("success")) {

                List<TransactionModel> transactionModels = transactionResponseModel.getTransactions();
                List<TransactionModel> mainTransactionList = null;
                List<TransactionModel> mainTransactionDepositList = null;

                // An empty list only shows a toast and keeps whatever tab fragment is already on
                // screen. The two result lists are created only when there is something to split.
                if (transactionModels.size() > 0) {

                    mainTransactionList = new ArrayList<>();
                    mainTransactionDepositList = new ArrayList<>();

                    for (TransactionModel transactionModel : transactionModels) {
                        // Only active and blocked entries are kept, and any other status is
                        // dropped. Each kept model has its status text overwritten with the label
                        // the tabs display, and its compareDate is filled from the transaction
                        // time for sorting.
                        switch (transactionModel.getStatus()) {
                            case "active":
                                transactionModel.setCompareDate(AppUtil.getFormattedISODateFromString(transactionModel.getTransactionTime()));
                                transactionModel.setStatus("Confirmed");
                                mainTransactionList.add(transactionModel);
                                break;

                            case "blocked":
                                // Only blocked transactions that have not yet expired are shown as deposits
                                if (compareExpiryDate(transactionModel.getExpiryDate())) {
                                    transactionModel.setCompareDate(AppUtil.getFormattedISODateFromString(transactionModel.getTransactionTime()));
                                    transactionModel.setStatus("Deposit");
                                    mainTransactionDepositList.add(transactionModel);
                                }
                                break;
                        }
                    }

                    // Newest first. For an earlier entry A and a later entry B, the comparator
                    // returns B's date compared to A's, which is positive, so A moves after B. A
                    // pair where either date is null counts as equal.
                    Collections.sort(mainTransactionDepositList, (model1, model2) -> {
                        if (model1.getCompareDate() != null && model2.getCompareDate() != null) {
                            return model2.getCompareDate().compareTo(model1.getCompareDate());
                        } else {
                            return 0;
                        }
                    });

                    // The confirmed list uses the same newest-first order.
                    Collections.sort(mainTransactionList, (model1, model2) -> {
                        if (model1.getCompareDate() != null && model2.getCompareDate() != null) {
                            return model2.getCompareDate().compareTo(model1.getCompareDate());
                        } else {
                            return 0;
                        }
                    });

                    mFinanceSwipe.setRefreshing(false);

                    FinanceTabFragment financeTabFragment = new FinanceTabFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("TRANSACTION_LIST", (Serializable)mainTransactionList);
                    bundle.putSerializable("TRANSACTION_LIST_DEPOSIT", (Serializable)mainTransactionDepositList);
                    financeTabFragment.setArguments(bundle);
                    // Every successful load replaces the old tab fragment with a new one built
                    // from the fresh lists. Allowing state loss lets the commit proceed instead of
                    // throwing if the activity's state has already been saved.
                    getSupportFragmentManager().beginTransaction().replace(R.id.containerView, financeTabFragment).commitAllowingStateLoss();
                } else {
                    mFinanceSwipe.setRefreshing(false);
                    ToastHelper.show(this, R.string.no_transactions_to_show);
                }
            } else if (transactionResponseModel.getStatus().equalsIgnoreCase("error")) {
                mFinanceSwipe.setRefreshing(false);
                ToastHelper.show(this, transactionResponseModel.getMessage());
            }
        }
    }

    @Subscribe
    public void apiErrorResponse(Event.NoConnectionEvent event){
        // A connection failure on either request stops the spinner; no message is shown here.
        if (event.getCaller().equalsIgnoreCase("transaction_list_finance_activity") || event.getCaller().equalsIgnoreCase("balance_status_finance_activity")) {
            mFinanceSwipe.setRefreshing(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts as back.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    // True if the given UTC ISO timestamp lies in the future (plain string comparison)
    private boolean compareExpiryDate(String expiryDate) {
        Calendar calendar = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Formatting the current time in UTC with this fixed-width pattern gives text ordered from
        // year down to milliseconds, so for an expiry string in the same pattern, character order
        // matches time order. The result is true only when now sorts strictly before the expiry.
        return simpleDateFormat.format(calendar.getTime()).compareTo(expiryDate) < 0;
    }
}
