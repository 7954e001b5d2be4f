// Stand-in for com.aurelhubert.ahbottomnavigation.AHBottomNavigation (the AndroidX line of the library is not served by any registry).
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.notification.AHNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom tab bar drawn with plain child views: child i is the tab of item i (a clickable FrameLayout
 * holding the icon and title, and a badge). Clicking a tab, or {@link #setCurrentItem(int)}, calls the
 * tab-selected listener; the tab becomes current unless the listener returns false.
 */
public class AHBottomNavigation extends LinearLayout {

    /**
     * Only two of the library's title states exist here; ALWAYS_HIDE and SHOW_WHEN_ACTIVE_FORCE
     * are absent.
     */
    public enum TitleState {
        SHOW_WHEN_ACTIVE,
        ALWAYS_SHOW
    }

    public interface OnTabSelectedListener {
        /**
         * @param position    the tab that was chosen
         * @param wasSelected true when that tab was already the current one
         * @return true to make the tab the current one
         */
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private final List<TextView> titleViews = new ArrayList<>();
    private final List<TextView> badgeViews = new ArrayList<>();
    private final SparseArray<AHNotification> notifications = new SparseArray<>();

    private OnTabSelectedListener tabSelectedListener;
    /**
     * Starts as ALWAYS_SHOW in this stub, while the library starts at SHOW_WHEN_ACTIVE.
     */
    private TitleState titleState = TitleState.ALWAYS_SHOW;
    private int currentItem = 0;
    private int accentColor = 0xFF1E88E5;
    private int inactiveColor = 0xFF757575;
    private int defaultBackgroundColor = Color.WHITE;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(defaultBackgroundColor);
    }

    public void addItem(AHBottomNavigationItem item) {
        final int position = items.size();
        items.add(item);

        FrameLayout tab = new FrameLayout(getContext());
        tab.setClickable(true);
        tab.setContentDescription(item.getTitle(getContext()));
        tab.setOnClickListener(v -> setCurrentItem(position, true));

        TextView titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padding = dp(6);
        titleView.setPadding(padding, padding, padding, padding);
        Drawable icon = item.getDrawable(getContext());
        if (icon != null) {
            icon = icon.mutate();
            icon.setBounds(0, 0, dp(24), dp(24));
            titleView.setCompoundDrawables(null, icon, null, null);
        }
        tab.addView(titleView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView badgeView = new TextView(getContext());
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setMinWidth(dp(16));
        badgeView.setPadding(dp(4), 0, dp(4), 0);
        badgeView.setVisibility(GONE);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.leftMargin = dp(16);
        badgeParams.topMargin = dp(2);
        tab.addView(badgeView, badgeParams);

        titleViews.add(titleView);
        badgeViews.add(badgeView);
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        refresh();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int position) {
        setCurrentItem(position, true);
    }

    /**
     * @param useCallback false selects the tab without calling the tab-selected listener
     */
    public void setCurrentItem(int position, boolean useCallback) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        boolean select = true;
        if (useCallback && tabSelectedListener != null) {
            select = tabSelectedListener.onTabSelected(position, position == currentItem);
        }
        if (select) {
            currentItem = position;
            refresh();
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    public void setTitleState(TitleState titleState) {
        this.titleState = titleState;
        refresh();
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
        refresh();
    }

    public void setInactiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;
        refresh();
    }

    public void setDefaultBackgroundColor(int defaultBackgroundColor) {
        this.defaultBackgroundColor = defaultBackgroundColor;
        setBackgroundColor(defaultBackgroundColor);
    }

    /**
     * Shows text as the badge of the tab at itemPosition; an empty or null text hides it.
     */
    public void setNotification(String text, int itemPosition) {
        setNotification(new AHNotification.Builder().setText(text).build(), itemPosition);
    }

    public void setNotification(AHNotification notification, int itemPosition) {
        // Any position is stored here without a check, while the library throws
        // IndexOutOfBoundsException for a position outside the items; a badge stored for a tab not
        // yet added shows once addItem creates that tab and refreshes.
        notifications.put(itemPosition, notification);
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < items.size(); i++) {
            boolean active = i == currentItem;
            int color = active ? accentColor : inactiveColor;
            TextView titleView = titleViews.get(i);
            titleView.setTextColor(color);
            boolean showTitle = active || titleState == TitleState.ALWAYS_SHOW;
            titleView.setText(showTitle ? items.get(i).getTitle(getContext()) : "");
            Drawable icon = titleView.getCompoundDrawables()[1];
            if (icon != null) {
                icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            getChildAt(i).setSelected(active);

            TextView badgeView = badgeViews.get(i);
            AHNotification notification = notifications.get(i);
            if (notification == null || notification.isEmpty()) {
                badgeView.setText("");
                badgeView.setVisibility(GONE);
            } else {
                badgeView.setText(notification.getText());
                badgeView.setTextColor(notification.getTextColor() != 0 ? notification.getTextColor() : Color.WHITE);
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(dp(8));
                background.setColor(notification.getBackgroundColor() != 0 ? notification.getBackgroundColor() : 0xFFF44336);
                badgeView.setBackground(background);
                badgeView.setVisibility(VISIBLE);
            }
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
