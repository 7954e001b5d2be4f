/*
 * Opens the patient app the way a signed-in patient's tap does, and keeps the controller of the
 * tab screen so that tests can drive its lifecycle afterwards. launch builds SplashActivity with
 * the optional action extra and hands the intent it started to a new PatientTabActivity. openTab
 * adds a tab click, and shown reads the fragment in the tab container.
 */
package com.zalvelin.patient.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalvelin.patient.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens the app as a signed-in patient does: SplashActivity, then the PatientTabActivity that it starts. */
public class SignedInApp {

    /**
     * Null until the first launch; each later launch replaces it.
     */
    private ActivityController<PatientTabActivity> open;

    /** Starts the app (with an "action" extra unless null), after closing the one that this opened before. */
    public PatientTabActivity launch(String action) {
        if (open != null) {
            // Closing the previous screen first keeps one live tab screen per launcher.
            open.pause().stop().destroy();
        }
        Intent extras = action == null ? new Intent() : new Intent().putExtra("action", action);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, extras).setup().get();
        // The tab screen gets exactly the intent the splash started, so an action extra reaches it
        // only if the splash passes it on.
        open = Robolectric.buildActivity(PatientTabActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        return open.get();
    }

    /** Starts the app and clicks its bottom tab i (child view i of the bottom navigation bar). */
    public PatientTabActivity openTab(int tab) {
        PatientTabActivity activity = launch(null);
        ((ViewGroup) activity.findViewById(R.id.patient_bottom_navigation)).getChildAt(tab).performClick();
        // Runs the fragment change the click queued before the caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The controller of the tab screen that this opened last. */
    public ActivityController<PatientTabActivity> controller() {
        return open;
    }

    /** The fragment in the tab screen's container. */
    public static Fragment shown(PatientTabActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.patient_container);
    }
}
