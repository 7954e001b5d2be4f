/*
 * Shows the full details of one transaction passed in the launching intent under
 * TRANSACTION_MODEL. After the toolbar and views are looked up, populateView copies the model's
 * fields into text views and hides the label-and-value rows whose data is missing. If the extra is
 * absent, the layout is left as inflated.
 */
package com.zalvelin.patient.activity.wallet.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zalvelin.apiandmodels.model.TransactionModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;

import org.apache.commons.lang3.StringUtils;

public class TransactionDetailsActivity extends AppCompatActivity {

    private TextView transactionId,
            transactionDateTime,
            transactionSubject,
            transactionStatus,
            transactionForUserText,
            transactionForUser,
            transactionAmount,
            transactionConsultationIdText,
            transactionConsultationId,
            transactionExpiryTimeText,
            transactionExpiryTime,
            transactionDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_dettails);

        initToolbar();
        initUi();

        // This is null when the extra is missing, and then no view is filled in.
        TransactionModel transactionModel = (TransactionModel) getIntent().getSerializableExtra("TRANSACTION_MODEL");
        if (transactionModel != null) {
            populateView(transactionModel);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.transaction_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.transaction_details));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initUi() {
        transactionId = findViewById(R.id.transaction_details_id);
        transactionDateTime = findViewById(R.id.transaction_details_date_time);
        transactionSubject = findViewById(R.id.transaction_details_subject);
        transactionStatus = findViewById(R.id.transaction_details_status);
        transactionForUserText = findViewById(R.id.transaction_details_for_user_text);
        transactionForUser = findViewById(R.id.transaction_details_for_user);
        transactionAmount = findViewById(R.id.transaction_details_amount);
        transactionConsultationIdText = findViewById(R.id.transaction_details_consultation_id_text);
        transactionConsultationId = findViewById(R.id.transaction_details_consultation_id);
        transactionExpiryTimeText = findViewById(R.id.transaction_details_expiry_time_text);
        transactionExpiryTime = findViewById(R.id.transaction_details_expiry_time);
        transactionDetails = findViewById(R.id.transaction_details_details);
    }

    /**
     * Expects initUi to have run, since it writes to every view field assigned there.
     */
    private void populateView (TransactionModel transactionModel) {
        // Converted to a string so the id is shown as text.
        transactionId.setText(transactionModel.getId().toString());
        transactionDateTime.setText(AppUtil.getFormattedISODateTimeForTransaction(transactionModel.getTransactionTime()));
        transactionSubject.setText(transactionModel.getSubject());
        transactionStatus.setText(transactionModel.getStatus());

        // A null or empty patient name hides both the label and the value, so no blank row is
        // shown.
        if (transactionModel.getPatientName() == null || transactionModel.getPatientName().equalsIgnoreCase("")) {
            transactionForUserText.setVisibility(View.GONE);
            transactionForUser.setVisibility(View.GONE);
        } else {
            transactionForUser.setText(transactionModel.getPatientName());
        }

        // The amount is formatted by AppUtil and followed by a space and the same unit string the
        // wallet screen uses.
        transactionAmount.setText(AppUtil.getFormattedNumber(transactionModel.getAmount()) + " " + getString(R.string.pt));
        // isNotEmpty treats both null and the empty string as missing, and either case hides the
        // consultation row.
        if (StringUtils.isNotEmpty(transactionModel.getConsultationSessionId())) {
            transactionConsultationId.setText(transactionModel.getConsultationSessionId());
        } else {
            transactionConsultationIdText.setVisibility(View.GONE);
            transactionConsultationId.setVisibility(View.GONE);
        }

        // The expiry row is hidden for every transaction, whatever the model holds.
        transactionExpiryTimeText.setVisibility(View.GONE);
        transactionExpiryTime.setVisibility(View.GONE);

        transactionDetails.setText(transactionModel.getComment());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
