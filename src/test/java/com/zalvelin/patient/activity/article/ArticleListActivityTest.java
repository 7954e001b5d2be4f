/*
 * Checks the article list and the details screen it opens. The list loads articles ten at a time
 * from the server and asks for the next page when it is scrolled to its end. A page with no
 * articles leaves the list unchanged. Pages counts the empty pages that arrive on the EventBus for
 * the list screen's caller, so a test can tell that a page was answered even though nothing
 * changes on screen. A row opens the details screen, which shows the article's HTML in a WebView
 * and its images in a list whose items open the large image screen.
 */
package com.zalvelin.patient.activity.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvelin.apiandmodels.model.article.ArticleResponseModel;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.apiandmodels.utils.TinyDB;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.activity.ImageLargeActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ArticleListActivityTest extends ServerTest {

    /** Hears the article pages that reach the list screen. */
    public static class Pages {
        /**
         * Number of empty pages answered to the list screen so far.
         */
        int empty;

        @Subscribe
        public void onPage(Event.ObjectEvent<ArticleResponseModel> event) {
            // Answers to other callers and non-empty pages are ignored, so one page past the end
            // makes the count 1.
            if (event.getCaller().equals("get_articles_article_list_activity")
                    && event.getObject().getArticleResults().isEmpty()) {
                empty++;
            }
        }
    }

    private static RecyclerView list(ArticleListActivity activity) {
        return activity.findViewById(R.id.article_list_recycler_view);
    }

    /** Scrolls the list to its end, as a user does to see more. */
    private static void scrollToEnd(RecyclerView list) {
        // Shows the last item, then scrolls 10 pixels further, so the list reports a scroll at its
        // end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.scrollBy(0, 10);
    }

    private static String title(RecyclerView list, int row) {
        // Null when the row is not laid out, so callers wait for the holder first.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        return ((TextView) holder.itemView.findViewById(R.id.item_article_title_tv)).getText().toString();
    }

    @Test
    public void articlesPageInTenAtATimeAndOpenWithTheirImages() throws Exception {
        signIn();
        ArticleListActivity activity = Robolectric.buildActivity(ArticleListActivity.class).setup().get();
        RecyclerView list = list(activity);
        // The first page holds ten articles; scrolling to the end brings the second page, for
        // twenty rows.
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Drink enough water every day", title(list, 0));
        scrollToEnd(list);
        idleUntil(() -> list.getAdapter().getItemCount() == 20);

        list.scrollToPosition(3);
        idleUntil(() -> list.findViewHolderForAdapterPosition(3) != null);
        assertEquals("Signs of dengue fever", title(list, 3));
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        AppCompatActivity details = Robolectric.buildActivity(ArticleDetailsActivity.class, intent).setup().get();
        assertEquals("Signs of dengue fever", details.getSupportActionBar().getTitle());
        // The body is loaded with loadDataWithBaseURL, so the last such call holds the HTML. The
        // HTML itself is the assertion message if the check fails.
        String html = shadowOf((WebView) details.findViewById(R.id.article_details_wv)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>High fever, pain behind the eyes and a rash need a doctor.</p>"));

        RecyclerView images = details.findViewById(R.id.article_details_image_rv);
        idleUntil(() -> images.getChildCount() == 3);
        images.getChildAt(1).performClick();
        Intent image = shadowOf(details).getNextStartedActivity();
        assertEquals(ImageLargeActivity.class.getName(), image.getComponent().getClassName());
        // The large image's URL is opened for real and must answer 200 with a PNG content type.
        HttpURLConnection served = (HttpURLConnection) new URL(image.getStringExtra(ImageLargeActivity.IMAGE_URL)).openConnection();
        assertEquals(HttpURLConnection.HTTP_OK, served.getResponseCode());
        assertEquals("image/png", served.getContentType());
    }

    @Test
    public void aPagePastTheEndLeavesTheListAsItIsInMyanmar() {
        // The locale is stored before the screen is built, so the first page already comes in
        // Myanmar.
        new TinyDB(RuntimeEnvironment.getApplication()).putString(AppUtil.APP_LOCALE, AppUtil.LANGUAGE_CODE_MYANMAR_UNICODE);
        Pages pages = new Pages();
        // Registered before the screen is built so that no page is missed, and unregistered in
        // finally so that the subscriber does not outlive the test.
        EventBus.getDefault().register(pages);
        try {
            ArticleListActivity activity = Robolectric.buildActivity(ArticleListActivity.class).setup().get();
            RecyclerView list = list(activity);
            idleUntil(() -> list.getAdapter().getItemCount() == 10);
            assertEquals("နေ့စဉ် ရေလုံလောက်စွာ သောက်ပါ", title(list, 0));
            scrollToEnd(list);
            idleUntil(() -> list.getAdapter().getItemCount() == 20);
            // The third page is past the end: it comes back empty, and the row count stays at 20.
            scrollToEnd(list);
            idleUntil(() -> pages.empty == 1);

            assertEquals(20, list.getAdapter().getItemCount());
            // Scrolling to the end again brings no further empty page and no new rows.
            scrollToEnd(list);
            idleUntil(() -> true);
            assertEquals(1, pages.empty);
            assertEquals(20, list.getAdapter().getItemCount());
        } finally {
            EventBus.getDefault().unregister(pages);
        }
    }

    private static ImageView banner(RecyclerView list, int row) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_article_image_iv);
    }

    @Test
    public void anArticleWithoutAnImageShowsNoOtherArticlesBanner() {
        signIn();
        RecyclerView list = list(Robolectric.buildActivity(ArticleListActivity.class).setup().get());
        // the user reads down the list, each banner shown, to "Easing stress", which has no image
        Set<Drawable> banners = new HashSet<>();
        for (int row = 0; row < 10; row++) {
            int shown = row;
            // Each banner is collected once its image has been set. Scrolling by one row's height
            // brings the next row on screen.
            idleUntil(() -> list.findViewHolderForAdapterPosition(shown) != null && banner(list, shown).getDrawable() != null);
            banners.add(banner(list, shown).getDrawable());
            list.scrollBy(0, list.findViewHolderForAdapterPosition(shown).itemView.getHeight());
        }
        // the next page may still be on its way when the first one ends: the user waits for it and scrolls on
        idleUntil(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(10);
        idleUntil(() -> list.findViewHolderForAdapterPosition(10) != null);
        assertEquals("Easing stress", title(list, 10));
        // A null drawable passes too, since only non-null banners were collected; the check fails
        // only if row 10 shows one of the images from rows 0 to 9.
        assertFalse(banners.contains(banner(list, 10).getDrawable()));
    }
}
