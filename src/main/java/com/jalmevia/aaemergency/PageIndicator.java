package com.jalmevia.aaemergency;

import android.support.v4.view.ViewPager;

/**
 * Contract for a view that shows the current ViewPager page. Because it extends
 * OnPageChangeListener, a bound indicator receives the pager's callbacks itself.
 * setOnPageChangeListener is for a separate client listener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view –The ViewPager to attach the indicator to
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view –The ViewPager to attach the indicator to
     * @param initialPosition –The current position that should be used initially by the indicator
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * Sets the current item.
     *
     * @param item –Item to select
     */
    void setCurrentItem(int item);

    /**
     * Set a listener that will receive notifications when the user selects a particular item.
     *
     * This is a client-side listener for user interaction and may be preferred
     * over listening to the attached ViewPager in order to receive callbacks only
     * when the user takes action.
     *
     * @param listener –Listener to register
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /** Notify the indicator that the fragment list has changed. */
    void notifyDataSetChanged();
}
