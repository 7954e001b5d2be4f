/*
 * Shows a lab or imaging result email passed in the intent under LAB_IMAGING_MODEL: its HTML body
 * in a WebView, plus the sender, date and attachment list. Tapping an attachment in the adapter
 * posts an event. The activity stores the chosen attachment, checks storage permissions with
 * EasyPermissions, and then opens a local copy or queues a download with DownloadManager. A
 * broadcast receiver registered while the screen is resumed waits for that download to finish and
 * then opens the file. The click handler and the receiver share the stored attachment and the
 * download id.
 */
package com.zalvelin.patient.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.weldania.ui.utils.ToastHelper;

import com.zalvelin.apiandmodels.model.EmailAttachmentModel;
import com.zalvelin.apiandmodels.model.LabImagingResultModel;
import com.zalvelin.apiandmodels.rest.NetworkUtil;
import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.apiandmodels.utils.Event;
import com.zalvelin.patient.R;
import com.zalvelin.patient.fragment.records.records_expand_view.RecyclerAttachmentsAdapter;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class EmailDetailsActivity extends AppCompatActivity {
    public TextView titleTv, emailSenderTv, emailDateTv, attachmentsTv;
    public RecyclerView attachmentsRecyclerView;
    public WebView emailBodyWebView;

    /**
     * The attachment tapped most recently; openFile and downloadAttachment read it, and so does
     * the receiver when a download completes.
     */
    private EmailAttachmentModel emailAttachmentModel;

    private static final int PERMISSION = 222;
    private EventBus eventBus = EventBus.getDefault();
    /**
     * Id of the most recently queued download; each enqueue overwrites it, and the receiver reacts
     * only to this id.
     */
    private long downloadQueryId;
    private DownloadManager downloadManager;
    /**
     * A new receiver is created on each onResume and set to null after it is unregistered in
     * onPause.
     */
    private BroadcastReceiver downloadCompleteReceiver;

    @Override
    protected void onResume() {
        super.onResume();
        eventBus.register(this);
        // Paired with the unregister in onPause; the EventBus and the receiver are both live only
        // while the screen is in the foreground.
        registerDownloadReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventBus.unregister(this);
        if (downloadCompleteReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; that case is caught and logged.
                unregisterReceiver(downloadCompleteReceiver);
                downloadCompleteReceiver = null;
            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_details);
        initToolbar();
        initUi();
        setData();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.email_details_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initUi() {
        titleTv = findViewById(R.id.email_details_title_tv);
        emailSenderTv = findViewById(R.id.email_details_email_address_tv);
        emailDateTv = findViewById(R.id.email_details_date_tv);
        attachmentsTv = findViewById(R.id.email_details_attachments_tv);
        attachmentsRecyclerView = findViewById(R.id.email_details_attachments_rv);

        // Attachments scroll in a single horizontal row.
        attachmentsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        emailBodyWebView = findViewById(R.id.email_details_email_body_webView);

        emailBodyWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the email body tries to open is sent to an outside app as an
                // ACTION_VIEW intent.
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(in);
                } catch (ActivityNotFoundException e) {
                    // No installed app handles the link's scheme.
                    e.printStackTrace();
                }
                // Returning true stops the WebView from navigating itself, even when no app
                // handled the link.
                return true;
            }
        });

        emailBodyWebView.getSettings().setLoadWithOverviewMode(true);
        emailBodyWebView.getSettings().setUseWideViewPort(true);
        emailBodyWebView.getSettings().setBuiltInZoomControls(true);
        emailBodyWebView.getSettings().setDisplayZoomControls(false);
        // JavaScript is turned off, so the body is rendered as static HTML.
        emailBodyWebView.getSettings().setJavaScriptEnabled(false);

        // download management system
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

    }

    private void setData() {
        // If the extra is missing, every view keeps its empty layout state.
        LabImagingResultModel labImagingResultModel = (LabImagingResultModel) getIntent().getSerializableExtra("LAB_IMAGING_MODEL");
        if (labImagingResultModel != null) {
            emailBodyWebView.loadData(labImagingResultModel.getEmailBody().getEmailHtml(), "text/html", "UTF-8");
            titleTv.setText(getString(R.string.result_id) + " " + labImagingResultModel.getId());
            emailSenderTv.setText(labImagingResultModel.getFromEmail());
            emailDateTv.setText(AppUtil.getFormattedISODateTime(labImagingResultModel.getEmailHeaders().getDate()));
            if (labImagingResultModel.getEmailAttachments() != null) {
                // The raw count is joined with a fixed word, so 3 attachments shows as "3
                // attachment".
                attachmentsTv.setText(labImagingResultModel.getEmailAttachments().size() + " attachment");
            }
            else {
                attachmentsTv.setText(getString(R.string.zero_attachment));
            }

            // A null list and an empty list both hide the count and the list; the count text is
            // still set above but is not shown.
            if (labImagingResultModel.getEmailAttachments() != null && labImagingResultModel.getEmailAttachments().size() > 0) {
                attachmentsRecyclerView.setVisibility(View.VISIBLE);
                attachmentsTv.setVisibility(View.VISIBLE);
                // The cast requires the model's list to be an ArrayList at runtime; any other List
                // type throws ClassCastException here.
                RecyclerAttachmentsAdapter adapter = new RecyclerAttachmentsAdapter(EmailDetailsActivity.this, (ArrayList<EmailAttachmentModel>) labImagingResultModel.getEmailAttachments());
                attachmentsRecyclerView.setAdapter(adapter);
            } else {
                attachmentsRecyclerView.setVisibility(View.GONE);
                attachmentsTv.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onAttachmentClick(Event.ObjectEvent<EmailAttachmentModel> event) {
        // Because of type erasure, this method gets every Event.ObjectEvent, so the adapter's
        // caller tag filters out the others.
        if (event.getCaller().equalsIgnoreCase("attachment_adapter_on_item_click")) {
            EmailAttachmentModel model = event.getObject();
            if (model != null) {
                emailAttachmentModel = model;
                checkPermissionAndGetResult();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions calls the @AfterPermissionGranted(PERMISSION) method again once all
        // permissions are granted, so the tapped attachment is processed without a second tap.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(PERMISSION)
    public void checkPermissionAndGetResult() {
        // Both read and write permissions must be held; if either is missing, both are requested
        // together.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openOrDownloadAttachment();
        } else {
            EasyPermissions.requestPermissions(this, "Storage permission is required to download attachments", PERMISSION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void openOrDownloadAttachment() {
        // An existing local copy is opened instead of being downloaded again. The folder name here
        // (inside the standard Downloads directory, the only kind that the download manager takes
        // from Android 10 on) must stay the same in openFile and in setDestinationInExternalPublicDir, or downloaded
        // files are never found.
        if (!openFile()) {
            if (NetworkUtil.isOnline(this)) {
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "Z waka doctor");
                if (!folder.exists()) {
                    // mkdir creates only the last folder level, and its result is not checked; the
                    // download manager still gets the full relative path.
                    folder.mkdir();
                }
                downloadAttachment();
            } else {
                ToastHelper.show(this, getString(R.string.unable_to_download));
            }
        }
    }

    private void downloadAttachment() {
        Uri downloadUri = Uri.parse(emailAttachmentModel.getUrl());
        // Downloads are allowed over Wi-Fi or mobile data but not while roaming; the download
        // shows in the system Downloads UI with a title naming the file.
        DownloadManager.Request request = new DownloadManager.Request(downloadUri)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle(getString(R.string.downloading) + " " + emailAttachmentModel.getFileName())
                .setVisibleInDownloadsUi(true)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Z waka doctor/" + emailAttachmentModel.getFileName());

        // enqueue returns immediately; completion is reported later through the
        // ACTION_DOWNLOAD_COMPLETE broadcast that registerDownloadReceiver listens for.
        downloadQueryId = downloadManager.enqueue(request);
        ToastHelper.show(this, getString(R.string.download_started));
    }

    private boolean openFile() {
        // Builds the same path that downloadAttachment passes as the destination, so a finished
        // download is found here.
        File checkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "Z waka doctor/" + emailAttachmentModel.getFileName());
        if (checkFile.exists()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // FileProvider.getUriForFile throws unless a provider with the authority package
                // name plus ".provider" is configured to cover this path; the content type of the
                // attachment tells the system which viewer to choose.
                intent.setDataAndType(FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", checkFile), emailAttachmentModel.getContentType());
                // Lets the viewer app read the content URI, which it could not open otherwise.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            // Returns true whenever the file exists, even if no viewer was found, so an existing
            // file is never downloaded again.
            return true;
        }
        return false;
    }

    private void registerDownloadReceiver() {
        downloadCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The system sends this broadcast for every completed download, so the query below
                // narrows it down to this screen's id.
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadQueryId);
                    Cursor c = downloadManager.query(query);
                    // If the download was removed, the cursor is empty and nothing happens.
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        // Only a successful download is opened; a failed one ends without any
                        // message.
                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
                            openFile();
                        }
                    }
                    // The cursor is closed whether or not it had a row.
                    c.close();
                }
            }
        };
        // A download that finishes while the screen is paused is not opened automatically, but
        // tapping the attachment again finds the file and opens it.
        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //——————————————–
        // Back Button
        //——————————————–
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like the system back key; the super call still runs for
            // every item.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
