/*
 * Drives the doctor profile screen through the home tab's tele-consultation carousel. clickTile
 * scrolls a tile into view, taps it and returns the intent it started, which is then used to build
 * the profile activity. The tests cover the missing-doctor case, online and last-seen presence,
 * fee formatting, Myanmar labels for state and degrees, a reload that fails, the last tile
 * switching tabs, and the consultation and home-visit rows opening chat threads. Presence and chat
 * state live in ChatBackend, which the tests set before launching.
 */
package com.zalvelin.patient.activity;

import static com.zalvelin.patient.activity.SignedInApp.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.weldania.ui.chat.ChatActivity;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.RedStrikeTextView;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.utils.AppConstants;

import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.ocpsoft.prettytime.PrettyTime;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.chat.ChatBackend;

public class MyDoctorProfileActivityTest extends ServerTest {

    /**
     * 3 × 24 × 60 × 60 × 1000 gives 259,200,000 ms; the L suffix makes the product a long.
     */
    private static final long THREE_DAYS = 3 * 24 * 60 * 60 * 1000L;

    /** Clicks the carousel's tile and answers the screen that it starts. */
    private static Intent clickTile(PatientTabActivity tabs, RecyclerView carousel, int position) {
        // Scrolling comes first because findViewHolderForAdapterPosition returns null for a
        // position with no bound view.
        carousel.scrollToPosition(position);
        idleUntil(() -> carousel.findViewHolderForAdapterPosition(position) != null);
        carousel.findViewHolderForAdapterPosition(position).itemView.performClick();
        // This returns null when the tile starts no activity, as the last tile does.
        return shadowOf(tabs).getNextStartedActivity();
    }

    /** Drags the view down from its top, as a user pulls a list to refresh it. */
    private static void pullDown(View view) {
        // All five events share one down time and are 20 ms apart. Event i is at start + 20·i, so
        // the up event is at start + 80 ms, with y moving 10, 60, 300, 600, 600 down the middle of
        // the view.
        long start = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float[] ys = {10, 60, 300, 600, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * i, actions[i], x, ys[i], 0));
        }
        // One second of looper time lets the layout finish reacting to the drag before its state
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aProfileOpenedWithoutADoctorOffersNoRefresh() {
        signIn();
        // No doctor extra is passed, so the screen shows the no-profile toast and has nothing to
        // reload.
        MyDoctorProfileActivity profile = Robolectric.buildActivity(MyDoctorProfileActivity.class).setup().get();
        assertEquals(profile.getString(R.string.no_profile_found), ShadowToast.getTextOfLatestToast());

        SwipeRefreshLayout refresh = profile.findViewById(R.id.doctor_profile_swipe_refresh_layout);
        pullDown(refresh);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void homesCarouselOpensTheDoctorsProfileWithPresenceAndFees() {
        signIn();
        // doctor-1 is marked online, and doctor-3 was last online three days ago.
        ChatBackend.get().setOnline("doctor-1", true);
        Date lastOnline = new Date(System.currentTimeMillis() - THREE_DAYS);
        ChatBackend.get().setLastOnline("doctor-3", lastOnline);
        PatientTabActivity tabs = new SignedInApp().launch(null);
        RecyclerView carousel = shown(tabs).getView().findViewById(R.id.home_tele_consultation_rv);
        // The carousel must hold all six tiles before the first holder is bound and read.
        idleUntil(() -> carousel.getAdapter().getItemCount() == 6);
        idleUntil(() -> carousel.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Dr. Aung Kyaw Min", text(carousel.findViewHolderForAdapterPosition(0).itemView, R.id.item_doctor_name_tv));

        MyDoctorProfileActivity online = Robolectric.buildActivity(MyDoctorProfileActivity.class,
                clickTile(tabs, carousel, 0)).setup().get();
        // Tile 0 is the online doctor, so its last-seen label reads Online now once presence
        // arrives.
        idleUntil(() -> text(online.getWindow().getDecorView(), R.id.doctor_profile_last_seen_tv).equals("Online now"));

        ActivityController<MyDoctorProfileActivity> controller = Robolectric.buildActivity(MyDoctorProfileActivity.class,
                clickTile(tabs, carousel, 2)).setup();
        MyDoctorProfileActivity profile = controller.get();
        View screen = profile.getWindow().getDecorView();
        assertEquals("Dr. Kyaw Zin Htet", text(screen, R.id.doctor_profile_name_tv));
        assertEquals("Paediatrics", text(screen, R.id.doctor_profile_specialization_tv));
        // The expected text is PrettyTime's format for a time three days before the reference
        // date, which matches what the screen shows when it formats against the present.
        String lastSeen = new PrettyTime(new Date(lastOnline.getTime() + THREE_DAYS), Locale.getDefault()).format(lastOnline);
        idleUntil(() -> text(screen, R.id.doctor_profile_last_seen_tv).equals(lastSeen));
        // the fees tab: the fee struck through beside the discounted one
        RedStrikeTextView fee = profile.findViewById(R.id.fragment_fee_doctor_fee_tv);
        // Fees are shown with a thousands separator and a pt suffix, and the undiscounted fee is
        // flagged to be struck through.
        assertEquals("8,000 pt", fee.getText().toString());
        assertTrue(fee.addStrike);
        assertEquals("6,500 pt", text(screen, R.id.fragment_fee_doctor_discount_fee_tv));
        assertEquals("30,000 pt", text(screen, R.id.fragment_fee_doctor_homevisit_fee_tv));
        assertEquals("30.0 minutes", text(screen, R.id.fragment_fee_maximum_duration_tv));
        assertTrue(text(screen, R.id.doctor_description_tv).startsWith("He has practised Paediatrics for 16 years"));

        // a reload that cannot reach the server stops the refresh spinner
        server.stop();
        SwipeRefreshLayout refresh = profile.findViewById(R.id.doctor_profile_swipe_refresh_layout);
        refresh.setRefreshing(true);
        profile.onRefresh();
        idleUntil(() -> !refresh.isRefreshing());

        // the last tile opens the Doctors tab
        controller.pause().stop();
        clickTile(tabs, carousel, 5);
        // The last tile starts no screen; it moves the bottom navigation to item 1.
        idleUntil(() -> ((AHBottomNavigation) tabs.findViewById(R.id.patient_bottom_navigation)).getCurrentItem() == 1);
    }

    @Test
    public void showsTheDoctorsStateAndDegreesInMyanmar() {
        signIn();
        // Myanmar is chosen before the app launches, so the screens open in that locale.
        chooseMyanmar();
        PatientTabActivity tabs = new SignedInApp().launch(null);
        RecyclerView carousel = shown(tabs).getView().findViewById(R.id.home_tele_consultation_rv);
        idleUntil(() -> carousel.getAdapter().getItemCount() == 6);
        // The profile is opened only after the form options are stored, and the state and degree
        // labels are checked against them.
        idleUntil(() -> AppUtil.getFormOptionModelObject(tabs) != null);
        MyDoctorProfileActivity profile = Robolectric.buildActivity(MyDoctorProfileActivity.class,
                clickTile(tabs, carousel, 2)).setup().get();

        assertEquals("ရန်ကုန်တိုင်းဒေသကြီး", text(profile, R.id.doctor_profile_state_tv));
        assertEquals("အမ်ဘီဘီအက်စ်, အမ်မက်ဒ်စီ", text(profile, R.id.doctor_profile_degrees_tv));
    }

    @Test
    public void consultationRowOpensTheDoctorsChatAndHomeVisitRowAsksTheAdmin() {
        signIn();
        // The chat session with the admin is needed for the home-visit row, which opens a thread
        // with the admin.
        signInToChatWithAdmin();
        PatientTabActivity tabs = new SignedInApp().launch(null);
        RecyclerView carousel = shown(tabs).getView().findViewById(R.id.home_tele_consultation_rv);
        idleUntil(() -> carousel.getAdapter().getItemCount() == 6);
        MyDoctorProfileActivity profile = Robolectric.buildActivity(MyDoctorProfileActivity.class,
                clickTile(tabs, carousel, 0)).setup().get();
        String me = AppConstants.getPatientFirebaseUserId();

        profile.findViewById(R.id.doctor_profile_consultation_constraint_layout).performClick();
        Intent chat = nextStartedActivity(profile);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The consultation row opens the thread between the patient and doctor-1 and passes its
        // entity id to the chat screen.
        assertEquals(ChatBackend.get().threadBetween(me, "doctor-1").entityId, chat.getStringExtra(ChatActivity.THREAD_ENTITY_ID));

        profile.findViewById(R.id.doctor_profile_home_visit_constraint_layout).performClick();
        chat = nextStartedActivity(profile);
        String admin = AppUtil.getAdminFirebaseEntityId(profile);
        ChatBackend.ChatThread thread = ChatBackend.get().threadBetween(me, admin);
        assertEquals(thread.entityId, chat.getStringExtra(ChatActivity.THREAD_ENTITY_ID));
        // The home-visit row posts a request as the first message of the admin thread, sent by the
        // patient, and naming the patient, the doctor and the doctor's id.
        ChatBackend.ChatMessage request = ChatBackend.get().messages(thread.entityId).get(0);
        assertEquals("Patient Aung Aung requests a home visit from doctor Aung Kyaw Min (ID 1)", request.text);
        assertEquals(me, request.senderId);
    }
}
