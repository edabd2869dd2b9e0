/*
 * Shows the first-aid screen: it inflates the layout and gives its ViewPager a PdfFragmentAdapter
 * built from the support fragment manager and this activity, so that adapter supplies the pager's
 * pages.
 */
package com.jalmevia.aaemergency;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

public class FirstAidActivity extends FragmentActivity {
    private PdfFragmentAdapter mAdapter;
    private ViewPager mPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_aid);

        mAdapter = new PdfFragmentAdapter(getSupportFragmentManager(), this);

        mPager = (ViewPager)findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
    }
}
