/*
 * Sets a caption's alpha and visibility together, either at once or through a fade whose length is
 * fixed when the helper is made.
 */
package com.ixlerel.dev17309.app622091;

import android.app.Activity;
import android.view.View;

/**
 * Shows or hides a page's caption, fading it over the activity's short animation time when asked
 * to animate.
 */
public class CaptionHelper {

    private final int animationTime;

    private CaptionHelper(int animationTime) {
        this.animationTime = animationTime;
    }

    public static CaptionHelper create(Activity activity) {
        return new CaptionHelper(activity.getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    public void setCaptionVisible(final View caption, final boolean visible, boolean animate) {
        // Cancelling first stops an earlier fade, whose end action would otherwise reset the
        // visibility after this call.
        caption.animate().cancel();
        if (!animate) {
            caption.setAlpha(visible ? 1f : 0f);
            caption.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        // The caption is made visible before the fade so a fade-in can be seen. Hiding uses
        // INVISIBLE, which keeps the caption's space in the layout.
        caption.setVisibility(View.VISIBLE);
        caption.animate().alpha(visible ? 1f : 0f).setDuration(animationTime).withEndAction(new Runnable() {
            @Override
            public void run() {
                caption.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }
}
