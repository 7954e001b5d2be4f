/*
 * Shows a list of transaction models as rows of the card_transactions layout and opens a details
 * screen when a row is tapped. onCreateViewHolder inflates a row and wraps it in a
 * TransactionsViewHolder. onBindViewHolder then fills that holder's text views from the model at
 * the given position.
 */
package com.zalvelin.patient.activity.wallet.recycleradapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.apiandmodels.model.TransactionModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.wallet.activity.TransactionDetailsActivity;
import com.zalvelin.patient.activity.wallet.viewholder.TransactionsViewHolder;

import java.util.List;

public class RecyclerTransactionsAdapter extends RecyclerView.Adapter<TransactionsViewHolder> {

    /**
     * The adapter keeps a reference to the caller's list rather than a copy. getItemCount and
     * onBindViewHolder read whatever that list holds at the moment they run.
     */
    private List<TransactionModel> transactionList;
    private Context context;

    public RecyclerTransactionsAdapter(List<TransactionModel> transactionList, Context context) {
        this.transactionList = transactionList;
        this.context = context;
    }

    @Override
    public TransactionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing false leaves attaching the row to RecyclerView, while parent still supplies the
        // layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_transactions, parent, false);

        return new TransactionsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TransactionsViewHolder holder, int position) {
        TransactionModel transaction = transactionList.get(position);
        holder.transactionDate.setText(AppUtil.getFormattedISODateForTransaction(transaction.getTransactionTime()));
        holder.transactionAmount.setText(AppUtil.getFormattedNumber(transaction.getAmount()));
        // Every row shows the same pt currency label, whatever the transaction.
        holder.transactionCurrency.setText(context.getString(R.string.pt));

        holder.transactionTitle.setText(transaction.getSubject());
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context,
                    TransactionDetailsActivity.class);
            // The details screen must read the model back under this same key.
            intent.putExtra("TRANSACTION_MODEL", transaction);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return transactionList.size();
    }


}
