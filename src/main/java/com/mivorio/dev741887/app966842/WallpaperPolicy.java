/*
 * isBlocked always answers false, so nothing guarded by it is refused.
 */
package com.mivorio.dev741887.app966842;

/**
 * Whether the platform forbids setting wallpapers. On plain Android it does not.
 */
public final class WallpaperPolicy {

    private WallpaperPolicy() {}

    public static boolean isBlocked() {
        return false;
    }
}
