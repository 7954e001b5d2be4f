/*
 * Drives the patient tab screen under Robolectric: it signs in, waits for the chat login,
 * registers a push receiver, opens the fourth bottom navigation item and checks the conversations
 * tab. The tab must hold two pager pages and a custom first tab whose badge stays hidden until a
 * doctor's message arrives and then reads 1. Its home service page must resume once it is
 * selected. The activity controller lives in a field so the @After method can tear it down.
 */
package com.zalvelin.patient.fragment.consultations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import co.weldania.core.push.BaseBroadcastHandler;
import co.weldania.ui.threads.PrivateThreadsFragment;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.material.tabs.TabLayout;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.activity.PatientTabActivity;
import com.zalvelin.patient.fragment.consultations.tab_fragments.PatientHomeServiceFragment;
import com.zalvelin.patient.utils.AppConstants;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.chat.ChatBackend;

public class MyChatTabFragmentTest extends ServerTest {

    /**
     * Null until the test builds the activity, which is why closeScreen checks it before pausing,
     * stopping and destroying.
     */
    private ActivityController<PatientTabActivity> controller;

    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theConversationsTabShowsItsTwoPagesAndTheUnreadBadge() {
        Application app = RuntimeEnvironment.getApplication();
        signIn();
        AppConstants.checkChatSdkLoginStatus(app);
        // The login check finishes asynchronously, so the test idles until it reports success
        // before wiring pushes and messages.
        idleUntil(AppConstants::isChatSdkLoggedIn);
        // what the app registers when it starts, to be handed this install's pushes
        ChatBackend.get().registerPushReceiver(app, new BaseBroadcastHandler()::onReceive);
        ChatBackend.get().addUser("doctor-chat-3", "doctor3@chat.zalvelin.test", "secret", "Dr. Kyaw Zin Htet");

        controller = Robolectric.buildActivity(PatientTabActivity.class).setup();
        PatientTabActivity tabs = controller.get();
        ((AHBottomNavigation) tabs.findViewById(R.id.patient_bottom_navigation)).getChildAt(3).performClick();
        // The click on child 3, the fourth navigation item, adds the fragment tagged
        // "consultation" through the fragment manager, so the lookup is retried until it appears.
        idleUntil(() -> tabs.getSupportFragmentManager().findFragmentByTag("consultation") != null);
        Fragment chatTab = tabs.getSupportFragmentManager().findFragmentByTag("consultation");

        ViewPager pager = chatTab.getView().findViewById(R.id.view_pager);
        TabLayout tabLayout = chatTab.getView().findViewById(R.id.tabs);
        assertEquals(2, pager.getAdapter().getCount());
        // Tab 0 uses a custom view, so its title is read from lab_tab_title, while tab 1 keeps the
        // plain tab text.
        assertEquals("Consultations", ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.lab_tab_title)).getText().toString());
        assertEquals("Home service", tabLayout.getTabAt(1).getText().toString());
        assertTrue(chatTab.getChildFragmentManager().getFragments().get(0) instanceof PrivateThreadsFragment);
        TextView badge = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.badge);
        assertEquals(View.GONE, badge.getVisibility());

        // a doctor writes while the tab is open: the unread count shows on the tab's badge
        ChatBackend.get().sendMessage("doctor-chat-3", AppConstants.getPatientFirebaseUserId(), "Hello");
        // The message reaches the tab asynchronously, so the test waits for the badge to show
        // before checking the count.
        idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        // Page 1 is the home service page; rather than checking right after the switch, the test
        // idles until a PatientHomeServiceFragment among the tab's children is resumed.
        pager.setCurrentItem(1);
        idleUntil(() -> chatTab.getChildFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof PatientHomeServiceFragment && fragment.isResumed()));
    }
}
