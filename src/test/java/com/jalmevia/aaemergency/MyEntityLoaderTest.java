/*
 * Checks that MyEntityLoader accepts a bare Entity on a Robolectric activity and then shows a
 * toast reading "hi".
 */
package com.jalmevia.aaemergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyEntityLoaderTest {

    @Test
    public void loaderAcceptsTheEntityAndShowsItsToast() {
        SocializeEntityLoader loader = new MyEntityLoader();
        Activity activity = Robolectric.setupActivity(Activity.class);
        Entity entity = new Entity();
        // canLoad is asked before loadEntity, the order in which the sharing SDK's loader
        // interface is used.
        assertTrue(loader.canLoad(activity, entity));
        loader.loadEntity(activity, entity);
        // ShadowToast records the latest toast shown, so this reads what loadEntity displayed.
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }
}
