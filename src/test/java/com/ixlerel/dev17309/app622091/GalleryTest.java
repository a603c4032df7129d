/*
 * Drives the gallery activity through Robolectric and inspects its views. The static helpers start
 * the activity at a given photo with queued main-thread work done, and reach a page's view through
 * the pager adapter's fragmentCache; ShareTest and GalleryStart reuse them. Captions are checked
 * through the visibility of each page's caption view.
 */
package com.ixlerel.dev17309.app622091;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Opening the gallery, its frame, moving between pages, captions and the photo's context menu.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    static ActivityController<Photogallery_1583697723_62bf9d8fab_Content> start(int index) {
        // setup takes the activity through create, start and resume and makes it visible. Idling
        // the main looper then runs what was posted, such as onDelayedAdLoad.
        Intent intent = new Intent().putExtra("index_position", index);
        ActivityController<Photogallery_1583697723_62bf9d8fab_Content> controller = Robolectric
                .buildActivity(Photogallery_1583697723_62bf9d8fab_Content.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static View page(Photogallery_1583697723_62bf9d8fab_Content activity, int position) {
        // Goes through the adapter's fragmentCache entry for the position to that fragment's view.
        return activity.pagerAdapter.fragmentCache.get(position).get().getView();
    }

    static int captionVisibility(Photogallery_1583697723_62bf9d8fab_Content activity, int position) {
        return page(activity, position).findViewById(R.id.photo_caption).getVisibility();
    }

    @Test
    public void opensAtTheGivenPhotoWithTitleBarAndAdSlot() {
        Photogallery_1583697723_62bf9d8fab_Content activity = start(1).get();

        assertEquals("Flowers", activity.getSupportActionBar().getTitle());
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        assertEquals(1, activity.viewPager.getCurrentItem());
        // Masking out DISPLAY_HOME_AS_UP gives 0, so this screen's isParentReachable returned
        // false and no up arrow is shown.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // One child means the delayed ad load ran after setup and put exactly one view into the
        // content ad slot.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildCount());
        View page = page(activity, 1);
        assertEquals("A yellow flower in the field",
                ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        // decodeStream without options applies no density scaling, so 320 is the asset's own width
        // in pixels.
        assertEquals(320, ((BitmapDrawable) ((ImageView) page.findViewById(R.id.photo))
                .getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void detailStyleIsThePinnedOne() {
        // The gallery overrides the base class's default UnpinnedNoImage style.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, start(0).get().getDetailOverridesResId());
    }

    @Test
    public void movingToAnotherPageShowsItsPhoto() {
        Photogallery_1583697723_62bf9d8fab_Content activity = start(0).get();
        // This goes through PhotoViewPager's override, and idling lets the pager make the new page
        // before it is read.
        activity.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        View page = page(activity, 2);
        assertEquals("A blue flower by the lake",
                ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());
        // Captions start shown.
        assertEquals(View.VISIBLE, captionVisibility(activity, 2));
    }

    @Test
    public void captionsToggleAnimatesTheShownPageAndSurviveRecreation() {
        ActivityController<Photogallery_1583697723_62bf9d8fab_Content> controller = start(0);
        Photogallery_1583697723_62bf9d8fab_Content activity = controller.get();
        activity.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(activity).clickMenuItem(R.id.captions);
        // the shown page fades out; its live neighbour is hidden at once
        assertEquals(View.VISIBLE, captionVisibility(activity, 1));
        assertEquals(View.INVISIBLE, captionVisibility(activity, 0));
        // Advancing the clock a second lets the fade finish, and its end action sets the caption
        // INVISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, captionVisibility(activity, 1));

        // recreate destroys the activity and builds a new one from its saved state; the hidden
        // captions must survive this.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Both pages are new views after recreation, so their hidden captions come from kept state
        // and not from the toggle.
        assertEquals(View.INVISIBLE, captionVisibility(activity, 2));
        assertEquals(View.INVISIBLE, captionVisibility(activity, 1));

        // Turning captions back on fades in the shown page and sets its neighbour at once; after
        // the clock moves, both are VISIBLE.
        shadowOf(activity).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, captionVisibility(activity, 2));
        assertEquals(View.VISIBLE, captionVisibility(activity, 1));
    }

    @Test
    public void longPressOnThePhotoOpensItsContextMenu() {
        Photogallery_1583697723_62bf9d8fab_Content activity = start(0).get();
        // performLongClick returns true only when the long press was handled, here by the context
        // menu registered on the photo.
        assertTrue(page(activity, 0).findViewById(R.id.photo).performLongClick());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Photo", shadowOf(dialog).getTitle().toString());
        ListAdapter items = dialog.getListView().getAdapter();
        // The order matters, because ShareTest picks Share by its position, 1.
        assertEquals(2, items.getCount());
        assertEquals("Set as wallpaper", items.getItem(0).toString());
        assertEquals("Share", items.getItem(1).toString());
    }
}
