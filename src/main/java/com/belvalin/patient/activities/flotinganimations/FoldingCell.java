package com.belvalin.patient.activities.flotinganimations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * List cell for an appointment that folds and unfolds. Its layout (res/layout/cell.xml) holds two
 * children: the content view first and the title view second. Folded, only the short title shows;
 * unfolded, the full content shows in its place. Unfolding flips the content open from its top
 * edge and folding flips it shut, unless the caller asks to skip the animation, as a list does
 * when it reuses a cell.
 */
public class FoldingCell extends FrameLayout {

    private static final long FLIP_MS = 300;

    private boolean mUnfolded;

    public FoldingCell(Context context) {
        super(context);
    }

    public FoldingCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A cell starts folded, whatever visibility the layout gave its children.
        showState(false);
    }

    /**
     * Shows the content view in place of the title.
     */
    public void unfold(boolean skipAnimation) {
        if (mUnfolded || getChildCount() < 2) {
            return;
        }
        showState(true);
        View content = getChildAt(0);
        content.animate().cancel();
        content.setRotationX(0f);
        if (!skipAnimation) {
            content.setPivotY(0);
            content.setRotationX(-90f);
            content.animate().rotationX(0f).setDuration(FLIP_MS).start();
        }
    }

    /**
     * Shows the title view in place of the content.
     */
    public void fold(boolean skipAnimation) {
        if (!mUnfolded || getChildCount() < 2) {
            return;
        }
        final View content = getChildAt(0);
        content.animate().cancel();
        if (skipAnimation) {
            content.setRotationX(0f);
            showState(false);
            return;
        }
        // The state flag changes at once, so a fold and an unfold in a row stay consistent.
        mUnfolded = false;
        content.setPivotY(0);
        content.animate().rotationX(-90f).setDuration(FLIP_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                content.setRotationX(0f);
                if (!mUnfolded) {
                    showState(false);
                }
            }
        }).start();
    }

    private void showState(boolean unfolded) {
        mUnfolded = unfolded;
        if (getChildCount() < 2) {
            return;
        }
        getChildAt(0).setVisibility(unfolded ? VISIBLE : GONE);
        getChildAt(1).setVisibility(unfolded ? GONE : VISIBLE);
    }
}
