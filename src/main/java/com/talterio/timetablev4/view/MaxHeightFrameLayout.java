/*
 * Lays out its children as a FrameLayout whose measured height is capped at 80% of the screen
 * height.
 */
package com.talterio.timetablev4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talterio.timetablev4.application.MyApplication;

public class MaxHeightFrameLayout extends FrameLayout{
    /**
     * Computed once, when the class loads, from the application context's display height, e.g.
     * 2000 pixels gives 1600; it is not recomputed afterwards.
     */
    private static final int maxHeight = (int)(MyApplication.appContext.getResources().getDisplayMetrics().heightPixels * 0.8d);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any offered size above the cap, whatever its mode, becomes AT_MOST the cap; smaller
        // sizes keep their size and mode.
        if (MeasureSpec.getSize(heightMeasureSpec) > maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public MaxHeightFrameLayout(Context context) {
        super(context);
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
