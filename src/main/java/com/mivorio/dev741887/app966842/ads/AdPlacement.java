/*
 * CONTENT is the only placement; AdHelper passes its name to the ad network.
 */
package com.mivorio.dev741887.app966842.ads;

/**
 * Where in the app an ad is shown.
 */
public enum AdPlacement {
    CONTENT
}
