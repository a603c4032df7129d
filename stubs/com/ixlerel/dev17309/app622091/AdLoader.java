/*
 * Stand-in for the app's ad service, which is not rebuilt here: it shows no ads. loadAd puts a
 * plain placeholder banner that names the placement into the given layout, replacing the one it
 * put there before.
 */
package com.ixlerel.dev17309.app622091;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlerel.dev17309.app622091.ads.AdPlacement;

public final class AdLoader {

    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout layout, AdPlacement placement) {
        TextView banner = new TextView(activity);
        banner.setText("Ad placeholder: " + placement);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setTextColor(Color.BLACK);
        banner.setPadding(16, 16, 16, 16);
        layout.removeAllViews();
        layout.addView(banner);
    }
}
