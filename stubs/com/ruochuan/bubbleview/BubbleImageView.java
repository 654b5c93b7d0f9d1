// Stand-in for the BubbleImageView chat-bubble library, written for this project (the real
// library is not served by any registry here). An ImageView whose picture is cut to a rounded
// speech bubble with an arrow.
package com.ruochuan.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.webrtc.ContextUtils;

/**
 * An image shown inside a chat bubble: the picture is clipped to a rounded rectangle with a
 * small arrow on the start side (left, or right in a right-to-left layout), near the top.
 */
public class BubbleImageView extends ImageView {

    private final Path path = new Path();
    private final RectF body = new RectF();
    private final float radius;
    private final float arrowWidth;
    private final float arrowHeight;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ContextUtils.noteContext(context);
        float density = getResources().getDisplayMetrics().density;
        radius = 8 * density;
        arrowWidth = 8 * density;
        arrowHeight = 12 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean onRight = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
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
        int saved = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
