/*
 * Holds the four text views of one transaction row. They are found once per inflated row, so
 * RecyclerTransactionsAdapter can refill them on each bind without searching the view tree again.
 */
package com.zalvelin.patient.activity.wallet.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.patient.R;

public class TransactionsViewHolder extends RecyclerView.ViewHolder {
    public TextView transactionDate, transactionTitle,transactionAmount;
    public TextView transactionCurrency;

    public TransactionsViewHolder(View view) {
        super(view);
        transactionDate = view.findViewById(R.id.transaction_date);
        transactionTitle = view.findViewById(R.id.transaction_title);
        transactionAmount = view.findViewById(R.id.transaction_amount);
        transactionCurrency = view.findViewById(R.id.transaction_currency);
    }
}
