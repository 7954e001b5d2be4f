/*
 * Button that draws a fading white circle from the touch point and holds back its click until that
 * circle has grown to full size. onTouchEvent records the touch position and sets radius,
 * endRadius and touchAction. onDraw paints the circle while radius lies strictly between 0 and
 * endRadius. On release, a Handler runnable grows radius step by step and then calls the stored
 * click listener. A cancel, or a drag outside the view, sets radius to 0, which hides the circle.
 */
package com.zalvelin.patient.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

public class RippleView extends AppCompatButton {
    private float duration = 100;
    private float speed = 1;
    private float radius = 0;
    private Handler handler;
    private Paint paint = new Paint();
    private float endRadius = 0;
    private float rippleX = 0;
    private float rippleY = 0;
    private int touchAction;
    private int width = 0;
    private int height = 0;


    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // In the layout editor no Handler is created and the paint keeps its defaults.
        if (isInEditMode())
            return;


        // The no-argument Handler posts to the looper of the thread that constructs the view.
        handler = new Handler();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is drawn only while it is still growing; once radius reaches endRadius
        // nothing is drawn and the invalidate loop stops.
        if (radius > 0 && radius < endRadius) {
            canvas.drawCircle(rippleX, rippleY, radius, paint);

            if (touchAction == MotionEvent.ACTION_UP)
                invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rippleX = event.getX();
        rippleY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture while the button is
                // pressed.
                getParent().requestDisallowInterceptTouchEvent(true);
                // ACTION_UP keeps onDraw redrawing while the ripple is shown
                touchAction = MotionEvent.ACTION_UP;
                // The end radius is the largest straight distance from the touch point to any of
                // the four edges; a 200x100 view touched at (50, 30) gives max(150, 50, 30, 70) =
                // 150.
                endRadius = Math.max(Math.max(Math.max(width - rippleX, rippleX), rippleY), height - rippleY);
                paint.setAlpha(90);
                // On press the circle starts at a quarter of that size, 37.5 in the example, at
                // alpha 90.
                radius = endRadius / 4;
                invalidate();
                // Returning true claims the gesture, so the move, up and cancel events that follow
                // arrive here.
                return true;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                touchAction = MotionEvent.ACTION_CANCEL;
                radius = 0;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A press dragged outside the bounds was cancelled there, so its release clicks
                // nothing.
                if (touchAction == MotionEvent.ACTION_CANCEL)
                    break;
                getParent().requestDisallowInterceptTouchEvent(false);
                touchAction = MotionEvent.ACTION_UP;
                radius = 1;
                endRadius = Math.max(Math.max(Math.max(width - rippleX, rippleX), rippleY), height - rippleY);
                // With endRadius 150 and duration 100, speed is 15 per step, so about ten steps
                // reach full size while alpha falls from 90 toward 0.
                speed = (endRadius / duration) * 10;
                // The first step runs after 10 ms and each later one 1 ms after the last, until
                // radius reaches endRadius.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (radius < endRadius) {
                            radius += speed;
                            paint.setAlpha(90 - (int) ((radius / endRadius) * 90));
                            handler.postDelayed(this, 1);
                        } else {
                            // ripple finished, deliver the click
                            try {
                                // A touch reaches the click listener only here; a click is lost
                                // if the gesture is cancelled or leaves the view first.
                                clickListener.onClick(thisRippleView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, 10);

                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the bounds acts like a cancel, so the later release is ignored; a move
                // inside is consumed and redrawn.
                if (rippleX < 0 || rippleX > (width) || rippleY < 0 || rippleY > (height)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchAction = MotionEvent.ACTION_CANCEL;
                    radius = 0;
                    invalidate();
                } else {
                    touchAction = MotionEvent.ACTION_MOVE;
                    invalidate();
                    return true;
                }
                break;
        }
        return false;
    }


    private View.OnClickListener clickListener = null;

    /**
     * Needed because inside the anonymous Runnable, this refers to the Runnable and not the view.
     */
    private RippleView thisRippleView = this;

    @Override
    public void setOnClickListener(OnClickListener l) {
        try {
            // Stored for the ripple's end, and passed to super for clicks by keyboard,
            // accessibility or performClick; onTouchEvent never reaches super's click path.
            clickListener = l;
            super.setOnClickListener(l);
        } catch (Exception ignored) {
            ignored.printStackTrace();

        }
    }
}
