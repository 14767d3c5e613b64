package com.mivorio.dev741887.app966842;

/**
 * Attribute sets that the app's views read.
 */
public final class ViewResources {

    public static final class Styleable {
        /** 0 flags, 1 height ratio, 2 ancestor id, 3 width ratio. */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
