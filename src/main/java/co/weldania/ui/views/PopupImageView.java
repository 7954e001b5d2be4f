/*
 * Shows a remote image in a zoomable photo view inside a popup layout and lets the user save it to
 * the device gallery. The constructors inflate the layout and start with the spinner visible and
 * the save button hidden. setUrl downloads the bitmap off the main thread, shows it, hides the
 * spinner and reveals the button. Tapping the button asks for write-storage permission and inserts
 * the bitmap into the media store, reporting each outcome in a toast. dispose() cancels any load
 * still pending.
 */
package co.weldania.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import co.weldania.core.utils.NewDisposableMap;
import co.weldania.core.utils.NewPermissionRequestHandler;
import co.weldania.ui.R;
import co.weldania.ui.utils.ToastHelper;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PopupImageView extends RelativeLayout {

    protected PhotoView photoView;
    protected ProgressBar progressBar;
    protected FloatingActionButton fab;
    protected RelativeLayout popupView;

    /**
     * Each of the three constructors calls initViews, so the child views are bound whether the
     * view is built in code or inflated from XML, with or without a style attribute.
     */
    public PopupImageView(Context context) {
        super(context);
        initViews();
    }

    public PopupImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PopupImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Passing this as the parent attaches popup_image's views under this layout. The button is
     * made INVISIBLE rather than GONE, so it keeps its space until a bitmap arrives.
     */
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.popup_image, this);
        photoView = findViewById(R.id.photoView);
        progressBar = findViewById(R.id.progressBar);
        fab = findViewById(R.id.fab);
        popupView = findViewById(R.id.popupView);

        fab.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Created once per view, so the subscription from every setUrl call goes into the same dm that
     * dispose() later empties.
     */
    NewDisposableMap dm = new NewDisposableMap();
    /**
     * activity supplies the toasts, the content resolver and the permission request. failure may
     * be null.
     */
    public void setUrl(Activity activity, String url, Runnable failure) {

        // Glide's submit().get() blocks, so the download runs on the io scheduler and the result
        // is delivered on the main thread, where views may be changed. A failure after dispose()
        // (the interrupted get) is dropped.
        final Single<Bitmap> single = Single.<Bitmap>create(emitter -> {
            try {
                // get() waits for the decoded bitmap. A failed load surfaces as a thrown
                // exception, which the catch below turns into an error.
                Bitmap bitmap = Glide.with(PopupImageView.this).asBitmap().load(url).submit().get();
                emitter.onSuccess(bitmap);
            } catch (Exception exception) {
                emitter.tryOnError(exception);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());


        // The subscription is kept in dm so dispose() can cancel a pending load. On failure the
        // error toast is shown first, then failure runs, when given.
        dm.add(single.subscribe(bitmap -> {
            photoView.setImageBitmap(bitmap);
            progressBar.setVisibility(View.INVISIBLE);
            // The button is wired only in the success path, so the save handler always has a
            // bitmap to write.
            fab.setVisibility(View.VISIBLE);

            fab.setOnClickListener(v -> {
                // The save runs only when the permission request completes. If it ends in an
                // error, that error's message is shown instead.
                NewPermissionRequestHandler.requestWriteExternalStorage(activity).subscribe(() -> {
                    if (bitmap != null) {
                        try {
                            // The title is "IMG_" followed by the current time in milliseconds,
                            // and the description is empty. insertImage returns the new image's
                            // URI string, or null when the insert did not happen, which selects
                            // the failure toast.
                            String savedUrl = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "IMG_" + System.currentTimeMillis(), "");
                            if (savedUrl != null) {
                                ToastHelper.show(activity, activity.getString(R.string.image_saved));
                            } else {
                                ToastHelper.show(activity, activity.getString(R.string.image_save_failed));
                            }
                        } catch (Exception exception) {
                            // Exceptions thrown by the insert are logged and reported with a
                            // generic message rather than their own text.
                            exception.printStackTrace();
                            ToastHelper.show(activity, activity.getString(R.string.something_went_wrong));
                        }
                    }
                }, throwable -> ToastHelper.show(activity, throwable.getLocalizedMessage()));
            });
        }, throwable -> {
            ToastHelper.show(activity, throwable.getLocalizedMessage());
            if (failure != null) {
                failure.run();
            }
        }));
    }

    /**
     * Only cancels what dm holds. A bitmap already shown and the button's listener stay in place.
     */
    public void dispose () {
        dm.dispose();
    }
}
