/*
 * Fixed answers for platform-specific behaviour. Both checks return false, so any branch guarded
 * by them is not taken, and handleMissingActivity does nothing.
 */
package com.mivorio.dev741887.app966842;

import android.app.Activity;

/**
 * What the device's platform does differently. The app is built for plain Android, where the
 * wallpaper is offered to a chooser only from Gingerbread on, and an image that no app takes is
 * applied directly as the wallpaper, with no platform handler.
 */
public final class DevicePlatform {

    private DevicePlatform() {}

    public static boolean prefersChooser() {
        return false;
    }

    public static boolean hasMissingActivityHandler() {
        return false;
    }

    /**
     * Called only when hasMissingActivityHandler is true; plain Android has no such handler.
     */
    public static void handleMissingActivity(Activity activity) {
    }
}
