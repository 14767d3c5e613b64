/*
 * Base activity that runs each screen's setup through hooks. onCreate applies a detail style when
 * isDetailActivity says so, then calls the subclass's setContentView(), configures or hides the
 * action bar, and arranges one onDelayedAdLoad call after the first global layout. Up navigation
 * loads the first name from getParentClassNamesArray by reflection and starts it with CLEAR_TOP,
 * but only while isParentReachable is true. The defaults give no detail style, no reachable parent
 * and no delayed work.
 */
package com.mivorio.dev741887.app966842;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Base of the app's screens: applies the detail style, sets the content, shows the action bar with
 * Up to the parent, and calls onDelayedAdLoad once after the first layout.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Finds the parent that an activity's getParentClassNamesArray names.
     */
    public static class NavigationHelper {

        /**
         * The navigation style is not consulted: every style reaches the parent through Up.
         */
        public boolean isReachable(Activity activity, String navigationStyle) {
            return getParentClass(activity) != null;
        }

        /**
         * Only the first name counts; an empty array, or a name with no loadable class, gives
         * null. The cast requires the activity to be a MivorioActivity.
         */
        static Class<?> getParentClass(Activity activity) {
            String[] names = ((MivorioActivity) activity).getParentClassNamesArray();
            try {
                return names.length > 0 ? Class.forName(names[0]) : null;
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
    }

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return false;
    }

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so that the overriding attributes, such as the action bar
        // overlay that PhotoPagerTest checks, are in the theme before the window and its views are
        // built.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        // Read after the content is set; when the action bar is null, both the Up setting and the
        // hiding are skipped.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }

        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before the call so that later layouts do not call onDelayedAdLoad again.
                decorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                onDelayedAdLoad();
            }
        });
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            // CLEAR_TOP returns to an existing parent instance in the task by clearing the
            // activities above it, and finish removes this screen as well.
            startActivity(new Intent(this, NavigationHelper.getParentClass(this)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
