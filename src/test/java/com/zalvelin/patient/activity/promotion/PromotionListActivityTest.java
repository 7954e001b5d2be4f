/*
 * Checks that the promotion list shows the promotions handed to it in the PROMOTION_DATA extra,
 * and that tapping a row opens the details screen, whose chat button opens the admin chat. The
 * promotions are parsed from JSON with Gson into an ArrayList of the result model, the same shape
 * the list screen reads from its intent. The server is used only for sign-in and the admin chat.
 */
package com.zalvelin.patient.activity.promotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.weldania.ui.chat.ChatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvelin.apiandmodels.model.home.HomePromotionResultModel;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PromotionListActivityTest extends ServerTest {

    @Test
    public void thePromotionsThatHomePassedOpenAndTheirChatOpensTheAdmin() {
        signIn();
        signInToChatWithAdmin();
        // the promotions of Home's answer, as HomeFragment passes them
        ArrayList<HomePromotionResultModel> promotions = new Gson().fromJson("["
                + "{\"title\": \"Top up and get 5% more\", \"text\": \"Top up 50,000 MMK or more.\", \"image_url\": \"\"},"
                + "{\"title\": \"First consultation half price\", \"text\": \"Your first chat consultation costs half the fee.\", \"image_url\": \"\"}]",
                new TypeToken<ArrayList<HomePromotionResultModel>>() { }.getType());
        // The extra must be keyed PROMOTION_DATA; under another key the list stays empty and the
        // wait below is never met.
        PromotionListActivity list = Robolectric.buildActivity(PromotionListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PromotionListActivity.class).putExtra("PROMOTION_DATA", promotions)).setup().get();
        RecyclerView rows = list.findViewById(R.id.promotion_list_recycler_view);
        // Two promotions go in, so two rows must appear; the rows only exist after layout, hence
        // the wait.
        idleUntil(() -> rows.getChildCount() == 2);

        // The second row is tapped so the test proves the position, not just the first item, picks
        // what the details show.
        rows.getChildAt(1).performClick();
        // The details screen is built from the intent the list started, which carries the chosen
        // promotion.
        PromotionDetailsActivity details = Robolectric.buildActivity(PromotionDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The title goes to the action bar, not to a view in the layout.
        assertEquals("First consultation half price", details.getSupportActionBar().getTitle());
        assertEquals("Your first chat consultation costs half the fee.",
                ((TextView) details.findViewById(R.id.promotion_details_text_tv)).getText().toString());

        details.findViewById(R.id.promotion_list_chat_fab).performClick();
        // The chat is started asynchronously, so the test waits for the intent before reading it.
        idleUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals(ChatActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }
}
