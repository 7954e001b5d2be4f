/*
 * Tests the offer list in its two modes: the lab card, given `IS_LAB` and an overview model, and
 * the full list opened with no extras. Both modes open offer details and route the chat buttons.
 * With a patient profile the chat opens the admin chat; without one it opens sign-up and shows a
 * toast. Screens are started by building activities from the intents Robolectric records.
 */
package com.zalvelin.patient.activity.offer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.weldania.ui.chat.ChatActivity;

import com.google.gson.Gson;
import com.zalvelin.apiandmodels.model.home.HomeLabDrugOverviewModel;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.activity.PatientSignupFinalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OfferListActivityTest extends ServerTest {

    /**
     * Waits until some activity has been started, because the chat screen may start after async
     * work; `peek` leaves the intent in place and `get` then consumes it.
     */
    private static String nextScreen(Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Opens the offer in a row of the list, as a tap on it does. */
    private AppCompatActivity openOffer(OfferListActivity list, int row) {
        RecyclerView offers = list.findViewById(R.id.offer_list_recycler_view);
        offers.scrollToPosition(row);
        idleUntil(() -> offers.findViewHolderForAdapterPosition(row) != null);
        offers.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Robolectric only records the started intent, so the details screen is built from that
        // intent.
        return Robolectric.buildActivity(OfferDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theLabCardListsLabOffersWithTheirOverviewAndBothChatButtonsOpenTheAdmin() {
        signIn();
        signInToChatWithAdmin();
        // The overview is parsed from JSON with Gson, with an empty image URL.
        HomeLabDrugOverviewModel overview = new Gson().fromJson(
                "{\"text\": \"Blood and urine tests at partner labs.\", \"image_url\": \"\"}", HomeLabDrugOverviewModel.class);
        OfferListActivity list = Robolectric.buildActivity(OfferListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OfferListActivity.class).putExtra("IS_LAB", true).putExtra("OVERVIEW_MODEL", overview)).setup().get();
        RecyclerView offers = list.findViewById(R.id.offer_list_recycler_view);
        // Waits until the loaded offers are laid out as child views.
        idleUntil(() -> offers.getChildCount() > 0);

        assertEquals("Lab investigation", list.getSupportActionBar().getTitle());
        assertEquals("Blood and urine tests at partner labs.", ((TextView) list.findViewById(R.id.offer_tv)).getText().toString());
        assertEquals(2, offers.getAdapter().getItemCount());
        list.findViewById(R.id.offer_list_chat_fab).performClick();
        assertEquals(ChatActivity.class.getName(), nextScreen(list));

        AppCompatActivity details = openOffer(list, 0);
        assertEquals("Full blood count at 20% off", details.getSupportActionBar().getTitle());
        assertEquals("Book a full blood count this month and pay 20% less.",
                ((TextView) details.findViewById(R.id.offer_details_text_tv)).getText().toString());
        details.findViewById(R.id.offer_details_chat_fab).performClick();
        assertEquals(ChatActivity.class.getName(), nextScreen(details));
    }

    @Test
    public void moreOffersListsEveryOfferAndWithoutAProfileTheChatAsksForOne() {
        // Signs in with a null third argument, which this test treats as a patient with no
        // profile.
        signIn("09123456789", "secret", null);
        OfferListActivity list = Robolectric.buildActivity(OfferListActivity.class).setup().get();
        RecyclerView offers = list.findViewById(R.id.offer_list_recycler_view);
        idleUntil(() -> offers.getChildCount() > 0);

        assertEquals("Offers", list.getSupportActionBar().getTitle());
        assertEquals(5, offers.getAdapter().getItemCount());
        // With neither extra, the chat button on the list is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.offer_list_chat_fab).getVisibility());

        // Row 4 is the last of the five offers.
        AppCompatActivity details = openOffer(list, 4);
        assertEquals("Free delivery in Yangon", details.getSupportActionBar().getTitle());
        details.findViewById(R.id.offer_details_chat_fab).performClick();
        // Without a profile, the chat button sends the patient to the final sign-up step with a
        // toast.
        assertEquals(PatientSignupFinalActivity.class.getName(), nextScreen(details));
        assertEquals("You need to add a patient profile to get started. It just takes you 30 seconds.",
                ShadowToast.getTextOfLatestToast());
    }
}
