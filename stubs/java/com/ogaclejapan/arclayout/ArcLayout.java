package com.ogaclejapan.arclayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small working replacement for the ArcLayout library (not served by any registry here): a
 * ViewGroup that lays its children out, evenly spaced, on a quarter circle around one of its
 * corners. The corner is taken from android:gravity (bottom|left when not given); the radius is
 * the layout's shorter side less half of the largest child.
 */
public class ArcLayout extends ViewGroup {

    private final int gravity;

    public ArcLayout(Context context) {
        this(context, null);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.gravity});
        gravity = a.getInt(0, Gravity.BOTTOM | Gravity.LEFT);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        int count = getChildCount();
        int largest = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            largest = Math.max(largest, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        double radius = Math.max(0, Math.min(width, height) - largest / 2.0);
        boolean right = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
        boolean top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP;
        double originX = right ? getPaddingLeft() + width : getPaddingLeft();
        double originY = top ? getPaddingTop() : getPaddingTop() + height;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            double angle = count == 1 ? Math.PI / 4 : (Math.PI / 2) * i / (count - 1);
            double centerX = originX + (right ? -1 : 1) * radius * Math.cos(angle);
            double centerY = originY + (top ? 1 : -1) * radius * Math.sin(angle);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left = (int) Math.round(Math.min(Math.max(centerX - w / 2.0, 0), Math.max(0, r - l - w)));
            int upper = (int) Math.round(Math.min(Math.max(centerY - h / 2.0, 0), Math.max(0, b - t - h)));
            child.layout(left, upper, left + w, upper + h);
        }
    }
}
