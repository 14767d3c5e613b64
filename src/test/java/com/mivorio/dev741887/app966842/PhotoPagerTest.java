/*
 * Drives Gallery200851_Content through its intent and menu. The tests cover the starting page, the
 * title and Up, the captions toggle across live pages and through recreation, the default index,
 * the pinned action bar style and the delayed ad load. pager builds the activity without running
 * it, so each test chooses its own lifecycle steps. page reaches a page's view through the
 * activity's pagerAdapter, and WallpaperShareTest reuses both helpers.
 */
package com.mivorio.dev741887.app966842;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

    static ActivityController<Gallery200851_Content> pager(Integer index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery200851_Content.class);
        // A null index leaves the extra out entirely; opensAtTheFirstPhotoWithoutAnIndex relies on
        // this to get page 0.
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        return Robolectric.buildActivity(Gallery200851_Content.class, intent);
    }

    static View page(Gallery200851_Content activity, int position) {
        return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private static int captionVisibility(Gallery200851_Content activity, int position) {
        return page(activity, position).findViewById(R.id.photo_caption).getVisibility();
    }

    @Test
    public void showsTheChosenPhotoAndGoesUpToTheGrid() throws Exception {
        Gallery200851_Content activity = pager(1).setup().get();
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals("Photo", activity.getSupportActionBar().getTitle());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        View page = page(activity, 1);
        assertEquals("Forest", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("Dark green woods", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        ImageView photo = page.findViewById(R.id.photo);
        GalleryTest.waitForGlide(photo);
        assertTrue(photo.getDrawable() instanceof GlideBitmapDrawable);

        // Pressing home while a parent is reachable starts Gallery200851, the parent named for
        // this screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(Gallery200851.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void captionsItemTogglesLivePagesAndSurvivesRecreation() {
        ActivityController<Gallery200851_Content> controller = pager(1).setup();
        Gallery200851_Content activity = controller.get();

        // Page 2 is the off-screen neighbour that the pager keeps alive, so the toggle must reach
        // it as well as the current page.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, captionVisibility(activity, 1));
        assertEquals(View.GONE, captionVisibility(activity, 2));
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(activity, 1));
        assertEquals(View.VISIBLE, captionVisibility(activity, 0));

        // The third toggle hides the captions again. recreate then rebuilds the fragments from
        // their saved arguments, where setCaptionShown stored the flag.
        shadowOf(activity).clickMenuItem(R.id.captions);
        activity = controller.recreate().get();
        assertEquals(View.GONE, captionVisibility(activity, 1));
    }

    @Test
    public void opensAtTheFirstPhotoWithoutAnIndex() {
        assertEquals(0, pager(null).setup().get().pager.getCurrentItem());
    }

    @Test
    public void pinsTheActionBarAboveThePhotos() {
        Gallery200851_Content activity = pager(0).setup().get();
        assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getDetailOverridesResId());

        TypedValue overlay = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.windowActionBarOverlay, overlay, true);
        // 0 means windowActionBarOverlay resolved to false, so the action bar sits above the
        // photos rather than over them.
        assertEquals(0, overlay.data);
    }

    @Test
    public void delayedLoadReplacesTheContentBanner() {
        // Only create runs at first, so the banner present right after inflation can be captured
        // before any layout.
        ActivityController<Gallery200851_Content> controller = pager(0).create();
        LinearLayout ads = controller.get().findViewById(R.id.contentAdLayout);
        View first = ads.getChildAt(0);

        controller.start().resume().visible();
        // Idling runs the first global layout, and its listener calls onDelayedAdLoad.
        shadowOf(Looper.getMainLooper()).idle();
        // One child that is a different view shows the old banner was replaced rather than added
        // to.
        assertEquals(1, ads.getChildCount());
        assertNotSame(first, ads.getChildAt(0));
        assertEquals("Ad: CONTENT", ((TextView) ads.getChildAt(0)).getText().toString());
    }
}
