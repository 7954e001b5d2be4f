/*
 * Checks that AppUtil.getFileFromUri copies a picked file's bytes into a new file, hands that file
 * to a callback asynchronously, and leaves neither file open afterwards. Open files are read from
 * /proc/self/fd, which exists only on Linux; elsewhere openFiles throws UncheckedIOException.
 */
package com.zalvelin.apiandmodels.utils;

import static org.junit.Assert.assertArrayEquals;

import android.net.Uri;

import com.zalvelin.patient.ServerTest;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

public class AppUtilTest extends ServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The files that this process holds open. */
    private static List<Path> openFiles() {
        List<Path> open = new ArrayList<>();
        // Each entry is a symlink named by a descriptor number and points at the file that
        // descriptor refers to.
        try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path descriptor : descriptors) {
                // A descriptor can close between listing and reading, such as one used briefly by
                // another thread; it is skipped.
                try {
                    open.add(Files.readSymbolicLink(descriptor));
                } catch (IOException closedMeanwhile) {
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return open;
    }

    @Test
    public void aPickedImageIsCopiedAndBothFilesAreClosed() throws Exception {
        File picked = folder.newFile("picked.jpg");
        Files.write(picked.toPath(), new byte[] {1, 2, 3});
        // A one-element array lets the callback lambda assign the result.
        File[] copy = {null};

        AppUtil.getFileFromUri(Uri.fromFile(picked), RuntimeEnvironment.getApplication(), file -> copy[0] = file);
        idleUntil(() -> copy[0] != null);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy[0].toPath()));
        // toRealPath resolves symlinks in the temporary folder's path, so these compare equal to
        // the link targets read from /proc.
        Path source = picked.toPath().toRealPath();
        Path target = copy[0].toPath().toRealPath();
        // Polled rather than checked once, because the streams may be closed on another thread
        // after the callback has run.
        idleUntil(() -> !openFiles().contains(source) && !openFiles().contains(target));
    }
}
