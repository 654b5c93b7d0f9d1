// Stand-in for the BubbleLayout chat-bubble library, written for this project (the real library
// is not served by any registry here). A FrameLayout drawn as a rounded speech bubble with an
// arrow.
package com.ruochuan.bubblelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.webrtc.ContextUtils;

/**
 * A chat bubble around its content: a rounded rectangle with a small arrow on the side the
 * bubble hugs (right when its layout gravity, or its LinearLayout parent's gravity, is right or
 * end; otherwise left). The bubble is filled with the colour of a plain colour background set on
 * the view (the app's layouts set android:background), or white. Room for the arrow is added
 * beside the content.
 */
public class BubbleLayout extends FrameLayout {

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF body = new RectF();
    private final float radius;
    private final float arrowWidth;
    private final float arrowHeight;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ContextUtils.noteContext(context);
        float density = getResources().getDisplayMetrics().density;
        radius = 8 * density;
        arrowWidth = 8 * density;
        arrowHeight = 12 * density;
        int color = Color.WHITE;
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            color = ((ColorDrawable) background).getColor();
            setBackground(null);
        }
        fill.setStyle(Paint.Style.FILL);
        fill.setColor(color);
        setWillNotDraw(false);
    }

    /** Whether the arrow goes on the right. */
    private boolean arrowOnRight() {
        int gravity = -1;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            gravity = ((LinearLayout.LayoutParams) params).gravity;
        } else if (params instanceof FrameLayout.LayoutParams) {
            gravity = ((FrameLayout.LayoutParams) params).gravity;
        }
        if (gravity == -1 && getParent() instanceof LinearLayout) {
            gravity = ((LinearLayout) getParent()).getGravity();
        }
        if (gravity == -1) {
            return false;
        }
        int absolute = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        return (absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int arrow = (int) Math.ceil(arrowWidth);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int inner = widthMeasureSpec;
        if (mode != MeasureSpec.UNSPECIFIED) {
            inner = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - arrow), mode);
        }
        super.onMeasure(inner, heightMeasureSpec);
        setMeasuredDimension(resolveSize(getMeasuredWidth() + arrow, widthMeasureSpec), getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int arrow = (int) Math.ceil(arrowWidth);
        // Lay the content out in the part beside the arrow.
        super.onLayout(changed, left, top, right - arrow, bottom);
        if (!arrowOnRight()) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetLeftAndRight(arrow);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean onRight = arrowOnRight();
        float w = getWidth();
        float h = getHeight();
        body.set(onRight ? 0 : arrowWidth, 0, onRight ? w - arrowWidth : w, h);
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        float tipY = Math.min(radius + arrowHeight / 2, h / 2);
        if (onRight) {
            path.moveTo(body.right, tipY - arrowHeight / 2);
            path.lineTo(w, tipY);
            path.lineTo(body.right, tipY + arrowHeight / 2);
        } else {
            path.moveTo(body.left, tipY - arrowHeight / 2);
            path.lineTo(0, tipY);
            path.lineTo(body.left, tipY + arrowHeight / 2);
        }
        path.close();
        canvas.drawPath(path, fill);
        super.dispatchDraw(canvas);
    }
}
