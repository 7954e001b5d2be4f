/*
 * Checks the full-screen image viewer against the test server's record files. An image that exists
 * loads into the PhotoView, can be zoomed, and once storage permissions are granted is saved with
 * a confirmation toast. A URL the server does not have shows the unable-to-fetch toast and leaves
 * the save button invisible.
 */
package com.zalvelin.patient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.zalvelin.patient.R;
import com.zalvelin.patient.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ImageLargeActivityTest extends ServerTest {

    /**
     * The URL travels under the viewer's IMAGE_URL extra, and setup brings the viewer to its
     * resumed state.
     */
    private static ImageLargeActivity open(String url) {
        return Robolectric.buildActivity(ImageLargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageLargeActivity.class)
                        .putExtra(ImageLargeActivity.IMAGE_URL, url)).setup().get();
    }

    @Test
    public void showsARecordsImageAndSavesItToTheGallery() {
        // The record file's map holds the URL the server serves the image from.
        String url = (String) server.records.file("chest.png").get("url");
        ImageLargeActivity large = open(url);
        View save = large.findViewById(R.id.floating_button_save);
        // The save button becomes visible only after the image has loaded, so this wait also means
        // the drawable is set.
        idleUntil(() -> save.getVisibility() == View.VISIBLE);
        PhotoView photo = large.findViewById(R.id.photo_view);
        assertNotNull(photo.getDrawable());
        photo.setScale(2.5f);
        // The scale check uses a 0.01 tolerance because the view reports its scale as a float.
        assertEquals(2.5f, photo.getScale(), 0.01f);

        // Permissions are granted just before saving, so the save can write and report success.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        save.performClick();
        assertEquals(large.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());

        // An image that the server does not have.
        ImageLargeActivity missing = open(url.replace("chest.png", "gone.png"));
        // The failure is reported by toast only after the request fails, so the test waits for
        // that text.
        idleUntil(() -> missing.getString(R.string.unable_to_fetch_image).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, missing.findViewById(R.id.floating_button_save).getVisibility());
    }
}
