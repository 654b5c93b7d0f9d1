/*
 * Hosts a ViewPager as its first child and lets neighbouring pages show beyond the pager's bounds
 * by turning off child clipping. Every touch on the container is forwarded to the pager, and a
 * press is first moved to the container centre. On release, a nonzero offset from
 * Utils.isInNonTappableRegion moves the pager by that many pages and reports the new page to a
 * PageItemClickListener. The container also listens to the pager: it redraws while scrolling and,
 * with overlap enabled, raises the selected page's elevation. onFinishInflate must have bound the
 * pager before any touch or page callback runs.
 */
package com.belvalin.patient.activities.coverflow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belvalin.patient.manager.Utils;

/**
 * This view contains a ViewPager and allows the ViewPager to overflow
 * its bounds. This view should be the parent of the ViewPager.
 */
public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * Bound in onFinishInflate from child 0; every other method reads it assuming inflation has
     * finished.
     */
    private ViewPager mPager;
    /**
     * True while the pager's scroll state is not idle; it gates invalidate in onPageScrolled.
     */
    boolean mNeedsRedraw = false;

    /**
     * When true, onPageSelected rewrites page elevations so the selected page draws above its
     * neighbours.
     */
    boolean isOverlapEnabled = false;
    /**
     * Half the container's width and height, updated in onSizeChanged; touch events are shifted to
     * this point.
     */
    private Point mCenter = new Point();
    /**
     * Where ACTION_DOWN landed in container coordinates, kept so ACTION_UP can compare and shift
     * by the same delta.
     */
    private Point mInitialTouch = new Point();
    private PageItemClickListener pageItemClickListener;

    public PagerContainer(Context context) {
        super(context);
        init();
    }

    public void setOverlapEnabled(boolean overlapEnabled) {
        isOverlapEnabled = overlapEnabled;
    }

    public void setPageItemClickListener(PageItemClickListener pageItemClickListener) {
        this.pageItemClickListener = pageItemClickListener;
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this.
     */
    private void init() {
        //Disable clipping of children so non-selected pages are visible
        setClipChildren(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    }

    /**
     * super is not called. A missing child (NullPointerException) or a child that is not a
     * ViewPager (ClassCastException) both surface as IllegalStateException. Registering this class
     * as a listener is what drives the scroll and selection callbacks.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFinishInflate() {
        try {
            mPager = (ViewPager) getChildAt(0);
            mPager.addOnPageChangeListener(this);
        } catch (Exception e) {
            throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
        }
    }

    public ViewPager getViewPager() {
        return mPager;
    }

    /**
     * Returns null with no adapter or a position at or past the count; a Fragment item yields its
     * view, and any other item is cast to View.
     */
    private View getPageView(int position) {
        if (mPager.getAdapter() == null || position >= mPager.getAdapter().getCount())
            return null;
        Object object = mPager.getAdapter().instantiateItem(mPager, position);
        return object instanceof Fragment ? ((Fragment) object).getView() : (View) object;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // For example, 1080 by 600 gives a centre of (540, 300).
        mCenter.x = w / 2;
        mCenter.y = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialTouch.x = (int) ev.getX();
                mInitialTouch.y = (int) ev.getY();
                // Example: a press at (100, 300) with centre (540, 300) is shifted by (440, 0), so
                // the pager gets the press at the centre.
                ev.offsetLocation(mCenter.x - mInitialTouch.x, mCenter.y - mInitialTouch.y);
                break;
            case MotionEvent.ACTION_UP:
                int parent_width = getWidth();

                // Taps on the side pages move the pager by the returned offset
                int possible_value = Utils.isInNonTappableRegion(parent_width, mPager.getWidth(), mInitialTouch.x, ev.getX());

                if (possible_value != 0) {
                    int newItem = mPager.getCurrentItem() + possible_value;
                    mPager.setCurrentItem(newItem);
                    // Re-read because ViewPager clamps the requested item to the adapter range.
                    newItem = mPager.getCurrentItem();
                    // Applies the same delta as the down event so the pager sees the gesture start
                    // and end at one point.
                    ev.offsetLocation(mCenter.x - mInitialTouch.x, mCenter.y - mInitialTouch.y);
                    if (pageItemClickListener != null)
                        pageItemClickListener.onItemClick(getPageView(newItem), newItem);

                }
                break;
            default:
                break;
        }

        // Move events go through unshifted; the pager's result is returned as this view's result.
        return mPager.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mNeedsRedraw = (state != ViewPager.SCROLL_STATE_IDLE);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {


        // Redraws the container so pages drawn outside the pager's bounds follow the scroll.
        if (mNeedsRedraw)
            invalidate();
    }

    @Override
    public void onPageSelected(int index) {
        if (isOverlapEnabled) {
            // Visits index-2 through index+1, clamped to 0 and the count; index 5 with 10 items
            // visits 3, 4, 5 and 6, and index 0 visits 0 and 1.
            for (int i = (index >= 2) ? index - 2 : 0; i < mPager.getAdapter().getCount() && i < index + 2; i++) {
                Object object = mPager.getAdapter().instantiateItem(mPager, i);
                if (object instanceof Fragment) {
                    Fragment fragment = (Fragment) object;
                    // Elevation 8 for the selected page and 0 for the others, so overlapping pages
                    // stack with the selection on top.
                    if (i == index)
                        ViewCompat.setElevation(fragment.getView(), 8f);
                    else
                        ViewCompat.setElevation(fragment.getView(), 0f);
                } else {
                    // A non-Fragment item is cast to ViewGroup.
                    ViewGroup viewGroup = (ViewGroup) object;
                    if (i == index)
                        ViewCompat.setElevation(viewGroup, 8f);
                    else
                        ViewCompat.setElevation(viewGroup, 0f);
                }
            }
        }
    }
}
