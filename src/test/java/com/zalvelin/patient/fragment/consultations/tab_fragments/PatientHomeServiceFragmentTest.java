/*
 * Opens the home service page of the patient's conversations tab and checks two of its states
 * under Robolectric. With a profile and a chat login, its admin row starts ChatActivity showing
 * the admin's name. Without a profile, the admin row is hidden and an add-profile button starts
 * the sign-up screen. openHomeService walks the path a patient takes, navigation item and then
 * pager page, and waits for the page to resume; every activity launched goes into a list that
 * @After tears down.
 */
package com.zalvelin.patient.fragment.consultations.tab_fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import co.weldania.ui.chat.ChatActivity;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.activity.PatientSignupFinalActivity;
import com.zalvelin.patient.activity.PatientTabActivity;
import com.zalvelin.patient.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PatientHomeServiceFragmentTest extends ServerTest {

    /**
     * Holds every activity the test builds, the tab screen and the chat screen, so closeScreens
     * destroys each one even after a failed assertion.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    /** The Conversations tab's home service page, as the patient opens it. */
    private View openHomeService(PatientTabActivity tabs) {
        ((AHBottomNavigation) tabs.findViewById(R.id.patient_bottom_navigation)).getChildAt(3).performClick();
        idleUntil(() -> tabs.getSupportFragmentManager().findFragmentByTag("consultation") != null);
        Fragment chatTab = tabs.getSupportFragmentManager().findFragmentByTag("consultation");
        ((ViewPager) chatTab.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        idleUntil(() -> chatTab.getChildFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof PatientHomeServiceFragment && fragment.isResumed()));
        // The wait above ensures a matching fragment exists, so findFirst().get() has one to
        // return here.
        return chatTab.getChildFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof PatientHomeServiceFragment).findFirst().get().getView();
    }

    private PatientTabActivity launchTabs() {
        ActivityController<PatientTabActivity> controller = Robolectric.buildActivity(PatientTabActivity.class).setup();
        controllers.add(controller);
        return controller.get();
    }

    @Test
    public void theAdminRowOpensTheAdminsChat() {
        signIn();
        PatientTabActivity tabs = launchTabs();
        // The test idles until the chat login is done and an admin id is stored before it touches
        // the page.
        idleUntil(() -> AppConstants.isChatSdkLoggedIn() && !AppUtil.getAdminFirebaseEntityId(tabs).isEmpty());
        View page = openHomeService(tabs);

        page.findViewById(R.id.linear_admin_chat).performClick();

        // peekNextStartedActivity leaves the intent in place while waiting; getNextStartedActivity
        // then takes it.
        idleUntil(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        Intent intent = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        // Building ChatActivity from the captured intent runs its real setup, so the header shows
        // what that intent carries.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        controllers.add(chat);
        assertEquals("Zalvelin Admin", ((TextView) chat.get().findViewById(co.weldania.ui.R.id.chat_name_tv)).getText().toString());
    }

    @Test
    public void withoutAProfileItAsksToAddOne() {
        // A null third argument gives the no-profile case the test's name describes, which drives
        // the page into its add-profile state.
        signIn("09123456780", "secret", null);
        PatientTabActivity tabs = launchTabs();
        View page = openHomeService(tabs);

        assertEquals(View.GONE, page.findViewById(R.id.linear_admin_chat).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.home_service_no_profile_relative_layout).getVisibility());
        // The click starts the sign-up screen at once, so the intent is read without idling.
        page.findViewById(R.id.home_service_add_profile_btn).performClick();
        assertEquals(PatientSignupFinalActivity.class.getName(),
                shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }
}
