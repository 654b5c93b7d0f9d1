package com.belvalin.patient.manager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Ripple rings behind the caller's picture on the calling screen: white circles that grow from
 * the centre to the edge of the view and fade out, one after another, while a call is ringing.
 */
public class CircleAnimationView extends View {

    // Rings on screen at once; each starts when the one before it is this far out.
    private static final int RING_COUNT = 3;
    private static final long CYCLE_MS = 2400;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mProgress;

    public CircleAnimationView(Context context) {
        super(context);
        init();
    }

    public CircleAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * Starts the rings. They keep going until the view leaves the window; a second call while
     * running does nothing.
     */
    public void startCircleAnimation() {
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(CYCLE_MS);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator would otherwise keep the view alive after the call screen closes.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAnimator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        for (int i = 0; i < RING_COUNT; i++) {
            // Each ring is offset by an equal share of the cycle, so they leave the centre in turn.
            float phase = (mProgress + (float) i / RING_COUNT) % 1f;
            // Rings fade from a third opacity at the centre to nothing at the edge.
            mPaint.setAlpha((int) (85 * (1f - phase)));
            canvas.drawCircle(cx, cy, maxRadius * phase, mPaint);
        }
    }
}
