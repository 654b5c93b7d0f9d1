package com.belvalin.patient.activities.paidinstant;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets the user drag a small floating view, the own-camera (publisher) view of a video call,
 * anywhere inside its parent; it never leaves the parent's bounds. A touch that does not move
 * further than the system touch slop is a tap and goes to the view's click listener, so a click
 * listener on the same view (InstantVideocallActivity swaps the two video views on a tap) keeps
 * working.
 */
public class OnDragTouchListener implements View.OnTouchListener {

    private final View mView;
    private final int mTouchSlop;

    // Offset between the view's position and the finger, taken at the first touch
    private float dX, dY;
    // Where the finger went down, to tell a tap from a drag
    private float downRawX, downRawY;
    private boolean isDragging;

    public OnDragTouchListener(View view) {
        this.mView = view;
        this.mTouchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dX = mView.getX() - event.getRawX();
                dY = mView.getY() - event.getRawY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                isDragging = false;
                return true;

            case MotionEvent.ACTION_MOVE:
                if (!isDragging && (Math.abs(event.getRawX() - downRawX) > mTouchSlop
                        || Math.abs(event.getRawY() - downRawY) > mTouchSlop)) {
                    isDragging = true;
                }
                if (isDragging) {
                    moveTo(event.getRawX() + dX, event.getRawY() + dY);
                }
                return true;

            case MotionEvent.ACTION_UP:
                if (!isDragging) {
                    mView.performClick();
                }
                isDragging = false;
                return true;

            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                return true;

            default:
                return false;
        }
    }

    /**
     * Places the view at x, y, held inside the parent (a view as big as its parent stays at 0).
     */
    private void moveTo(float x, float y) {
        if (mView.getParent() instanceof View) {
            View parent = (View) mView.getParent();
            float maxX = Math.max(0, parent.getWidth() - mView.getWidth());
            float maxY = Math.max(0, parent.getHeight() - mView.getHeight());
            x = Math.min(Math.max(0, x), maxX);
            y = Math.min(Math.max(0, y), maxY);
        }
        mView.setX(x);
        mView.setY(y);
    }
}
