/*
 * Checks the first-aid guide pager in each language: the adapter's page count, that the first
 * page's image is loaded, and that after a jump to the last page its image is loaded and exists
 * among the assets. The Spanish test runs with the "es" qualifier, so the default locale selects
 * the es/ folder.
 */
package com.jalmevia.aaemergency;

import static com.jalmevia.aaemergency.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FirstAidTest {

    @Test
    public void guideShowsPageOneAndSwipesToTheLastPage() throws Exception {
        assertGuide("en", 41);
    }

    @Test
    @Config(qualifiers = "es")
    public void spanishGuideHasItsOwnSixteenPages() throws Exception {
        assertGuide("es", 16);
    }

    private void assertGuide(String language, int pages) throws Exception {
        FirstAidActivity activity = Robolectric.setupActivity(FirstAidActivity.class);
        ViewPager pager = find(activity, R.id.pager);
        // 41 English pages and 16 Spanish ones, one per numbered image.
        assertEquals(pages, pager.getAdapter().getCount());
        assertTrue(loadedPages(activity, pager).contains("file:///android_asset/" + language + "/1.png"));

        // Index pages - 1 is the last page, whose file is numbered pages because numbering starts
        // at 1: index 40 shows en/41.png.
        pager.setCurrentItem(pages - 1);
        String last = language + "/" + pages + ".png";
        assertTrue(loadedPages(activity, pager).contains("file:///android_asset/" + last));
        // open throws if the file is missing, so this ties the count to a real final asset.
        activity.getAssets().open(last).close();
    }

    private static List<String> loadedPages(FirstAidActivity activity, ViewPager pager) {
        find(activity, R.id.pager);
        List<String> urls = new ArrayList<String>();
        // Only pages the pager currently holds as children are listed, which is the current page
        // and its neighbours.
        for (int i = 0; i < pager.getChildCount(); i++)
            urls.add(shadowOf((WebView) pager.getChildAt(i).findViewById(R.id.webview)).getLastLoadedUrl());
        return urls;
    }
}
