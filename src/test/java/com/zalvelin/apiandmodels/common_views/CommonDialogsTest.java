/*
 * Exercises two dialog fragments inside a bare Robolectric FragmentActivity. The booking-agent
 * dialog gets a hospital list in its arguments and shows one row per hospital. A row click posts
 * that HospitalModel on the default EventBus under the caller tag
 * "booking_agent_selected_dialog_frag" and dismisses the dialog. ChosenAgent collects those posts.
 * The custom alert shows the title, message and action from its arguments and dismisses itself
 * when the action is clicked. Every wait goes through ServerTest.idleUntil, and ServerTest gives
 * each test a fresh default bus.
 */
package com.zalvelin.apiandmodels.common_views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvelin.apiandmodels.R;
import com.zalvelin.apiandmodels.model.HospitalModel;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CommonDialogsTest extends ServerTest {

    /**
     * Keeps only hospitals posted with the booking dialog's caller tag, so ObjectEvents posted for
     * other callers on the same bus are not counted.
     */
    public static class ChosenAgent {
        final List<HospitalModel> chosen = new ArrayList<>();

        @Subscribe
        public void onChosen(Event.ObjectEvent<HospitalModel> event) {
            if (event.getCaller().equals("booking_agent_selected_dialog_frag")) {
                chosen.add(event.getObject());
            }
        }
    }

    @Test
    public void theBookingAgentDialogListsTheHospitalsAndPostsTheChosenOne() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The TypeToken keeps the element type for Gson; with a bare ArrayList.class the elements
        // would be parsed as maps, not HospitalModel.
        ArrayList<HospitalModel> hospitals = new Gson().fromJson("[{\"id\":1,\"hospital_name\":\"Pun Hlaing Hospital\"},"
                + "{\"id\":2,\"hospital_name\":\"Asia Royal Hospital\"}]", new TypeToken<ArrayList<HospitalModel>>() {}.getType());
        ChosenAgent listener = new ChosenAgent();
        EventBus.getDefault().register(listener);
        ChooseBookingAgentDialogFragment dialog = new ChooseBookingAgentDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("HOSPITAL_LIST", hospitals);
        dialog.setArguments(arguments);
        dialog.show(host.getSupportFragmentManager(), "choose_agent");
        // show() only commits a fragment transaction, and the dialog exists only after the main
        // looper has run it, hence the wait.
        idleUntil(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());

        RecyclerView list = dialog.getDialog().findViewById(R.id.choose_booking_recyclerview);
        // The RecyclerView lays out its rows on a later looper pass, so the child count is polled;
        // two hospitals give two rows.
        idleUntil(() -> list.getChildCount() == 2);
        assertEquals("Asia Royal Hospital",
                ((TextView) list.getChildAt(1).findViewById(R.id.item_hospital_name_tv)).getText().toString());
        // Clicking the second row, whose hospital has id 2, must both post that hospital and
        // remove the dialog, as the next two assertions check.
        list.getChildAt(1).performClick();
        idleUntil(() -> listener.chosen.size() == 1);
        assertEquals(Integer.valueOf(2), listener.chosen.get(0).getId());
        // The dismissal runs on the looper; idleUntil idles once more after its condition holds,
        // so the removal has run by this check.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void theCustomAlertShowsItsTitleMessageAndAction() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CustomAlertDialogFragment dialog = new CustomAlertDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(CustomAlertDialogFragment.TITLE, "Call ended");
        arguments.putString(CustomAlertDialogFragment.MESSAGE, "The doctor has left the call.");
        arguments.putString(CustomAlertDialogFragment.ACTION, "Close");
        dialog.setArguments(arguments);
        dialog.show(host.getSupportFragmentManager(), "alert");
        idleUntil(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());

        assertEquals("Call ended", text(dialog, R.id.dialog_title_tv));
        assertEquals("The doctor has left the call.", text(dialog, R.id.dialog_message_tv));
        assertEquals("Close", text(dialog, R.id.dialog_action_tv));
        dialog.getDialog().findViewById(R.id.dialog_action_tv).performClick();
        // The wait is the assertion here: idleUntil fails with "timed out waiting" if the action
        // click never removes the fragment.
        idleUntil(() -> !dialog.isAdded());
    }

    /**
     * The id must name a TextView in the dialog's window, otherwise this throws
     * (ClassCastException for another view type, NullPointerException when the view is absent).
     */
    private static String text(CustomAlertDialogFragment dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }
}
