/*
 * Checks that PictureDetailsActivity zooms on a double tap and shows its picture again after being
 * recreated. The picture is stored on the backend first. The test swaps Fresco's setup for one
 * that decodes each image into a new bitmap. It opens the screen through its static start method
 * from a plain host activity. For the first screen, and again after recreate(), it makes the
 * window visible and waits until the zoomable view is enabled, which the test treats as the
 * picture being loaded. Touch events go straight to onTouchEvent with chosen timestamps, so the
 * gesture handling sees exactly one double tap.
 */
package com.teldedor.zagapps.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.Pictures;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.zoomable.Zoomable;
import com.teldedor.zagapps.customViews.zoomable.ZoomableDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PictureDetailsActivityTest {

    /**
     * Once its picture is shown, a double tap zooms it in, and a second double tap back out.
     * Turned (recreated), the screen shows the picture again.
     */
    @Test
    public void doubleTapZoomsInAndOut() throws Exception {
        Backend.freshProcess();
        // The pipeline is replaced after freshProcess and before anything loads, so the screen's
        // picture goes through this decoder.
        decodeWithoutReuse();
        Backend.signUp("pat");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare host activity and view are enough to call start. The list holds one URI, for an
        // 800 by 600 picture uploaded by Pictures.onBackend, and index 0 selects it.
        PictureDetailsActivity.start(host, new View(host), new ArrayList<>(Arrays.asList(Uri.parse(Pictures.onBackend(800, 600)))), 0);
        // start() launches through the application, so the next started activity is read from the
        // application's shadow and built into the screen.
        ActivityController<PictureDetailsActivity> screen = Robolectric.buildActivity(PictureDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ZoomableDraweeView picture = shown(screen.get());
        Zoomable zoomable = picture.getZoomable();

        doubleTap(picture, SystemClock.uptimeMillis());
        // The first double tap brings the scale to 3. The second comes 1000 ms later so its events
        // are not read as part of the first, and it brings the scale back to 1.
        assertEquals(3, zoomable.getScale(), 0.01);
        doubleTap(picture, SystemClock.uptimeMillis() + 1000);
        assertEquals(1, zoomable.getScale(), 0.01);

        // recreate() destroys the activity and builds a new one, which has to load the picture
        // again.
        screen.recreate();
        shown(screen.get());
    }

    /** The screen's picture, once loaded. */
    private static ZoomableDraweeView shown(PictureDetailsActivity screen) {
        // The window manager shows the window on a phone; Robolectric leaves it hidden, and Fresco
        // fetches nothing for a hidden view.
        ReflectionHelpers.callInstanceMethod(screen.getWindow().getDecorView().getViewRootImpl(),
                "handleAppVisibility", ClassParameter.from(boolean.class, true));
        shadowOf(Looper.getMainLooper()).idle();
        ZoomableDraweeView picture = screen.findViewById(R.id.picture);
        // The test takes the zoomable becoming enabled as the sign that the picture has loaded.
        Backend.waitFor(picture.getZoomable()::isEnabled);
        return picture;
    }

    /**
     * The image pipeline as Pictures.javaMemoryForImages() sets it, decoding each picture into a
     * new bitmap: Fresco's decoder asks BitmapFactory to decode into a pooled bitmap and fails when
     * it gets another, which Robolectric's BitmapFactory always hands back (its NATIVE graphics,
     * which would honour the reuse, has no Linux Arm build).
     */
    private static void decodeWithoutReuse() {
        // The running pipeline is shut down first so the new configuration takes its place.
        Fresco.shutDown();
        // The decoder ignores the length and options, decodes the stream into a fresh bitmap,
        // recycles that bitmap when it is released, and reports rotation 0.
        Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig
                .newBuilder(RuntimeEnvironment.getApplication())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageDecoder((image, length, quality, options) -> new CloseableStaticBitmap(
                        BitmapFactory.decodeStream(image.getInputStream()), Bitmap::recycle, quality, 0))
                .build());
    }

    /** Down, up, and a second down and up 90 ms later, straight to the view's touch handling. */
    private static void doubleTap(View view, long t) {
        // Event times are 0, 10, 100 and 110 ms after t. Index i - i % 2 gives each event its
        // pair's down time: 0 for the first tap, 100 for the second.
        int[] times = {0, 10, 100, 110};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // All four events land on the same point, 200 by 300, so both taps fall on one spot.
            view.onTouchEvent(MotionEvent.obtain(t + times[i - i % 2], t + times[i], actions[i], 200, 300, 0));
        }
    }
}
