/*
 * Each test starts the gallery at photo 1 and presses the wallpaper menu item under a different
 * permission or device setup. It then checks the saved copy, the started intent, the permission
 * request or the menu. Copies are read back from a folder under the public Pictures directory and
 * compared with the asset bytes from ShareTest.photoTwo. DeviceWallpaper replaces WallpaperManager
 * in one test and keeps what it was given in a static field.
 */
package com.ixlerel.dev17309.app622091;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Setting the shown photo as wallpaper: the permission, the saved copy, the "set as" chooser, the
 * direct WallpaperManager path and its toast, and devices without wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Copies are looked up by file name inside the folder the app saves into under Pictures.
     */
    private static byte[] copy(String name) throws Exception {
        return ShareTest.readAll(new FileInputStream(new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Flowers)))/" + name)));
    }

    private static void assertPhotoTwo(Photogallery_1583697723_62bf9d8fab_Content activity, byte[] bytes)
            throws Exception {
        assertArrayEquals(ShareTest.photoTwo(activity), bytes);
    }

    @Test
    public void savesNumberedCopiesAndOpensTheSetAsChooser() throws Exception {
        // The permission is granted before the start, so the click saves at once without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        Photogallery_1583697723_62bf9d8fab_Content activity = GalleryTest.start(1).get();

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertPhotoTwo(activity, copy("wallpaper.jpg"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Only the part before the last slash is compared, so any final segment passes; the rest
        // must be the media store's external images URI.
        assertEquals("content://media/external/images/media",
                attach.getData().toString().substring(0, attach.getData().toString().lastIndexOf('/')));

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // A second save doesn't overwrite the first: its copy is numbered wallpaper1.jpg.
        assertPhotoTwo(activity, copy("wallpaper1.jpg"));
    }

    @Test
    public void asksForThePermissionFirst() throws Exception {
        Photogallery_1583697723_62bf9d8fab_Content activity = GalleryTest.start(1).get();

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // Without the grant, the click requests the permission with code 2. The save then follows
        // a granted result for that code, sent here directly.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(2, new String[]{PERMISSION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertPhotoTwo(activity, copy("wallpaper.jpg"));
    }

    @Test
    public void rationaleDialogAsksOnlyOnItsPositiveButton() {
        Photogallery_1583697723_62bf9d8fab_Content activity = GalleryTest.start(1).get();
        // With a rationale due, the click shows an explanation dialog before any request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing through the negative button leaves no request recorded, and the next click
        // shows the dialog again.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    /**
     * The device's wallpaper service: Robolectric 4.18.1's own shadow of WallpaperManager fails to
     * load on SDK 35, as it names a class of SDK 36.
     */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper {
        /**
         * Static, so the test reads it without holding the manager instance the app used.
         */
        static byte[] wallpaper;

        @Implementation
        protected void setStream(InputStream data) throws IOException {
            wallpaper = data.readAllBytes();
        }
    }

    @Test
    @Config(shadows = DeviceWallpaper.class)
    public void withoutChooserOrFallbackTheWallpaperManagerSetsItWithOneToast() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        Photogallery_1583697723_62bf9d8fab_Content activity = GalleryTest.start(1).get();
        // Set after start, so the activity was built at the normal level. 18 is below 19, so
        // hasFallback is false.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        // With checkActivities, starting an intent that no installed activity handles throws. The
        // set-as chooser then cannot open, which leaves WallpaperManager as the route this test
        // expects.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertPhotoTwo(activity, DeviceWallpaper.wallpaper);

        // There are two change broadcasts but one toast: the second broadcast must add none.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amazonDevicesOfferNoWallpaperItem() {
        // Set before start, because the options menu is built as the activity starts.
        ShadowBuild.setManufacturer("Amazon");
        Photogallery_1583697723_62bf9d8fab_Content activity = GalleryTest.start(1).get();

        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        // Only the wallpaper item goes; the captions item remains.
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.captions));
    }
}
