package com.calbevik.app.android.settingtool.appbase.frontend.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The home area of the main screen. Its weight is its layout weight in the LinearLayout that holds
 * it, so the screen can save it before the view is rebuilt and restore it after.
 */
public class HomeScreen extends LinearLayout {
    public HomeScreen(Context context) {
        super(context);
    }

    public HomeScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getWeight() {
        // Needs layout params set by a LinearLayout parent. Before that, or under another kind of
        // parent, the cast or the field access throws.
        return ((LinearLayout.LayoutParams) getLayoutParams()).weight;
    }

    public void setWeight(float weight) {
        ((LinearLayout.LayoutParams) getLayoutParams()).weight = weight;
        // Writing the params field alone does not redo the layout; this request does.
        requestLayout();
    }
}
