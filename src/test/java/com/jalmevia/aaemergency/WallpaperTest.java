/*
 * Saves a sample card of name, blood type and allergies to shared preferences before each test.
 * The first test runs the live wallpaper engine against a text-recording canvas and a proxy
 * surface, and checks the card text, the box's movement, its bounce and that drawing stops after
 * destroy. The second test presses OK in the wallpaper dialog and inspects the pixels of the
 * bitmap it sets. Native graphics mode lets that bitmap contain real drawn pixels.
 */
package com.jalmevia.aaemergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    private Context context;

    @Before
    public void storeCard() {
        context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are stored before the service or dialog reads
        // them.
        context.getSharedPreferences(AAEmergencyActivity.SHARED_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(AAEmergencyActivity.INFO_NAME, "Ana")
                .putString(AAEmergencyActivity.INFO_BLOODTYPE, "A+")
                .putString(AAEmergencyActivity.DB_WALLPAPER_ALLERGIES_STRING, "Allergies: Pollen")
                .commit();
    }

    @Test
    public void liveWallpaperDrawsTheCardInABoxThatMovesAndBouncesOffTheRightEdge() throws Exception {
        // Frames can be drawn off the test thread, which is why the test waits on a latch, so both
        // lists are synchronized.
        final List<String> texts = Collections.synchronizedList(new ArrayList<String>());
        final List<Float> rowX = Collections.synchronizedList(new ArrayList<Float>());
        // drawText is overridden to record each string instead of painting. The x of every "Name:"
        // row gives one box position per frame.
        final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                if (text.startsWith("Name:"))
                    rowX.add(x);
            }
        };
        final CountDownLatch firstFrame = new CountDownLatch(1);
        final AtomicInteger frames = new AtomicInteger();
        // The host's surface: it lends the canvas and takes each frame back.
        final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
                    if (method.getName().equals("unlockCanvasAndPost")) {
                        frames.incrementAndGet();
                        firstFrame.countDown();
                    }
                    // lockCanvas hands out the recording canvas. Every other call returns null.
                    return method.getName().equals("lockCanvas") ? canvas : null;
                });
        LiveWallpaper service = Robolectric.setupService(LiveWallpaper.class);
        // The overrides point the engine at the proxy surface instead of the service's real one.
        LiveWallpaper.OffsetEngine engine = service.new OffsetEngine() {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return holder;
            }

            @Override
            public int getDesiredMinimumWidth() {
                return 0;
            }

            @Override
            public int getDesiredMinimumHeight() {
                return 0;
            }
        };
        engine.onCreate(holder);
        // onCreate starts drawing on its own, so the test waits up to ten seconds for the first
        // posted frame.
        assertTrue(firstFrame.await(10, TimeUnit.SECONDS));
        // The name row carries a trailing space after the name.
        assertTrue(texts.contains("Name: Ana "));
        assertTrue(texts.contains("Blood type: A+"));
        assertTrue(texts.contains("Allergies: Pollen"));

        // Clearing here leaves only positions from the ticks run below.
        rowX.clear();
        for (int tick = 0; tick < 60; tick++)
            engine.new WallPaperTask().run();
        float right = Collections.max(rowX);
        int turn = rowX.indexOf(right);
        // The first two ticks step right by 10.
        assertEquals(10, rowX.get(1) - rowX.get(0), 0.01);
        // The largest x must fall strictly inside the run, so the box moved right, then turned.
        assertTrue(turn > 1 && turn < rowX.size() - 1);
        // After the turn it steps back by 10; for example, a peak of 250 is followed by 240.
        assertEquals(right - 10, rowX.get(turn + 1), 0.01);
        assertTrue(right < 320);

        // Once the host destroys the engine and then the service, no tick draws again.
        engine.onDestroy();
        service.onDestroy();
        // The first pause lets any frame already in progress post. The longer wait then must see
        // no new frames.
        Thread.sleep(200);
        int drawn = frames.get();
        Thread.sleep(2300);
        assertEquals(drawn, frames.get());
    }

    @Test
    public void wallPaperDialogOkSetsABitmapWithTheCard() {
        WallPaperDialog dialog = Robolectric.setupActivity(WallPaperDialog.class);
        dialog.findViewById(R.id.btOk).performClick();
        assertTrue(dialog.isFinishing());

        // The bitmap set by the dialog is 480 pixels wide.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(480, wallpaper.getWidth());
        // The name row's baseline is 180 and its label ends before x=70, so ink past it is the name.
        assertTrue(inkPixels(wallpaper, 70, 165, 180) > 0);
        // Nothing is drawn from x=200 onward in that band, so the name row ends before it.
        assertEquals(0, inkPixels(wallpaper, 200, 165, 180));
    }

    /**
     * Counts pixels that are not fully zero, across rows fromY to toY inclusive and from fromX to
     * the right edge.
     */
    private static int inkPixels(Bitmap bitmap, int fromX, int fromY, int toY) {
        int ink = 0;
        for (int y = fromY; y <= toY; y++)
            for (int x = fromX; x < bitmap.getWidth(); x++)
                if (bitmap.getPixel(x, y) != 0)
                    ink++;
        return ink;
    }
}
