// Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseView (the library is not served by any registry).
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of a tour: a full-screen overlay, added to the activity's decor view, that dims everything but
 * its target and shows the content text with a dismiss button. Dismissing removes the overlay and tells
 * the listeners.
 */
public class MaterialShowcaseView extends FrameLayout {

    private final List<IShowcaseListener> listeners = new ArrayList<>();
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private final TextView contentTextView;
    private final Button dismissButton;
    private final LinearLayout contentBox;

    private View target;
    private boolean rectangleShape = false;
    private long delay = 0;
    private boolean dismissed = false;

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
        dimPaint.setColor(0xDD000000);
        dimPath.setFillType(Path.FillType.EVEN_ODD);

        contentBox = new LinearLayout(context);
        contentBox.setOrientation(LinearLayout.VERTICAL);
        contentBox.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(24);
        contentBox.setPadding(padding, padding, padding, padding);

        contentTextView = new TextView(context);
        contentTextView.setTextColor(Color.WHITE);
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        contentTextView.setGravity(Gravity.CENTER);
        contentBox.addView(contentTextView);

        dismissButton = new Button(context);
        dismissButton.setOnClickListener(v -> hide());
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(16);
        contentBox.addView(dismissButton, buttonParams);

        addView(contentBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTarget(View target) {
        this.target = target;
    }

    public void setContentText(CharSequence contentText) {
        contentTextView.setText(contentText);
    }

    /**
     * In this stub the dismiss button stays visible even when the text is empty, while the library
     * hides the button when its text is empty.
     */
    public void setDismissText(CharSequence dismissText) {
        dismissButton.setText(dismissText);
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * In this stub only the delay is taken from the config, while the library's setConfig also
     * applies the config's colours, shape and fade duration.
     */
    public void setConfig(ShowcaseConfig config) {
        setDelay(config.getDelay());
    }

    public void addShowcaseListener(IShowcaseListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeShowcaseListener(IShowcaseListener listener) {
        listeners.remove(listener);
    }

    /**
     * Puts the overlay over the activity after the delay; nothing happens if the activity is gone by then.
     */
    public void show(final Activity activity) {
        // In this stub the overlay appears at once, with no fade-in and no single-use check, while
        // the library fades it in and can skip a step that has already been shown.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (activity.isFinishing() || activity.isDestroyed() || dismissed) {
                return;
            }
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            placeContent(decorView);
            decorView.addView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            for (IShowcaseListener listener : new ArrayList<>(listeners)) {
                listener.onShowcaseDisplayed(this);
            }
        }, delay);
    }

    /**
     * Removes the overlay and tells the listeners that the step was dismissed.
     */
    public void hide() {
        // In this stub the overlay is removed at once, while the library first fades it out.
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        for (IShowcaseListener listener : new ArrayList<>(listeners)) {
            listener.onShowcaseDismissed(this);
        }
    }

    /**
     * The text goes to the half of the screen that the target is not in.
     */
    private void placeContent(ViewGroup decorView) {
        RectF bounds = targetBounds();
        boolean targetInUpperHalf = bounds == null || bounds.centerY() < decorView.getHeight() / 2f;
        LayoutParams params = (LayoutParams) contentBox.getLayoutParams();
        params.gravity = targetInUpperHalf ? Gravity.BOTTOM : Gravity.TOP;
        params.topMargin = dp(48);
        params.bottomMargin = dp(48);
        contentBox.setLayoutParams(params);
    }

    /**
     * The target's area in this overlay's coordinates, with a margin; null when it is not laid out.
     */
    private RectF targetBounds() {
        if (target == null || target.getWidth() == 0 || target.getHeight() == 0) {
            return null;
        }
        int[] targetLocation = new int[2];
        int[] ownLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        getLocationInWindow(ownLocation);
        float left = targetLocation[0] - ownLocation[0];
        float top = targetLocation[1] - ownLocation[1];
        RectF bounds = new RectF(left, top, left + target.getWidth(), top + target.getHeight());
        bounds.inset(-dp(8), -dp(8));
        return bounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        dimPath.reset();
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        RectF bounds = targetBounds();
        if (bounds != null) {
            if (rectangleShape) {
                dimPath.addRect(bounds, Path.Direction.CW);
            } else {
                float radius = Math.max(bounds.width(), bounds.height()) / 2f;
                dimPath.addCircle(bounds.centerX(), bounds.centerY(), radius, Path.Direction.CW);
            }
        }
        canvas.drawPath(dimPath, dimPaint);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public static class Builder {

        private final Activity activity;
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            this.activity = activity;
            this.showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            showcaseView.setTarget(target);
            return this;
        }

        public Builder setContentText(CharSequence contentText) {
            showcaseView.setContentText(contentText);
            return this;
        }

        public Builder setDismissText(CharSequence dismissText) {
            showcaseView.setDismissText(dismissText);
            return this;
        }

        public Builder setDelay(int delay) {
            showcaseView.setDelay(delay);
            return this;
        }

        public Builder setListener(IShowcaseListener listener) {
            showcaseView.addShowcaseListener(listener);
            return this;
        }

        public Builder withRectangleShape() {
            showcaseView.rectangleShape = true;
            return this;
        }

        public MaterialShowcaseView build() {
            return showcaseView;
        }

        public MaterialShowcaseView show() {
            showcaseView.show(activity);
            return showcaseView;
        }
    }
}
