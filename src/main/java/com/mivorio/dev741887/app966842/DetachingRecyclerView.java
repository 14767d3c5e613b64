/*
 * Releases its adapter whenever the list leaves the window, by replacing it with no adapter after
 * the normal detach handling.
 */
package com.mivorio.dev741887.app966842;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A {@link android.support.v7.widget.RecyclerView} that swaps its adapter with null when detached from the window.
 */
public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true removes and recycles the views currently shown. An adapter has to be set
        // again if the view is reattached.
        swapAdapter(null, true);
    }
}
