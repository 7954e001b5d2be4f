/*
 * Loads images through Glide into a Bitmap and wraps the blocking load in an Rx Single that runs
 * on the io scheduler.
 */
package co.weldania.core.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads images as bitmaps off the main thread.
 */
public class ImageBuilder {

    /**
     * Fetches the image at url in its original size. The download runs on the io scheduler; the
     * caller picks the thread it observes on. Disposing the subscription cancels the download.
     */
    public static Single<Bitmap> bitmapForURL(Context context, String url) {
        // The application context keeps the request from being bound to an activity's lifecycle,
        // and no activity is held by the task.
        final Context appContext = context.getApplicationContext();
        return Single.<Bitmap>create(emitter -> {
            // submit() starts the load at its original size, and get() below blocks the io thread
            // until it ends.
            FutureTarget<Bitmap> target = Glide.with(appContext).asBitmap().load(url).submit();
            // Set before the blocking get(), so disposing while waiting cancels the Glide request.
            emitter.setCancellable(() -> target.cancel(true));
            try {
                emitter.onSuccess(target.get());
            } catch (Exception e) {
                // tryOnError drops the error when the subscriber has already disposed, so a
                // cancelled load does not reach RxJava's global error handler.
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }
}
