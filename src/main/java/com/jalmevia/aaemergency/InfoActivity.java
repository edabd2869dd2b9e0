package com.jalmevia.aaemergency;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

/**
 * The info tab: the card, allergies, contacts and medicines pages in a pager, with the circles
 * under it showing the current page.
 */
public class InfoActivity extends FragmentActivity {
    /** The recreated pages take it from here. */
    InfoFragmentAdapter mAdapter;
    private ViewPager mPager;
    private PageIndicator mIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_circles);

        mAdapter = new InfoFragmentAdapter(getSupportFragmentManager(), this);

        mPager = (ViewPager)findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        mIndicator = (PageIndicator)findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);
    }

    /**
     * While any page is being edited, Back ends editing on every page instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (mAdapter.isEditingSomeFragment())
            mAdapter.setFragmentEditEnd();
        else
            super.onBackPressed();
    }
}
