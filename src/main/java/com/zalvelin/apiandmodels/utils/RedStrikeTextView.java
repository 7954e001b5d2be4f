/*
 * Text view that draws a red horizontal line across its vertical middle, over the text, while
 * addStrike is true.
 */
package com.zalvelin.apiandmodels.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RedStrikeTextView extends AppCompatTextView {

    /**
     * This is a plain field, so a change shows on the next draw. Nothing here requests a redraw.
     */
    public boolean addStrike = false;
    private final Paint paint = new Paint();

    public RedStrikeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        // The line is 1.5 density-independent pixels thick: at density 2.0 that is 3 px.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 1.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (addStrike) {
            float y = getHeight() / 2f;
            canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, paint);
        }
    }
}
