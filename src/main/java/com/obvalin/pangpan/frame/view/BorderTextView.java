/*
 * A TextView that draws a rectangular outline around itself. focus and blur switch both the text
 * and the outline between the theme color and gray. Each of them sets a flag and invalidates, and
 * onDraw reads that flag to choose the stroke color.
 */
package com.obvalin.pangpan.frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obvalin.pangpan.frame.R;

/**
 * 带边框的标签：focus 高亮，blur 取消高亮
 */
public class BorderTextView extends TextView {
    private final Paint paint = new Paint();
    private boolean focused;

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        blur();
    }

    public void focus() {
        focused = true;
        setTextColor(getResources().getColor(R.color.app_theme));
        invalidate();
    }

    public void blur() {
        focused = false;
        setTextColor(getResources().getColor(R.color.gray_888));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(getResources().getColor(focused ? R.color.app_theme : R.color.gray_888));
        // The 2px stroke is centred on the rectangle's edge. Insetting the rectangle by 1px keeps
        // the whole stroke inside the view instead of having half of it clipped.
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);
    }
}
