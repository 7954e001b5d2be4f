/*
 * Supplies the two pages of the wallet tabs. Position 0 builds a transactions page and position 1
 * builds a deposits page, and each page gets its list through a fresh arguments bundle. Page
 * titles come from the activity's string resources. The adapter holds both lists from construction
 * and passes them on only when the pager asks for a page.
 */
package com.zalvelin.patient.activity.wallet;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalvelin.apiandmodels.model.TransactionModel;
import com.zalvelin.patient.R;
import com.zalvelin.patient.activity.wallet.tab_fragments.DepositsFinanceFragment;
import com.zalvelin.patient.activity.wallet.tab_fragments.TransactionsFinanceFragment;

import java.io.Serializable;
import java.util.List;

public class FinanceTabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Used only to resolve the page titles.
     */
    private Activity activity;
    private List<TransactionModel> transactionModels;
    private List<TransactionModel> transactionModelsDeposit;

    public FinanceTabPagerAdapter(Activity activity, FragmentManager fm, List<TransactionModel> transactionModels, List<TransactionModel> transactionModelsDeposit) {
        // With this behavior only the visible page reaches the resumed state, and off-screen pages
        // stay at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.transactionModels = transactionModels;
        this.transactionModelsDeposit = transactionModelsDeposit;
        this.activity = activity;
    }


    /**
     * The pager calls this only when its fragment manager holds no fragment for the position yet,
     * so each page is built once while that manager keeps it. The bundle keys match the ones the
     * page fragments read.
     */
    @Override
    public Fragment getItem(int index) {
        switch (index) {
            case 0:
                TransactionsFinanceFragment transactionsFinanceFragment = new TransactionsFinanceFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("TRANSACTION_LIST", (Serializable) transactionModels);
                transactionsFinanceFragment.setArguments(bundle);
                return transactionsFinanceFragment;
            case 1:
                DepositsFinanceFragment depositsFinanceFragment = new DepositsFinanceFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("TRANSACTION_LIST_DEPOSIT", (Serializable) transactionModelsDeposit);
                depositsFinanceFragment.setArguments(bundle1);
                return depositsFinanceFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Fixed at two, so positions 0 and 1 are the only ones the pager asks getItem and
        // getPageTitle for.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return activity.getString(R.string.transactions);
            case 1:
                return activity.getString(R.string.deposits);
            default:
                return null;
        }
    }
}
