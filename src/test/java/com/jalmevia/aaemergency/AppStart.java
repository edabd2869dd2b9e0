/*
 * Runs under Robolectric with native graphics on a 360 by 640 dp, xhdpi screen, so views lay out
 * and draw into real bitmaps. start walks the launcher's four tabs twice. The first pass prints
 * each tab's tag, label and whether it has an icon. The second builds each tab's activity on its
 * own and dumps it through print, which recurses through the view tree.
 */
package com.jalmevia.aaemergency;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The start, not a test: launches the app as the phone does, prints its tabs, then opens each
 * tab's activity from the intent the tab holds (Robolectric's tab host only records tabs), prints
 * what that screen shows and writes a picture of it to target/screens/TAG.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AAEmergencyActivity launcher = Robolectric.setupActivity(AAEmergencyActivity.class);
        TabHost tabHost = launcher.getTabHost();
        ShadowTabHost tabs = shadowOf(tabHost);
        System.out.println("Current tab: " + tabHost.getCurrentTab());
        // Four tabs are assumed; setCurrentTab makes the shadow report that tab's spec.
        for (int i = 0; i < 4; i++) {
            tabHost.setCurrentTab(i);
            TabHost.TabSpec spec = tabs.getCurrentTabSpec();
            System.out.println("Tab " + spec.getTag() + ": " + shadowOf(spec).getIndicatorLabel()
                    + (shadowOf(spec).getIndicatorIcon() != null ? ", with icon" : ", no icon"));
        }
        for (int i = 0; i < 4; i++) {
            tabHost.setCurrentTab(i);
            TabHost.TabSpec spec = tabs.getCurrentTabSpec();
            Intent intent = shadowOf(spec).getContentAsIntent();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            // Idling the main looper runs work the screen posted, such as pager layout and page
            // loads, before the tree is read and drawn.
            shadowOf(Looper.getMainLooper()).idle();
            View root = screen.getWindow().getDecorView();
            System.out.println("\n== " + spec.getTag() + " (" + type.getSimpleName() + ")");
            print(root);
            // Sized to the laid-out decor view, which at 360 by 640 dp and density 2 is up to 720
            // by 1280 pixels.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            File file = new File("target/screens/" + spec.getTag() + ".png");
            // Creates target/screens on the first run; on later runs it already exists and mkdirs
            // simply returns false.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + file.getAbsolutePath());
        }
    }

    /**
     * Prints what a user would see: skips hidden subtrees, lists each WebView's loaded URL, and
     * prints text views' text, or their hint in brackets when they are empty.
     */
    private static void print(View view) {
        // isShown is false if this view or any ancestor is not visible, so a whole hidden subtree
        // is dropped at its top.
        if (!view.isShown())
            return;
        // Checked before the on-screen test, so the URLs of pager pages kept off screen are still
        // printed.
        if (view instanceof WebView)
            System.out.println("  page: " + shadowOf((WebView) view).getLastLoadedUrl());
        // Pages the pager keeps beside the current one lie off the screen.
        if (!view.getGlobalVisibleRect(new Rect()))
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint inside brackets instead, so blank form fields still
            // appear in the dump.
            if (text.getText().length() > 0)
                System.out.println("  " + text.getText());
            else if (text.getHint() != null)
                System.out.println("  [" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
