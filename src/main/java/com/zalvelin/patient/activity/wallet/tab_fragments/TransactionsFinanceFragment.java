/*
 * Fills the general transactions tab. It inflates the same fragment_transactions layout as the
 * deposits tab and shows the list stored in the arguments under TRANSACTION_LIST.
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

public class TransactionsFinanceFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_transactions, container, false);

        RecyclerView transactionRecyclerView = view.findViewById(R.id.transactions_RecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Unlike the deposits tab, this one does not call setHasFixedSize.
        transactionRecyclerView.setLayoutManager(layoutManager);

        // The caller must store a serializable list of TransactionModel under this key before the
        // view is created.
        List<TransactionModel> transactionList = (List<TransactionModel>) getArguments().getSerializable("TRANSACTION_LIST");

        if (transactionList == null)
            return view;

        // A null or empty list leaves the RecyclerView without an adapter, so nothing is drawn.
        if (transactionList.size() > 0) {
            RecyclerTransactionsAdapter adapter =
                    new RecyclerTransactionsAdapter(transactionList, getContext());
            transactionRecyclerView.setAdapter(adapter);
        }
        return view;
    }
}
