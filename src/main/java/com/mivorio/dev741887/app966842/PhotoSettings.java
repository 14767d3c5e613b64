/*
 * Caption colours for a photo page, resolved from colour resources when from is called. It is
 * Serializable so that PhotoViewerFragment can store it in its argument Bundle and get it back
 * when the fragment is recreated.
 */
package com.mivorio.dev741887.app966842;

import android.content.Context;

import java.io.Serializable;

/**
 * The look of a photo page, read from the app's resources.
 */
public final class PhotoSettings implements Serializable {

    final int captionTextColor;
    final int captionBackgroundColor;

    private PhotoSettings(int captionTextColor, int captionBackgroundColor) {
        this.captionTextColor = captionTextColor;
        this.captionBackgroundColor = captionBackgroundColor;
    }

    public static PhotoSettings from(Context context) {
        return new PhotoSettings(context.getResources().getColor(R.color.caption_text),
                context.getResources().getColor(R.color.caption_background));
    }
}
