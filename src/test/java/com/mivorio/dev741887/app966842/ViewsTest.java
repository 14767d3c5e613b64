/*
 * Unit checks of ColumnGridLayoutManager, AspectRatioImageView and the grid's adapter on destroy.
 * The grid tests attach a RecyclerView 1080 px wide to a plain activity and idle the main looper
 * to lay it out; the non-adaptive test swaps in resources that report false for adaptive_columns.
 * The image tests give AspectRatioImageView a 600x400 drawable, so every expected size follows a
 * 3:2 ratio, and measure it under chosen specs.
 */
package com.mivorio.dev741887.app966842;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The rules that the grid and the pager rest on. The screen is 720 pixels on its shorter side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class ViewsTest {

    /**
     * A bare Activity hosts the views; setup takes it through create, start, resume and visible,
     * so any content set on it gets attached and laid out.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private ColumnGridLayoutManager attachGrid(Context context) {
        RecyclerView grid = new RecyclerView(context);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(context, 2);
        grid.setLayoutManager(manager);
        // The span count is fitted to this fixed 1080 px width, which is wider than the 720
        // reference.
        activity.setContentView(grid, new ViewGroup.LayoutParams(1080, 500));
        return manager;
    }

    @Test
    public void spanCountWaitsForLayoutThenFitsTheWidth() {
        ColumnGridLayoutManager manager = attachGrid(activity);
        // Attached with no width yet: the suggestion stands until the first layout.
        assertEquals(2, manager.getSpanCount());

        // Idling runs the pending layout pass that gives the grid its width.
        shadowOf(Looper.getMainLooper()).idle();
        // 2 columns on the 720 reference are 360 wide; 1080 holds 3 of them.
        assertEquals(3, manager.getSpanCount());

        // Attached again, the search starts from the suggestion, not from its last result.
        ViewGroup content = activity.findViewById(android.R.id.content);
        View grid = content.getChildAt(0);
        content.removeView(grid);
        content.addView(grid);
        assertEquals(3, manager.getSpanCount());
    }

    @Test
    public void spanCountKeepsTheSuggestionWithoutAdaptiveColumns() {
        Resources base = activity.getResources();
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                // For adaptive_columns this answers false without consulting the real resources;
                // every other id falls through to them.
                return id != R.bool.adaptive_columns && super.getBoolean(id);
            }
        };
        // The grid and its manager get this context, whose getResources returns the overriding
        // resources, so adaptation is off for this grid only.
        ColumnGridLayoutManager manager = attachGrid(new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                return resources;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // With adaptation off, the 1080 width is ignored and the suggested 2 stays.
        assertEquals(2, manager.getSpanCount());
    }

    /**
     * parentId names the id of the ancestor whose width caps this view, and widthRatio is the
     * fraction of that width the view may use.
     */
    private AspectRatioImageView imageView(String adjust, String widthRatio) {
        AspectRatioImageView view = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjust, adjust)
                .addAttribute(R.attr.widthRatio, widthRatio)
                .addAttribute(R.attr.parentId, "@id/grid")
                .build());
        ShapeDrawable drawable = new ShapeDrawable();
        // A 600x400 intrinsic size gives the 3:2 ratio that every expected size follows; for
        // example, width 150 gives height 100.
        drawable.setIntrinsicWidth(600);
        drawable.setIntrinsicHeight(400);
        view.setImageDrawable(drawable);
        return view;
    }

    private static void assertMeasures(int width, int height, AspectRatioImageView view, int widthSpec, int heightSpec) {
        view.measure(widthSpec, heightSpec);
        assertEquals(width, view.getMeasuredWidth());
        assertEquals(height, view.getMeasuredHeight());
    }

    @Test
    public void aspectRatioImageViewSizesFromItsDrawable() {
        // 0x01: the height follows the width of a 600x400 drawable.
        assertMeasures(300, 200, imageView("1", "1"), makeMeasureSpec(300, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        // 0x02: the width follows the height.
        assertMeasures(150, 100, imageView("2", "1"), makeMeasureSpec(1000, AT_MOST), makeMeasureSpec(100, EXACTLY));
        // 0x03: the whole drawable fits inside a 300x300 box.
        assertMeasures(300, 200, imageView("3", "1"), makeMeasureSpec(300, EXACTLY), makeMeasureSpec(300, EXACTLY));
    }

    @Test
    public void aspectRatioImageViewIsCappedByItsAncestor() {
        FrameLayout ancestor = new FrameLayout(activity);
        // This id matches the parentId set in imageView, which makes this FrameLayout the capping
        // ancestor.
        ancestor.setId(R.id.grid);
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(1000, 1000));
        // A widthRatio of 0.5 on the ancestor's 1000 allows 500; at 3:2 that is 500 x 400 / 600 =
        // 333.3, kept as 333.
        AspectRatioImageView view = imageView("1", "0.5");
        ancestor.addView(view);

        // Half the ancestor's 1000 caps the width the height is taken from: 500 gives 333, not 533.
        view.measure(makeMeasureSpec(800, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        assertEquals(333, view.getMeasuredHeight());

        // With no such ancestor up to the window's root, the view keeps the width it is given.
        AspectRatioImageView alone = imageView("1", "0.5");
        // Attaching the view to the window gives the ancestor search a root to stop at, with no
        // view of id grid on the way; 800 x 400 / 600 = 533.
        activity.setContentView(alone);
        assertMeasures(800, 533, alone, makeMeasureSpec(800, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
    }

    @Test
    public void leavingTheGridDropsItsAdapter() {
        // setup attaches the real grid, which GalleryTest shows is a DetachingRecyclerView.
        ActivityController<Gallery200851> controller = Robolectric.buildActivity(Gallery200851.class).setup();
        RecyclerView grid = controller.get().findViewById(R.id.grid);
        assertNotNull(grid.getAdapter());

        // Once destroy has run, the test expects the grid's adapter to be null.
        controller.pause().stop().destroy();
        assertNull(grid.getAdapter());
    }
}
