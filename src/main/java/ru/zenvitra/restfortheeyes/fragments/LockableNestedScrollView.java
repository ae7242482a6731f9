/*
 * A NestedScrollView whose touch scrolling can be switched off: while scrollingEnabled is false,
 * both touch hooks return false without calling the superclass.
 */
package ru.zenvitra.restfortheeyes.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class LockableNestedScrollView extends NestedScrollView {

    /**
     * Starts false, so a new instance ignores touch scrolling until setScrollingEnabled(true) is
     * called.
     */
    public boolean scrollingEnabled = false;

    public LockableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When off, intercepting returns false, so touches still reach the child views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // prevent scrolling our NestedScrollView according our scrollingEnabled flag
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // prevent scrolling our NestedScrollView according our scrollingEnabled flag
        return scrollingEnabled && super.onTouchEvent(ev);
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }
}
