/*
 * Tests the wallet screen against the server's wallet. Top-ups raise the balance, holds block part
 * of it until they expire, and the screen shows the balance, the blocked amount and the available
 * funds, with a transactions tab and a deposits tab. The tabs are child fragments of the fragment
 * in containerView: tab() finds one by type, and rows() reads the titles of its laid-out rows.
 * Tests set the wallet state on the server before building FinanceActivity, then wait for the
 * balance and the lists, which arrive in separate answers.
 */
package com.zalvelin.patient.activity.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalvelin.apiandmodels.model.AccountDetailsModel;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.activity.wallet.FinanceTabFragment;
import com.zalvelin.patient.activity.wallet.tab_fragments.DepositsFinanceFragment;
import com.zalvelin.patient.activity.wallet.tab_fragments.TransactionsFinanceFragment;
import com.zalvelin.patient.utils.AppConstants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FinanceActivityTest extends ServerTest {

    /**
     * One day in milliseconds, used to put hold expiries a day after or a day before now.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** The titles of the rows that a tab's list shows. */
    private static List<String> rows(Fragment tab) {
        // Reads only the laid-out rows, which covers the short lists in these tests.
        RecyclerView list = tab.getView().findViewById(R.id.transactions_RecyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.transaction_title));
        }
        return titles;
    }

    private static <T extends Fragment> T tab(FinanceActivity activity, Class<T> type) {
        // Returns null until the tab container is attached, so callers can poll it inside
        // idleUntil.
        Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.containerView);
        // The tabs live in the container's child fragment manager, not in the activity's.
        for (Fragment fragment : tabs == null ? List.<Fragment>of() : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void balanceAndHistoryShowAndATransactionOpens() {
        AccountDetailsModel account = signIn();
        // The account gets a 50,000 top-up, a 12,000 hold that expires tomorrow and a 3,000 hold
        // that expired yesterday.
        server.wallet.confirmTopUp(account.getId(), 50000, "bank transfer");
        server.wallet.hold(account.getId(), 12000, "Chat consultation", "Aung Aung", "31",
                new Date(System.currentTimeMillis() + DAY));
        server.wallet.hold(account.getId(), 3000, "Expired request", "Aung Aung", "30",
                new Date(System.currentTimeMillis() - DAY));

        FinanceActivity activity = Robolectric.buildActivity(FinanceActivity.class).setup().get();
        // Waits for the deposits tab to exist and show rows, and for the currency text that marks
        // the balance answer as arrived.
        idleUntil(() -> tab(activity, DepositsFinanceFragment.class) != null
                && !rows(tab(activity, DepositsFinanceFragment.class)).isEmpty()
                && text(activity, R.id.currencyTv).equals("pt"));

        // Only the unexpired hold blocks funds: blocked is 12,000 rather than 15,000, and
        // available is 50,000 - 12,000 = 38,000.
        assertEquals("50,000", text(activity.getWindow().getDecorView(), R.id.balanceTv));
        assertEquals("12,000", text(activity.getWindow().getDecorView(), R.id.blockedBalanceTv));
        assertEquals("38,000", text(activity.getWindow().getDecorView(), R.id.availableFundsTv));
        assertEquals(List.of("Top-up by bank transfer"), rows(tab(activity, TransactionsFinanceFragment.class)));
        // The expired hold is not listed among the deposits, and the top-up is the only
        // transaction.
        assertEquals(List.of("Chat consultation"), rows(tab(activity, DepositsFinanceFragment.class)));

        RecyclerView list = tab(activity, TransactionsFinanceFragment.class).getView().findViewById(R.id.transactions_RecyclerView);
        // Tapping the first transaction row starts the details screen for that transaction.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransactionDetailsActivity.class.getName(), intent.getComponent().getClassName());
        TransactionDetailsActivity details = Robolectric.buildActivity(TransactionDetailsActivity.class, intent).setup().get();
        View root = details.getWindow().getDecorView();
        assertEquals("Top-up by bank transfer", text(root, R.id.transaction_details_subject));
        // The details amount carries the same currency unit that currencyTv shows.
        assertEquals("50,000 pt", text(root, R.id.transaction_details_amount));
        assertEquals("Confirmed", text(root, R.id.transaction_details_status));
        assertEquals("Confirmed by the admin.", text(root, R.id.transaction_details_details));
    }

    @Test
    public void aTopUpThatTheAdminConfirmsLands() {
        AccountDetailsModel account = signIn();
        FinanceActivity activity = Robolectric.buildActivity(FinanceActivity.class).setup().get();
        // the balance and the transactions come in two answers, in either order: wait for both
        idleUntil(() -> "No transactions to show".equals(ShadowToast.getTextOfLatestToast())
                && text(activity, R.id.currencyTv).equals("pt"));
        // A new account starts with a balance of 0.
        assertEquals("0", text(activity.getWindow().getDecorView(), R.id.balanceTv));

        server.wallet.confirmTopUp(account.getId(), 25000, "mobile wallet");
        // The top-up lands after the screen has loaded, so only calling onRefresh makes the screen
        // fetch again.
        activity.onRefresh();
        // Waits until the balance is no longer 0 and the transactions tab has a row, because the
        // two answers arrive independently.
        idleUntil(() -> tab(activity, TransactionsFinanceFragment.class) != null
                && !rows(tab(activity, TransactionsFinanceFragment.class)).isEmpty()
                && !text(activity, R.id.balanceTv).equals("0"));

        assertEquals("25,000", text(activity.getWindow().getDecorView(), R.id.balanceTv));
        // With no holds, the available funds equal the 25,000 balance.
        assertEquals("25,000", text(activity.getWindow().getDecorView(), R.id.availableFundsTv));
        assertEquals(List.of("Top-up by mobile wallet"), rows(tab(activity, TransactionsFinanceFragment.class)));
    }

    @Test
    public void aHoldNeedsTheBalanceAndTheScreenNeedsASignIn() {
        AccountDetailsModel account = signIn();
        server.wallet.confirmTopUp(account.getId(), 10000, "bank transfer");
        Date tomorrow = new Date(System.currentTimeMillis() + DAY);
        // With 10,000 in the wallet an 8,000 hold fits, but a further 3,000 would need 11,000, so
        // hold returns false.
        assertTrue(server.wallet.hold(account.getId(), 8000, "First request", null, null, tomorrow));
        assertFalse(server.wallet.hold(account.getId(), 3000, "Second request", null, null, tomorrow));

        // Stores the account with a token the server refuses, to show how the screen handles a
        // rejected request.
        AppConstants.saveAccountDetailsData(new Gson().fromJson(
                "{\"id\": " + account.getId() + ", \"auth_token\": \"expired-token\"}", AccountDetailsModel.class));
        FinanceActivity activity = Robolectric.buildActivity(FinanceActivity.class).setup().get();
        // The server's rejection is shown as a toast, and the balance stays at its initial 0.
        idleUntil(() -> "Auth token is invalid or expired.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", text(activity.getWindow().getDecorView(), R.id.balanceTv));
    }
}
