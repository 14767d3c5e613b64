/*
 * A ViewPager that adds only a public pageCallback field, which the hosting activity sets and
 * clears; paging itself is unchanged.
 */
package com.mivorio.dev741887.app966842;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the photo screen.
 */
public class PhotoViewPager extends ViewPager {

    /** Work pending for the next page change; the activity clears it when a page is selected. */
    public Runnable pageCallback;

    /**
     * Layout inflation calls this context-and-attributes constructor.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
