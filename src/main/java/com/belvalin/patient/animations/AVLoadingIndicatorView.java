package com.belvalin.patient.animations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belvalin.patient.R;

/**
 * Loading indicator shown while a list loads or a chat reply is being typed: three dots in a row
 * that grow and shrink in turn. Callers only show and hide it with setVisibility; it animates
 * whenever it is on screen, since each frame is drawn only while the view is shown.
 */
public class AVLoadingIndicatorView extends View {

    private static final int DOT_COUNT = 3;
    private static final long CYCLE_MS = 900;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        super(context);
        init();
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.app_header));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Each dot gets a third of the width; its largest radius leaves a small gap between dots.
        float cell = width / DOT_COUNT;
        float maxRadius = Math.min(cell * 0.4f, height / 2f);
        float cy = getPaddingTop() + height / 2f;
        float cycle = (SystemClock.uptimeMillis() % CYCLE_MS) / (float) CYCLE_MS;
        for (int i = 0; i < DOT_COUNT; i++) {
            // Dots trail each other by a fraction of the cycle; the scale runs 0.4 → 1 → 0.4.
            float phase = (cycle + 1f - i * 0.2f) % 1f;
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * phase));
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            canvas.drawCircle(cx, cy, maxRadius * scale, mPaint);
        }
        // The next frame is asked for only from here, so a hidden indicator costs nothing.
        postInvalidateOnAnimation();
    }
}
