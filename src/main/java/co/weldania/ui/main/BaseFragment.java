/*
 * Gives tab-hosted fragments a shared subscription list, a visibility flag set by the tab host and
 * a helper to hide the keyboard. Subclasses supply clearData and reloadData.
 */
package co.weldania.ui.main;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import co.weldania.core.utils.DisposableList;

/**
 * A chat library screen that lives in a tab. It keeps its subscriptions in disposableList until it
 * is destroyed, and knows whether its tab is the one shown.
 */
public abstract class BaseFragment extends Fragment {

    protected View mainView;
    /**
     * Subclasses add their subscriptions to this list directly; it is disposed only in onDestroy.
     */
    protected DisposableList disposableList = new DisposableList();
    /**
     * Stays false until the host first calls setTabVisibility; hiding a tab only clears the flag
     * and reloads nothing.
     */
    protected boolean tabIsVisible;

    /**
     * Called by the tab host when the tab is shown or hidden. Showing it reloads the data.
     */
    public void setTabVisibility(boolean isVisible) {
        tabIsVisible = isVisible;
        if (isVisible) {
            reloadData();
        }
    }

    public abstract void clearData();

    public abstract void reloadData();

    public void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getActivity().getCurrentFocus();
        // The focused view's window token is preferred, and mainView, which subclasses set, is
        // used when nothing has focus.
        View view = focused != null ? focused : mainView;
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposableList.dispose();
    }
}
