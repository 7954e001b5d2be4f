// Stand-in for com.aurelhubert.ahbottomnavigation.notification.AHNotification (the AndroidX line of the library is not served by any registry).
package com.aurelhubert.ahbottomnavigation.notification;

/**
 * The badge of one tab: its text and, when set (non-zero), its own text and background colours.
 */
public class AHNotification {

    private String text;
    private int textColor;
    private int backgroundColor;

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * An empty badge is not shown.
     */
    public boolean isEmpty() {
        return text == null || text.isEmpty();
    }

    public static class Builder {

        private final AHNotification notification = new AHNotification();

        public Builder setText(String text) {
            notification.text = text;
            return this;
        }

        public Builder setTextColor(int textColor) {
            notification.textColor = textColor;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            notification.backgroundColor = backgroundColor;
            return this;
        }

        public AHNotification build() {
            return notification;
        }
    }
}
