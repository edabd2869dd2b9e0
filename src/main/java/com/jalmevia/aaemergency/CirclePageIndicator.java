/*
 * A view that draws page dots for a ViewPager. setViewPager installs the indicator as the pager's
 * page-change listener, onPageSelected records the selected page and asks for a redraw, and onDraw
 * lays out one outlined circle per adapter page with a filled circle over the current one. Each
 * pager event is passed on to the listener given through setOnPageChangeListener, because the
 * indicator itself takes the pager's listener. setViewPager must be called before setCurrentItem,
 * which calls into the pager.
 */
package com.jalmevia.aaemergency;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one open circle per page of the bound pager, centered in a row, and fills the current one.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four dp in pixels: at density 2 the radius is 8 px, the stroke about 2.67 px, and circle
        // centers sit 24 px apart.
        mRadius = 4 * getResources().getDisplayMetrics().density;
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setStrokeWidth(mRadius / 3);
        mPaintStroke.setColor(Color.LTGRAY);
        mPaintFill.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager with an adapter has been bound.
        if (mViewPager == null || mViewPager.getAdapter() == null)
            return;
        int count = mViewPager.getAdapter().getCount();
        // Circles are 3 radii apart, center to center.
        float step = 3 * mRadius;
        // Centers the row on the view: with width 320, four pages and radius 8, step is 24, the
        // row spans 72, so left is 124 and the centers fall at 124, 148, 172 and 196.
        float left = (getWidth() - (count - 1) * step) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++)
            canvas.drawCircle(left + i * step, y, mRadius, mPaintStroke);
        // Drawn after the outlines, so the fill sits on top of the current page's circle.
        canvas.drawCircle(left + mCurrentPage * step, y, mRadius, mPaintFill);
    }

    @Override
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // This replaces any listener the pager had, so other code hears pager events only through
        // mListener.
        mViewPager.setOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // mViewPager is null until setViewPager runs, so this must come after it.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null)
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Only a completed selection moves the fill; onPageScrolled does not, so the fill jumps
        // from circle to circle rather than sliding.
        mCurrentPage = position;
        invalidate();
        if (mListener != null)
            mListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null)
            mListener.onPageScrollStateChanged(state);
    }
}
