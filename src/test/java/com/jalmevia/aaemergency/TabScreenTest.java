/*
 * Launches the main activity and checks its tab host. For each of four tags, the tab's label must
 * match, it must have an icon, and it must open the expected activity by class name. The tab at
 * index 0 must be current at start.
 */
package com.jalmevia.aaemergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class TabScreenTest {

    @Test
    public void launcherShowsFourLabelledTabsWithInfoCurrent() {
        AAEmergencyActivity activity = Robolectric.setupActivity(AAEmergencyActivity.class);
        TabHost tabHost = activity.getTabHost();
        ShadowTabHost shadowTabHost = shadowOf(tabHost);
        // Each row holds a tab tag, its indicator label and the class name its content intent must
        // name.
        String[][] tabs = { { "info", "Info", InfoActivity.class.getName() },
                { "sos", "SOS", SosPhonesActivity.class.getName() },
                { "firstaid", "First aid", FirstAidActivity.class.getName() },
                { "maps", "Map", LocalizationMap.class.getName() } };
        for (String[] tab : tabs) {
            TabHost.TabSpec spec = shadowTabHost.getSpecByTag(tab[0]);
            assertEquals(tab[1], shadowOf(spec).getIndicatorLabel());
            assertNotNull(shadowOf(spec).getIndicatorIcon());
            assertEquals(tab[2], shadowOf(spec).getContentAsIntent().getComponent().getClassName());
        }
        // No tab has been selected yet, so index 0 must be showing.
        assertEquals(0, tabHost.getCurrentTab());
    }
}
