/*
 * A grid layout manager that keeps the span count the caller asks for, but may raise the count
 * actually used once the RecyclerView is attached and has a width. In that case it picks the count
 * whose column width is closest to a reference width taken from ScreenUtils. If the view has no
 * width yet, a one-shot global layout listener does the calculation after layout. The computed
 * value always goes to super.setSpanCount, so the requested count in the spanCount field is never
 * overwritten.
 */
package com.mivorio.dev741887.app966842;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * The reference is weak so the manager does not keep a detached view alive. It is cleared on
     * detach, and calculateSpanCount then returns the suggested count unchanged.
     */
    protected WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);
    /**
     * This is the count requested through setSpanCount. It is the base for every recalculation,
     * not the count currently in effect.
     */
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = new WeakReference<>(view);
        // The count is recalculated now that a view is available to measure.
        super.setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = new WeakReference<>(null);
    }

    protected final int calculateSpanCount(int suggestedSpanCount) {
        RecyclerView recyclerView = this.recyclerView.get();
        if (recyclerView == null) {
            return suggestedSpanCount;
        }
        else if (recyclerView.getWidth() == 0) {
            // A width of 0 means the view has not been laid out yet, so the calculation is retried
            // from the listener after layout.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));

            return suggestedSpanCount;
        }
        else {
            Context context = recyclerView.getContext();
            if (ScreenUtils.usesAdaptiveColumns(context)) {
                int computedSpanCount = suggestedSpanCount;
                int minDistance = Integer.MAX_VALUE;
                int previousDistance = Integer.MAX_VALUE;
                int width = recyclerView.getWidth();
                // Only counts from suggested to suggested + 8 are tried. For example, a reference
                // width of 1200 with 3 suggested gives a target of 400. On a view 1700 wide, 3
                // columns give 566 (distance 166), 4 give 425 (distance 25), and 5 give 340
                // (distance 60). The distance grows again at 5, so the loop stops and returns 4.
                int targetItemWidth = ScreenUtils.getReferenceWidth(context) / suggestedSpanCount;
                for (int i = 0; i < 9; i += 1) {
                    int spanCount = suggestedSpanCount + i;
                    int itemWidth = width / spanCount;
                    int distance = Math.abs(itemWidth - targetItemWidth);
                    if (distance < minDistance) {
                        minDistance = distance;
                        computedSpanCount = spanCount;
                    }
                    else if (distance > previousDistance) {
                        // closest minimum has been reached
                        break;
                    }

                    previousDistance = distance;
                }

                return computedSpanCount;
            }
            else {
                return suggestedSpanCount;
            }
        }
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // The listener removes itself so that it runs only once. The method with this name
                // is the one available before Jelly Bean.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Calling super keeps the requested count in the spanCount field intact.
            ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(spanCount));
        }
    }

}
