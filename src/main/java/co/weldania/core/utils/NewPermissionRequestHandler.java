/*
 * Asks the user for runtime permissions as a Completable that completes on grant and fails with a
 * localized message on denial. The request goes through a view-less PermissionFragment attached to
 * the activity, which receives the system's answer and settles the waiting emitter. Each activity
 * has one such fragment, found by tag, and it holds only one pending request.
 */
package co.weldania.core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import co.weldania.ui.R;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;

/**
 * Asks for runtime permissions. Each request completes when the permission is held (at once if it
 * already is) and fails when the user denies it.
 */
public class NewPermissionRequestHandler {

    /**
     * Lets a later request find the fragment already attached to the activity instead of adding a
     * second one.
     */
    private static final String FRAGMENT_TAG = "co.weldania.core.utils.NewPermissionRequestHandler";
    /**
     * Marks the result as this fragment's own, so other requests' results are ignored.
     */
    private static final int REQUEST_CODE = 117;

    /**
     * From Android 10 (Q) on, saving into the shared media collections needs no storage
     * permission, so the request completes at once there.
     */
    public static Completable requestWriteExternalStorage(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Completable.complete();
        }
        return requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.storage_permission_denied);
    }

    private static Completable requestPermission(Activity activity, String permission, int deniedMessage) {
        // The body runs on each subscription. commitNow attaches the fragment at once, so
        // subscribe on the main thread, as fragment transactions require.
        return Completable.create(emitter -> {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                emitter.onComplete();
                return;
            }
            // The denied text is read up front, so the error message does not depend on the
            // fragment.
            String denied = activity.getString(deniedMessage);
            if (!(activity instanceof FragmentActivity)) {
                // Without a fragment host there is nowhere to receive the user's answer.
                emitter.onError(new Throwable(denied));
                return;
            }
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            // Reuses an attached fragment. If the first commitNow is skipped, only the one
            // fragment ever exists.
            PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new PermissionFragment();
                fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
            }
            // Hands the emitter to the fragment, which settles it once the user answers.
            fragment.request(permission, denied, emitter);
        });
    }

    /**
     * A view-less fragment that makes the request and receives the result for its activity.
     */
    public static class PermissionFragment extends Fragment {

        /**
         * The emitter of the pending request, or null when none is waiting.
         */
        private CompletableEmitter emitter;
        /**
         * The message for the pending request's failure.
         */
        private String deniedMessage;

        void request(String permission, String deniedMessage, CompletableEmitter emitter) {
            // A new request replaces one still waiting. The old subscriber then fails with the new
            // request's denied message.
            if (this.emitter != null && !this.emitter.isDisposed()) {
                this.emitter.onError(new Throwable(deniedMessage));
            }
            this.emitter = emitter;
            this.deniedMessage = deniedMessage;
            // Asking through the fragment routes the answer to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(new String[]{permission}, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Ignores results with another request code, and results that arrive with no request
            // waiting.
            if (requestCode != REQUEST_CODE || emitter == null) {
                return;
            }
            // The field is cleared before the emitter is settled, so a new request made by a
            // subscriber in reaction is not wiped out.
            CompletableEmitter current = emitter;
            emitter = null;
            // Only the first result is checked, because one permission was asked for. An empty
            // result array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                current.onComplete();
            } else {
                current.onError(new Throwable(deniedMessage));
            }
        }
    }
}
