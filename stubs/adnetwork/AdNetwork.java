/*
 * Builds each banner locally as a new centered TextView reading "Ad: " followed by the placement.
 */
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad network, which is not rebuilt here: its banner is a plain view that shows
 * the word "Ad" and the placement it was asked for.
 */
public final class AdNetwork {

    private AdNetwork() {}

    public static View requestBanner(Context context, String placement) {
        TextView banner = new TextView(context);
        banner.setText("Ad: " + placement);
        banner.setGravity(Gravity.CENTER);
        banner.setPadding(0, 16, 0, 16);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
        return banner;
    }
}
