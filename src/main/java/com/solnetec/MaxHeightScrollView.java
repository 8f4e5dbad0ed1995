/*
 * A ScrollView whose height is capped. On every measure pass it replaces the parent's height
 * constraint with an AT_MOST bound of maxHeight, so it wraps short content and scrolls anything
 * taller. When the view is inflated from XML outside edit mode, init reads the bound from the
 * maxHeightScroll styled attribute.
 */
package com.solnetec;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {
    private final int defaultHeight = 200;

    /**
     * Stays at defaultHeight when built from code or in edit mode.
     */
    private int maxHeight = defaultHeight;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }
    /**
     * The annotation marks this four-argument ScrollView constructor as API 21 and up only.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }


    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
            // A missing attribute falls back to 200 pixels, not dp.
            maxHeight = arr.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeightScroll, defaultHeight);
            // recycle returns the TypedArray to the shared pool, so it must come after the value
            // is read and nothing may use arr afterwards.
            arr.recycle();
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's spec is ignored. With maxHeight 300 and a parent offering exactly 800, the
        // view measures at most 300. With the default 200 and a parent allowing at most 150, it
        // may still measure up to 200.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight,
                MeasureSpec.AT_MOST) );
    }
}
