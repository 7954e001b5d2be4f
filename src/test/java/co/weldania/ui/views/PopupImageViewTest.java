/*
 * Exercises PopupImageView, which loads an image from a URL into photoView and offers a save
 * button (fab) once loading succeeds. The tests cover a local PNG file, a missing file with and
 * without a failure action, and disposal while an HTTP request is still pending. In the last test,
 * a loopback HttpServer holds the request open, and an RxJava error handler collects errors that
 * no subscriber received.
 */
package co.weldania.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;

import co.weldania.ui.R;

import com.sun.net.httpserver.HttpServer;
import com.zalvelin.patient.ServerTest;

import io.reactivex.plugins.RxJavaPlugins;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PopupImageViewTest extends ServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theChatImageShowsFullSizeAndIsSavedToTheGallery() throws Exception {
        File image = folder.newFile("photo.png");
        // A 320 by 240 image, so that the loaded bitmap's width can be checked against 320.
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", image);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupImageView popup = new PopupImageView(activity);
        activity.setContentView(popup);

        popup.setUrl(activity, image.toURI().toString(), () -> { });
        // The save button turns visible only once the image has loaded; by then the progress bar
        // is invisible.
        idleUntil(() -> popup.fab.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, popup.progressBar.getVisibility());
        assertEquals(320, ((BitmapDrawable) popup.photoView.getDrawable()).getBitmap().getWidth());

        popup.fab.performClick();
        assertEquals(activity.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
        // Saving inserts into the external images collection of MediaStore, as recorded by the
        // shadow content resolver.
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().stream()
                .anyMatch(insert -> insert.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)));
        popup.dispose();
    }

    @Test
    public void anImageThatCannotBeLoadedRunsTheFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupImageView popup = new PopupImageView(activity);
        boolean[] failed = {false};

        popup.setUrl(activity, new File(folder.getRoot(), "missing.png").toURI().toString(), () -> failed[0] = true);
        idleUntil(() -> failed[0]);
        // After a failed load, the save button stays invisible.
        assertEquals(View.INVISIBLE, popup.fab.getVisibility());

        // without a failure action, only the toast tells of it
        popup.setUrl(activity, new File(folder.getRoot(), "missing.png").toURI().toString(), null);
        // Two toasts in total: the first failure showed one too, beside running its failure
        // action.
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingThePopupWhileTheImageIsStillLoadingReportsNoError() throws Exception {
        CountDownLatch requested = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        // Port 0 takes any free loopback port. The handler signals that the request arrived, then
        // blocks until answer is released, so the load stays pending.
        HttpServer slowServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slowServer.createContext("/", exchange -> {
            requested.countDown();
            try {
                answer.await();
            } catch (InterruptedException ignored) {
            }
            exchange.close();
        });
        slowServer.start();
        List<Throwable> undelivered = new CopyOnWriteArrayList<>();
        // Errors raised after their subscriber is gone go to this handler, so the list catches any
        // error that disposal fails to suppress.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            PopupImageView popup = new PopupImageView(activity);
            popup.setUrl(activity, "http://127.0.0.1:" + slowServer.getAddress().getPort() + "/photo.png", null);
            // Waits, for at most ten seconds, until the request has reached the server, so that
            // dispose() really hits a load in progress.
            assertTrue(requested.await(10, TimeUnit.SECONDS));

            popup.dispose();
            // Gives a late error half a second to reach the handler before the list is checked.
            Thread.sleep(500);
            assertEquals(List.of(), undelivered);
        } finally {
            // The handler is reset first, and the blocked server thread is released before
            // stop(0), which does not wait for exchanges to finish.
            RxJavaPlugins.setErrorHandler(null);
            answer.countDown();
            slowServer.stop(0);
        }
    }
}
