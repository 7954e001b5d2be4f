/*
 * Checks how the doctor profile screen shows the distance between the patient's device and the
 * doctor's shared location. One test grants location permissions, gives the location manager a
 * last known GPS fix, stores the doctor's position in ChatBackend and opens the profile. It
 * expects a rounded metre figure, a hidden location icon and the device's own fix written under
 * the patient's chat user. The other test grants nothing and expects an empty distance, a visible
 * icon, nothing shared, and a permission request once the icon is tapped.
 */
package com.zalvelin.patient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvelin.apiandmodels.model.DoctorModel;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;
import com.zalvelin.patient.utils.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.chat.ChatBackend;

public class DoctorDistanceTest extends ServerTest {

    /**
     * Both tests store the doctor's position under this firebase_user_id, doctor-4, so the
     * distance can only appear if the profile looks the doctor up by that id.
     */
    private static final String DOCTOR = "{\"id\":4,\"title\":\"Dr.\",\"doctor_name\":\"Thida Soe\",\"gender\":\"female\","
            + "\"speciality\":\"Cardiology\",\"available_consultation\":true,\"available_homevisit\":true,"
            + "\"firebase_user_id\":\"doctor-4\",\"firebase_email\":\"doctor4@chat.zalvelin.test\","
            + "\"connection_status\":{},\"hospital_list\":[]}";

    /**
     * The fix is stamped with the current time so that it does not carry a zero timestamp.
     */
    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * The doctor is deserialised and passed under the extra key the profile reads, then the
     * activity is run through setup to its resumed state.
     */
    private MyDoctorProfileActivity openProfile() {
        DoctorModel doctor = new Gson().fromJson(DOCTOR, DoctorModel.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDoctorProfileActivity.class)
                .putExtra("DOCTOR_PROFILE_MODEL", doctor);
        return Robolectric.buildActivity(MyDoctorProfileActivity.class, intent).setup().get();
    }

    @Test
    public void theHomeVisitDistanceToTheDoctorShows() {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The two points share a longitude and differ by 0.005 degrees of latitude, about half a
        // kilometre apart.
        Location here = at(16.8409, 96.1735);
        // The provider is enabled as well as given a fix; the shared latitude asserted at the end
        // shows the screen read its position from here.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ChatBackend.get().setLocation("doctor-4", 16.8459, 96.1735);

        MyDoctorProfileActivity profile = openProfile();
        TextView distance = profile.findViewById(R.id.doctor_profile_distance_tv);
        // The distance is filled in after the lookups finish, so the test waits for non-empty text
        // before reading it.
        idleUntil(() -> distance.getText().length() > 0);

        // The expected text is computed with the same Location.distanceTo and rounded to whole
        // metres, so the assertion does not rest on a hand-worked figure.
        long metres = Math.round(here.distanceTo(at(16.8459, 96.1735)));
        assertEquals(metres + " m", distance.getText().toString());
        assertEquals(View.GONE, profile.findViewById(R.id.doctor_profile_distance_iv).getVisibility());
        // this device's location is shared in the location index under the patient's chat user
        assertEquals(16.8409, ChatBackend.get().location(AppConstants.getPatientFirebaseUserId()).latitude, 1e-9);
    }

    @Test
    public void withoutPermissionTheDistanceWaitsForATap() {
        signIn();
        // The doctor's position is still set, so an empty distance shows that the missing
        // permission blocks it, not missing data.
        ChatBackend.get().setLocation("doctor-4", 16.8459, 96.1735);

        MyDoctorProfileActivity profile = openProfile();

        assertEquals("", ((TextView) profile.findViewById(R.id.doctor_profile_distance_tv)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.doctor_profile_distance_iv).getVisibility());
        // Without permission the device's location is never written to the index.
        assertNull(ChatBackend.get().location(AppConstants.getPatientFirebaseUserId()));

        profile.findViewById(R.id.doctor_profile_distance_iv).performClick();
        // A tap on the icon must start a permission request, and the request carries code 103.
        assertEquals(103, shadowOf(profile).getLastRequestedPermission().requestCode);
    }
}
