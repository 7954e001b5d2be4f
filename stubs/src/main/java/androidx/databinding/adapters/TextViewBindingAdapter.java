// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (the data-binding runtime is not served by any registry).
package androidx.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        // Compares plain strings, so styled text with the same characters is skipped; the library
        // compares spans too.
        if (text != null && text.toString().equals(oldText.toString())) {
            return;
        }
        view.setText(text);
    }
}
