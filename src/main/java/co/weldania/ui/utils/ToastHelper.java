/*
 * Shows short toasts from either a string or a string resource id; the id overload resolves the
 * text through the context and delegates to the string overload.
 */
package co.weldania.ui.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resourceId) {
        show(context, context.getString(resourceId));
    }
}
