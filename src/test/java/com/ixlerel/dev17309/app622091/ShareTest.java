package com.ixlerel.dev17309.app622091;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;

/**
 * Sharing the shown photo from the options menu and from the photo's context menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void optionsAndContextMenuShareThePhotoThroughTheFileProvider() throws Exception {
        Photogallery_1583697723_62bf9d8fab_Content activity = GalleryTest.start(1).get();
        // Position 1 is yellow_flower.jpg, the asset read here as the expected bytes.
        byte[] photo = photoTwo(activity);

        shadowOf(activity).clickMenuItem(R.id.share);
        assertSharesPhoto(activity, photo);

        GalleryTest.page(activity, 1).findViewById(R.id.photo).performLongClick();
        // Item 1 of the context menu is Share, and the idle runs queued main-thread work before
        // the intent is read.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off Robolectric's queue, so this check sees the
        // second share, not the first again.
        assertSharesPhoto(activity, photo);
    }

    @Test
    public void optionsMenuShareStartsNothingWhenThePhotoCannotBeCopied() throws Exception {
        Photogallery_1583697723_62bf9d8fab_Content activity = GalleryTest.start(1).get();
        File filesDir = activity.getFilesDir();
        filesDir.delete();
        // delete removes only an empty directory, and createNewFile is true only when nothing is
        // there. So passing means the files path is now a plain file, where no copy can go.
        assertTrue(filesDir.createNewFile());

        shadowOf(activity).clickMenuItem(R.id.share);

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static void assertSharesPhoto(Photogallery_1583697723_62bf9d8fab_Content activity, byte[] photo)
            throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The mask checks that the read grant is set, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.ixlerel.dev17309.app622091.provider", uri.getAuthority());
        assertArrayEquals(photo, readAll(activity.getContentResolver().openInputStream(uri)));
    }

    static byte[] photoTwo(Photogallery_1583697723_62bf9d8fab_Content activity) throws Exception {
        return readAll(activity.getAssets().open("Photogallery_1583697723_62bf9d8fab/gallery_0/yellow_flower.jpg"));
    }

    /**
     * try-with-resources closes the caller's stream even when reading fails.
     */
    static byte[] readAll(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
