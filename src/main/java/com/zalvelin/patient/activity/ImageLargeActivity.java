/*
 * Shows one image fetched from the URL passed under IMAGE_URL in a zoomable PhotoView and lets the
 * user store it in the device gallery. onCreate starts an RxJava load whose result is delivered on
 * the main thread, keeps the bitmap in a field and only then reveals the save button and attaches
 * its listener, so the save action is reachable only once a bitmap exists. Saving goes through
 * EasyPermissions with request code 123, which ties the permission request, the annotated retry
 * method and the denial check together. onRequestPermissionsResult forwards results to
 * EasyPermissions for that chain to work, and onDestroy disposes the pending load.
 */
package com.zalvelin.patient.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.weldania.core.utils.ImageBuilder;
import co.weldania.ui.utils.ToastHelper;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvelin.patient.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * This Activity loads the image whose URL was passed in the Intent and shows it in a PhotoView. Asks
 * permission to write in Storage to save this Bitmap as Image to the device.
 */
public class ImageLargeActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Intent extra key under which callers pass the image URL; it is read once in onCreate.
     */
    public static String IMAGE_URL = "image_url";

    /* ----------------------------------------------------------------------------------- */
    /* ----------------------------------Instance Variables ---------------------------------*/
    /* ----------------------------------------------------------------------------------- */
    private Bitmap bitmap;
    /**
     * Handle of the image load, kept so onDestroy can dispose it; it stays null when no URL was
     * given.
     */
    private Disposable imageLoad;
    /**
     * Both storage permissions are requested together; the save proceeds only when EasyPermissions
     * reports every one of them granted.
     */
    private String[] permissionStorage = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_large);

        PhotoView photoView = findViewById(R.id.photo_view);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        FloatingActionButton fabSave = findViewById(R.id.floating_button_save);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        // The save button starts hidden and the spinner shown; the success callback reveals the
        // button, and doFinally hides the spinner after success or error.
        fabSave.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        String url = getIntent().getStringExtra(IMAGE_URL);

        // A missing or empty URL starts no load, so the save button stays hidden.
        if (url != null && !url.isEmpty()) {
            imageLoad = ImageBuilder.bitmapForURL(this, url).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> progressBar.setVisibility(View.INVISIBLE)).subscribe(bitmap -> {
                this.bitmap = bitmap;
                photoView.setImageBitmap(bitmap);
                fabSave.setVisibility(View.VISIBLE);
                fabSave.setOnClickListener((v -> {
                    checkStoragePermission();
                }));
            }, throwable -> {
                ToastHelper.show(this, R.string.unable_to_fetch_image);
            });
        }
    }

    /**
     * EasyPermissions calls this method again once all permissions requested with code 123 are
     * granted, so the save resumes without a second tap.
     */
    @AfterPermissionGranted(123)
    private void checkStoragePermission() {
        if (EasyPermissions.hasPermissions(this, permissionStorage)) {
            if (bitmap != null) {
                // insertImage returns null when the gallery insert fails, which selects the
                // failure toast below; title and description are passed empty.
                String imageUri = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", "");
                if (imageUri != null) {
                    ToastHelper.show(this, getString(R.string.image_saved));
                } else {
                    ToastHelper.show(this, getString(R.string.image_save_failed));
                }
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.storage_permission_is_required_to_save_image), 123, permissionStorage);
        }
    }

    /**
     * Nothing is done here because the grant path is handled by rerunning the annotated method
     * above.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the storage request uses code 123, so denials for other codes show nothing.
        if (requestCode == 123) {
            Toast.makeText(this, getString(R.string.give_storage_permission), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a load still in flight, so its callbacks do not run on the destroyed screen.
        if (imageLoad != null) {
            imageLoad.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // onBackPressed closes the screen, and super is still called afterwards.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
