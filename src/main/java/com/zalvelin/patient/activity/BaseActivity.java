/*
 * Base activity with toolbar helpers and a shared CompositeDisposable. Subscriptions passed to
 * addSub are disposed when the activity is destroyed.
 */
package com.zalvelin.patient.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseActivity extends AppCompatActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public void showToolbarIcon() {
        // Both toolbar helpers do nothing until a support action bar exists, for example after
        // setToolbar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setToolbarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void addSub(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like the back button.
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        // clear disposes every added subscription before the activity goes away.
        disposables.clear();
        super.onDestroy();
    }
}
