/*
 * Puts one banner from the ad network into an ad container. loadAd empties the given layout and
 * then adds the view returned for the placement, so calling it again leaves exactly one banner.
 */
package com.mivorio.dev741887.app966842;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mivorio.dev741887.app966842.ads.AdPlacement;

import adnetwork.AdNetwork;

public final class AdHelper {

    private AdHelper() {}

    /**
     * Asks the ad network for a banner for the placement and puts it in the layout in place of the
     * one already there.
     */
    public static void loadAd(Activity activity, LinearLayout layout, AdPlacement placement) {
        // A null layout is skipped, so a screen without an ad container can still call this.
        if (layout != null) {
            layout.removeAllViews();
            layout.addView(AdNetwork.requestBanner(activity, placement.name()));
        }
    }
}
