/*
 * Runs a screen's startup in a fixed order: detail style, super.onCreate, the subclass's
 * setContentView, toolbar, up arrow, then a posted onDelayedAdLoad. Subclasses pick the optional
 * steps through the boolean hooks and supply the layout and the parent class names.
 * NavigationHelper checks those names against the activities the package manager knows.
 */
package com.ixlerel.dev17309.app622091;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the detail style, shows the content, sets up the toolbar and
 * the up arrow, and starts the delayed ad load once the content is shown.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // This runs before setContentView because views take theme attributes when they are
            // inflated. The true argument lets the style override attributes the theme already
            // sets.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
        }
        if (isParentReachable()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Posting puts the hook behind the work already queued on the main thread, so it runs
        // after onCreate returns and the layout exists.
        findViewById(android.R.id.content).post(new Runnable() {
            @Override
            public void run() {
                onDelayedAdLoad();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow leaves this screen the same way the back key does, and returning true
            // consumes the click.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hook for loading ads once the content is shown.
     */
    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int titleResId) {
        getSupportActionBar().setTitle(titleResId);
    }

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    public static class NavigationHelper {

        /**
         * True when a class named in the activity's parent class names is another activity that
         * this app declares. The style names the navigation style; the app uses "material" only.
         */
        public boolean canReachParent(AndromoActivity activity, String style) {
            for (String className : activity.getParentClassNamesArray()) {
                // A name equal to the activity's own class is skipped, so a screen never counts as
                // its own parent.
                if (className.equals(activity.getClass().getName())) {
                    continue;
                }
                try {
                    // getActivityInfo throws NameNotFoundException when the app declares no such
                    // activity, so the first declared name returns true. An empty array gives
                    // false.
                    activity.getPackageManager().getActivityInfo(new ComponentName(activity, className), 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    // not an activity of this app
                }
            }
            return false;
        }
    }
}
