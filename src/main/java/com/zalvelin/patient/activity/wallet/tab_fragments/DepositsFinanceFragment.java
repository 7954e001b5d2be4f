/*
 * Builds one tab of the wallet screen. It inflates fragment_transactions and gives its
 * RecyclerView a vertical linear layout. It then fills the list through
 * RecyclerTransactionsAdapter with the deposits passed in the fragment arguments under
 * TRANSACTION_LIST_DEPOSIT.
 */
package com.zalvelin.patient.activity.wallet.tab_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.apiandmodels.model.TransactionModel;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.wallet.recycleradapter.RecyclerTransactionsAdapter;

import java.util.List;

public class DepositsFinanceFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_transactions, container, false);

        RecyclerView transactionRecyclerView = view.findViewById(R.id.transactions_RecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        transactionRecyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that changes in adapter content do not change its own size, so it can
        // skip some layout passes.
        transactionRecyclerView.setHasFixedSize(true);

        List<TransactionModel> depositList = (List<TransactionModel>) getArguments().getSerializable("TRANSACTION_LIST_DEPOSIT");

        // If the arguments hold no list, or an empty one, no adapter is set and the list stays
        // blank.
        if (depositList == null)
            return view;

        if (depositList.size() > 0) {
            RecyclerTransactionsAdapter adapter =
                    new RecyclerTransactionsAdapter(depositList, getContext());
            transactionRecyclerView.setAdapter(adapter);
        }
        return view;
    }
}
