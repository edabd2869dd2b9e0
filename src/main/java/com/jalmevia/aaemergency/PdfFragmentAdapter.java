/*
 * Pages through PdfFragments by position, with the page count fixed from the device language when
 * the adapter is built.
 */
package com.jalmevia.aaemergency;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.Locale;

class PdfFragmentAdapter extends FragmentStatePagerAdapter {
        private  int mCount = 41;

        public PdfFragmentAdapter(FragmentManager fm, Context context) {
            super(fm);
            // A Spanish default locale gives 16 pages and any other gives 41; a later language
            // change needs a new adapter.
            if (Locale.getDefault().getLanguage().compareTo("es")==0)
            {
            	mCount = 16;
            }else
            {
            	mCount = 41;
            }
        }

        @Override
        public Fragment getItem(int position) {
            return PdfFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return mCount;
        }
}
