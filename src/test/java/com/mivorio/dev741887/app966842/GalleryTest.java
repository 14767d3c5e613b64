/*
 * Checks the start screen end to end. It covers the grid's view type and layout manager, three
 * thumbnails that Glide decodes as ARGB_8888, and that tapping the second thumbnail starts
 * Gallery200851_Content with index_position 1.
 */
package com.mivorio.dev741887.app966842;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Glide decodes on its own threads; this waits up to a second for the view's image. */
    static void waitForGlide(ImageView view) throws InterruptedException {
        // Polls up to 100 times at 10 ms each, idling the main looper every round so that Glide's
        // results get delivered. On timeout it returns quietly, and the caller's casts or asserts
        // fail instead.
        for (int wait = 0; wait < 100 && !(view.getDrawable() instanceof GlideBitmapDrawable); wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void gridShowsPhotosAndOpensTheTappedOne() throws Exception {
        Gallery200851 activity = Robolectric.buildActivity(Gallery200851.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.grid);
        // Waits for every laid-out child before asserting, because decoding finishes
        // asynchronously.
        for (int i = 0; i < grid.getChildCount(); i++) {
            waitForGlide((ImageView) grid.getChildAt(i));
        }

        assertTrue(grid instanceof DetachingRecyclerView);
        assertTrue(grid.getLayoutManager() instanceof ColumnGridLayoutManager);
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            GlideBitmapDrawable drawable = (GlideBitmapDrawable) ((AspectRatioImageView) grid.getChildAt(i)).getDrawable();
            // GlideConfiguration asks for ARGB_8888; Glide's default would decode a JPEG as RGB_565.
            assertEquals(Bitmap.Config.ARGB_8888, drawable.getBitmap().getConfig());
        }

        grid.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery200851_Content.class.getName(), started.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }
}
