/*
 * Shows a payment menu with three options, which start BankTransferActivity, MobileWalletActivity
 * or PhoneBillActivity. Leaving by Back or by the toolbar's up arrow returns RESULT_OK, carrying
 * the intent that launched this screen.
 */
package com.zalvelin.patient.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zalvelin.patient.R;

public class PaymentActivity extends AppCompatActivity {

    private LinearLayout bankTransferLinearLayout, mobileWalletLinearLayout, phoneBillLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        initToolbar();
        initUi();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.payment_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.payment));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initUi() {
        bankTransferLinearLayout = findViewById(R.id.payment_bank_transfer_linear_layout);
        mobileWalletLinearLayout = findViewById(R.id.payment_mobile_wallet_linear_layout);
        phoneBillLinearLayout = findViewById(R.id.payment_phone_bill_linear_layout);

        // Each option starts its screen on top of this one without finishing it, so returning from
        // a payment screen comes back here.
        bankTransferLinearLayout.setOnClickListener(view -> {
            Intent intent = new Intent(PaymentActivity.this, BankTransferActivity.class);
            startActivity(intent);
        });

        mobileWalletLinearLayout.setOnClickListener(view -> {
            Intent intent = new Intent(PaymentActivity.this, MobileWalletActivity.class);
            startActivity(intent);
        });

        phoneBillLinearLayout.setOnClickListener(view -> {
            Intent intent = new Intent(PaymentActivity.this, PhoneBillActivity.class);
            startActivity(intent);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Routed to onBackPressed so that the up arrow also sets the result there.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Set before super finishes the activity, so a caller that used startActivityForResult
        // gets RESULT_OK, with the launching intent as data, whenever the user leaves by Back or
        // by up.
        setResult(RESULT_OK, getIntent());
        super.onBackPressed();
    }
}
