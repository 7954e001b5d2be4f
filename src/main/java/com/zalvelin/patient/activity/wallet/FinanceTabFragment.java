/*
 * Shows the wallet's two transaction lists as swipeable tabs: it reads both lists from its
 * arguments, hands them to a FinanceTabPagerAdapter, and links the tab strip to the pager so tab
 * taps and swipes stay in step.
 */
package com.zalvelin.patient.activity.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalvelin.apiandmodels.model.TransactionModel;
import com.zalvelin.patient.R;

import java.util.List;

public class FinanceTabFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.finance_tab_layout, null);

        TabLayout mTabTransactions = view.findViewById(R.id.tabs);
        ViewPager mTabContainer = view.findViewById(R.id.viewpager);

        // These keys match the ones FinanceActivity writes into the arguments bundle when it
        // creates this fragment.
        List<TransactionModel> transactionList = (List<TransactionModel>) getArguments().getSerializable("TRANSACTION_LIST");
        List<TransactionModel> transactionListDeposits = (List<TransactionModel>) getArguments().getSerializable("TRANSACTION_LIST_DEPOSIT");
        // The child fragment manager makes the page fragments children of this fragment, so
        // replacing this fragment also takes its pages with it.
        mTabContainer.setAdapter(new FinanceTabPagerAdapter(getActivity(), getChildFragmentManager(), transactionList, transactionListDeposits));
        mTabTransactions.setupWithViewPager(mTabContainer);

        return view;
    }
}
