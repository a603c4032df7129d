/*
 * Shows a swipeable gallery of photos bundled as app assets, with captions, sharing and
 * set-as-wallpaper. A FragmentStatePagerAdapter builds one viewer fragment for each entry of the
 * photo-files resource array and keeps weak references to the fragments it has built. The activity
 * pushes the caption flag (captionState, saved across recreation) into those fragments on page
 * scrolls, page selection and the captions menu toggle. Sharing copies the asset into the app's
 * private files directory and exposes it through a FileProvider URI. Setting a wallpaper first
 * obtains storage permission, then either streams the asset to WallpaperManager or copies it to
 * public Pictures, registers it with MediaStore and opens an ATTACH_DATA chooser. A receiver
 * registered in onCreate and unregistered in onDestroy turns a wallpaper-changed broadcast into a
 * success toast only while a direct set is pending.
 */
package com.ixlerel.dev17309.app622091;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixlerel.dev17309.app622091.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own page-change listener, so caption visibility is reapplied to pages as they scroll
 * into view.
 */
public class Photogallery_1583697723_62bf9d8fab_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this activity shares one helper; it is used only by
     * isParentReachable.
     */
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    PhotoViewPager viewPager;
    /**
     * Built in onCreate; its fragmentCache is also read directly by onOptionsItemSelected when
     * captions are toggled.
     */
    PhotoPagerAdapter pagerAdapter;
    /**
     * Request code used for the storage permission request.
     */
    private int permissionRequestCode;
    int selectedIndex = -1;
    /**
     * Jump to the position passed in the launching intent.
     */
    private boolean restorePositionEnabled = true;
    /**
     * Allow the set as wallpaper feature unless the device flags disable it.
     */
    private boolean wallpaperEnabled = !DeviceFlags.isWallpaperDisabled();
    /**
     * Allow share of gallery photos by default.
     */
    private boolean shareEnabled = true;
    /**
     * Show captions by default.
     */
    private boolean captionsEnabledByDefault = true;
    /**
     * Receives the wallpaper changed broadcasts.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Are we currently trying to set the wallpaper?
     */
    private boolean wallpaperSetPending = false;
    /**
     * Whether the captions are currently shown.
     */
    private boolean captionState = captionsEnabledByDefault;
    /**
     * The caption helper handed to every photo fragment.
     */
    private CaptionHelper pageHelper = null;

    /**
     * Scroll-state changes need no caption work, so this is left empty.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, the current page and the one to its right can both be visible, so both
        // get the current caption state.
        refreshFragment(position, captionState, false);
        // On the last page position + 1 equals getCount(), and refreshFragment returns early for
        // it.
        refreshFragment(position + 1, captionState, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's pending selection once a page has actually been selected.
        viewPager.pendingSelection = null;
        refreshFragment(position, captionState, false);
    }

    /**
     * Non-static inner class, so it reads and resets the activity's wallpaperSetPending flag.
     */
    @SuppressWarnings("unused")
    final class WallpaperReceiver extends BroadcastReceiver {
        /*
         * (non-Javadoc)
         *
         * @see
         * android.content.BroadcastReceiver#onReceive(android.content.Context ,
         * android.content.Intent)
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The flag is true only while a direct WallpaperManager set is in progress, so
            // wallpaper changes from the chooser path or from other apps show no toast.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                // Reset so each direct set yields at most one success toast.
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Shim class that caches loaded fragments to make it easier work with.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by page position; weak references let fragments released by the superclass be
         * collected instead of being held here.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup
         * , int, java.lang.Object)
         */
        @Override
        public final void destroyItem(ViewGroup container, int position,
                                      Object object) {
            // After the superclass removes the page, the cached reference is cleared; the map
            // entry stays, but its get() then returns null.
            super.destroyItem(container, position, object);

            WeakReference<Fragment> ref = fragmentCache.get(position);

            if (ref != null) {
                ref.clear();
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see android.support.v4.view.PagerAdapter#getCount()
         */
        @Override
        public final int getCount() {
            // Reread from resources on every call, so the page count equals the length of the
            // photo-files array; for example, 12 entries give 12 pages.
            Resources resources = getResources();

            String[] photoFiles = resources
                    .getStringArray(R.array.Photogallery_1583697723_62bf9d8fab_photo_files);

            return photoFiles.length;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.support.v4.app.FragmentStatePagerAdapter#getItem(int)
         */
        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();

            // With no resources, no fragment can be built, so null is returned.
            if (resources == null) {
                return null;
            }

            // Three parallel arrays read at the same position; titles and captions need at least
            // as many entries as files, or indexing below throws ArrayIndexOutOfBoundsException.
            String[] photoFiles = resources
                    .getStringArray(R.array.Photogallery_1583697723_62bf9d8fab_photo_files);
            String[] photoTitles = resources
                    .getStringArray(R.array.Photogallery_1583697723_62bf9d8fab_photo_titles);
            String[] photoCaptions = resources
                    .getStringArray(R.array.Photogallery_1583697723_62bf9d8fab_photo_captions);

            if (photoFiles != null && photoTitles != null
                    && photoCaptions != null) {
                // The asset path is the gallery folder prefix plus the file entry, e.g. entry
                // "rose.jpg" becomes ".../gallery_0/rose.jpg"; the current captionState is passed
                // so new pages match the visible ones.
                return PhotoViewerFragment.newInstance(
                        "Photogallery_1583697723_62bf9d8fab/gallery_0/" + photoFiles[position],
                        photoTitles[position], photoCaptions[position],
                        captionState, pageHelper);
            } else {
                return null;
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see android.support.v4.app.FragmentStatePagerAdapter#instantiateItem
         * (android.view.ViewGroup, int)
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {

            // The superclass returns the fragment it already holds for this position, or builds
            // one through getItem; refreshFragment relies on this to reach live fragments.
            Object object = super.instantiateItem(container, position);

            if (object != null) {
                // The cast assumes getItem produced a PhotoViewerFragment, which it does for every
                // non-null result.
                PhotoViewerFragment viewerFragment = (PhotoViewerFragment) object;

                // Any older reference for this position is cleared before the new one replaces it
                // in the map.
                WeakReference<Fragment> ref = fragmentCache.get(position);

                if (ref != null) {
                    ref.clear();
                }

                fragmentCache.put(position, new WeakReference<Fragment>(
                        viewerFragment));
            }

            return object;
        }
    }

    /**
     * Copies the photo asset into the public pictures folder.
     *
     * @param index          the photo index
     * @param setAsWallpaper whether the copy is named as a wallpaper
     * @return the file uri of the copy, or null
     */
    private Uri saveImageToGallery(int index, boolean setAsWallpaper) {

        String fileName;
        String extension;
        // Empty when the index is out of range or the file entry is empty.
        String path = getPhotoPath(index);
        String validPath = null;
        Uri fileUri = null;
        File saveFile = null;

        if (path == "") {
            return null;
        }

        Uri uri = Uri.parse(path);

        if (uri == null) {
            return null;
        }

        // take file extension from file name

        fileName = uri.getLastPathSegment();
        // The extension keeps its dot: "rose.png" gives ".png".
        extension = fileName.substring(fileName.lastIndexOf("."));

        // if path does not contain a valid file name, we need to create one now

        if (setAsWallpaper) {
            // For wallpaper copies only the base name changes: "rose.png" becomes "wallpaper" plus
            // ".png", which uniqueFileName may turn into "wallpaper1.png".
            if (fileName == null || "".equals(fileName)) {
                fileName = "wallpaper";
                extension = ".jpg";
            } else {
                extension = fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            }
        } else {
            if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                extension = ".jpg";
            }
        }

        // select gallery folder

        File photoDir;

        // On API 8 and newer the platform public Pictures directory is used; older releases build
        // the same Pictures path under the storage root by hand; both append the same fixed
        // subfolder name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            photoDir = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "Flowers)))");
        } else {
            photoDir = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "Pictures"
                    + File.separator
                    + "Flowers)))");
        }

        // The mkdirs result is not checked; if the folder cannot be created, opening the output
        // file later throws an IOException that the catch below handles.
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }

        // make the file name unique if the file was previously saved

        String dstDir = photoDir.getAbsolutePath();

        if (dstDir != null) {
            validPath = uniqueFileName(dstDir, fileName, extension);
        } else {
            return null;
        }

        if (validPath != null) {
            fileUri = Uri.parse(validPath);

            if (fileUri != null) {
                saveFile = new File(fileUri.getPath());
            }
        }

        if (saveFile != null) {
            try {
                // openFd works only for assets stored uncompressed in the APK; a compressed asset
                // makes it throw, which lands in the catch.
                AssetFileDescriptor afd = this.getResources().getAssets()
                        .openFd(path);

                // After the copy, a media-scanner broadcast is sent so gallery apps pick up the
                // new file.
                copyAssetToFile(afd, saveFile);

                // scan the new file into the media collection
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        fileUri));
            } catch (IOException e) {
                e.printStackTrace();
                // Removes a partial copy; fileUri is still returned, so getMediaUri then finds no
                // file and returns null, which stops launchSetAsIntent.
                saveFile.delete();
            }
        }

        return fileUri;
    }

    /**
     * Generate a unique file name for the file so that it does not collide with
     * an existing file.
     *
     * @param dstDir    destination dir where the file is located
     * @param fileName  the file name
     * @param extension the file extension
     * @return a string that represents a full file URI
     */
    private static String uniqueFileName(final String dstDir,
                                         final String fileName, final String extension) {

        // Example: if "wallpaper.jpg" and "wallpaper1.jpg" both exist, the loop stops at
        // fileNumber 2 and yields "wallpaper2.jpg".
        int fileNumber = 0;

        String dstFileName = fileName + extension;

        File dstFile = new File(dstDir, dstFileName);

        // file exists so suffix the file name with an increasing number

        while (dstFile.exists()) {
            fileNumber++;
            dstFileName = fileName + fileNumber + extension;
            dstFile = new File(dstDir, dstFileName);
        }

        // Built as a file URI string so the caller can parse it and take its path.
        return "file://" + dstDir + File.separator + dstFileName;
    }

    /**
     * Retrieve the media store URI of the file, inserting it when missing.
     *
     * @param context the context to use
     * @param file    the file
     * @return the file URI
     */
    private static Uri getMediaUri(Context context, File file) {

        String path = file.getAbsolutePath();

        String[] columns = new String[]{MediaStore.Images.Media._ID};
        // Rows are matched by the DATA column, which holds the absolute file path.
        String selection = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = new String[]{path};

        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        Cursor cursor = context.getContentResolver().query(contentUri, columns,
                selection, selectionArgs, null);

        // An existing row gives the collection URI with its id appended, e.g. id 57 gives
        // ".../images/media/57".
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed on both branches before returning.
            cursor.close();
            return Uri.withAppendedPath(contentUri, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no matching row, a new row carrying only the path is inserted, but only if the
            // file exists; insert's result, possibly null, is returned as is.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(contentUri, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Set the current photo as wallpaper after we made sure that the
     * storage permission is granted.
     */
    private void setWallpaperWithPermission() {
        //request the required permission
        permissionRequestCode = 2;
        // Code 2 must match the case in onRequestPermissionsResult, where the wallpaper is set
        // once permission arrives; with permission already granted it is set at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // When the system asks for a rationale, the request is sent only after the user
            // presses OK; Cancel ends the flow with no request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // showPermissionRationale gives this same listener to both buttons, so the
                        // button id decides.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            //ask for permission
                            ActivityCompat.requestPermissions(Photogallery_1583697723_62bf9d8fab_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                });
            } else {
                //ask for permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        } else {
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * Refresh the fragment at the given position.
     *
     * @param position     the position
     * @param showCaptions whether the captions are shown
     * @param animate      whether the change is animated
     */
    private void refreshFragment(int position, boolean showCaptions, boolean animate) {
        // Bounds check makes calls with position + 1 on the last page, or with -1, harmless.
        if (position < 0 || position >= pagerAdapter.getCount()) {
            return;
        }

        // Goes through the adapter so the fragment it already holds for this position is the one
        // updated.
        PhotoViewerFragment curFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
        if (curFragment != null) {
            // animate is true only for the menu toggle; scrolling and selection update without
            // animation.
            curFragment.setCaptionsVisible(showCaptions, animate);
        }
    }

    /**
     * Helper for copying files.
     *
     * @param fd      the asset input file descriptor
     * @param outFile where the file should be stored
     * @throws IOException thrown when the underlying streams encountered a stream error
     */
    private static void copyAssetToFile(final AssetFileDescriptor fd,
                                        final File outFile) throws IOException {

        InputStream is = null;
        OutputStream os = null;

        try {
            // Copies in chunks of up to 8192 bytes until read returns -1 at end of stream.
            byte[] buf = new byte[8192];

            is = new BufferedInputStream(fd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(outFile));

            int n;
            while ((n = is.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Logged and rethrown, so saveImageToGallery can delete the partial file.
            throw e;
        } finally {
            // Input is closed before output; closing the buffered output flushes its remaining
            // bytes, so the file is complete only after this block.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The same listener handles OK and Cancel; callers check which button was pressed.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .create();
        dialog.show();
    }

    private Intent createShareIntent(int index) {
        Intent intent = null;

        // Sharing disabled gives null, so no chooser is shown.
        if (!shareEnabled) {
            return intent;
        }

        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        String path = getPhotoPath(index);

        if (path == "") {
            return null;
        }

        // The asset's extension is kept, so the type of the copy matches the original.
        String extension = path.substring(path.lastIndexOf("."));

        // A millisecond timestamp name makes each share write a new file in the app's private
        // files directory.
        String fileName = System.currentTimeMillis() + extension;

        File sharePhotoFile = new File(getFilesDir(), fileName);

        try {
            InputStream inputStream = getAssets().open(path);
            byte[] buffer = new byte[1024];
            FileOutputStream outputStream = null;

            try {
                outputStream = new FileOutputStream(sharePhotoFile);

                int bytesRead;
                // Copies in 1 KB chunks; the loop stops when read returns 0 or -1.
                while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
                inputStream.close();
            }

            // The authority is the package name plus ".provider" and must match a FileProvider
            // configured to cover getFilesDir(), or getUriForFile throws.
            Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", sharePhotoFile);

            // The grant lets the receiving app read the content URI without needing storage
            // permission itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        } catch (Exception ex) {
            // Any failure, from the copy or from FileProvider, gives a null intent, so callers
            // start nothing.
            intent = null;
        }

        return intent;
    }

    private Intent createShareChooser(int index) {
        if (!shareEnabled) {
            return null;
        }

        Intent intent = createShareIntent(index);
        Intent chooser = null;

        if (intent != null) {
            // A null share intent also gives a null chooser, which callers check before starting
            // it.
            chooser = Intent.createChooser(intent, getString(R.string.share_using));
        }

        return chooser;
    }

    /**
     * Get a path from a given index pointing to the photo asset.
     *
     * @param index the index
     * @return an asset path string
     */
    private String getPhotoPath(int index) {
        // The array is reread on each call; callers test the result against the empty string to
        // detect a bad index.
        String[] photoFiles = getResources().getStringArray(
                R.array.Photogallery_1583697723_62bf9d8fab_photo_files);
        String path = "";
        if (index >= 0 && index < photoFiles.length) {
            // Index 0 gives the gallery folder prefix plus the first file entry.
            path = photoFiles[index] != "" ? "Photogallery_1583697723_62bf9d8fab/gallery_0/" + photoFiles[index] : "";
        }

        return path;
    }

    private void setWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }

        // Set the wallpaper directly only on old systems that do not use
        // the set as chooser.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useSetAsChooser()) {
            // On API 9 and newer, or when WallpaperSupport asks for it, the chooser path is used;
            // the direct stream below runs only on older releases.
            launchSetAsIntent(index);
        } else {

            String path = getPhotoPath(index);

            if (path != "") {

                try {

                    // Set before setStream so the wallpaper-changed broadcast it causes finds the
                    // flag true and shows the success toast.
                    wallpaperSetPending = true;

                    AssetManager assetManager = getResources().getAssets();
                    InputStream inputStream = assetManager.open(path);

                    WallpaperManager wallpaperManager = WallpaperManager
                            .getInstance(this);
                    try {
                        wallpaperManager.setStream(inputStream);
                    } finally {
                        // The asset stream is closed whether setStream succeeds or throws.
                        inputStream.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    // Cleared on failure so a later, unrelated wallpaper change does not show the
                    // success toast.
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void launchSetAsIntent(int index) {
        if (!wallpaperEnabled) {
            return;
        }

        String path = getPhotoPath(index);

        if (path == "") {
            return;
        }

        // The chooser receives a MediaStore content URI, so the asset is first copied to public
        // Pictures under a "wallpaper" name and scanned.
        Uri fileUri = saveImageToGallery(index, wallpaperEnabled);
        // Turns the copied file into a MediaStore URI; null ends the flow without any message.
        Uri mediaUri = getMediaUri(this, new File(fileUri.getPath()));
        if (mediaUri == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        // ATTACH_DATA with an image type asks apps that accept images, such as wallpaper setters,
        // to use the item; the "mimeType" extra repeats the type.
        intent.setDataAndType(mediaUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooser = Intent.createChooser(intent,
                getString(R.string.set_as_chooser_title));

        // NEW_TASK is set on the chooser, not on the inner intent.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        getActivityTitleForAnalytics();

        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException e) {

            // With no activity for the chooser, a WallpaperSupport fallback takes priority;
            // otherwise the asset is streamed straight to WallpaperManager as in setWallpaper.
            if (WallpaperSupport.hasFallback()) {
                WallpaperSupport.runFallback(this);
                return;
            }

            // no activity found for set as chooser
            // let's use a fallback direct wallpaper setter

            try {

                if (path != "") {

                    try {

                        // Same pending-flag handling as the direct path in setWallpaper, so the
                        // broadcast receiver shows the toast.
                        wallpaperSetPending = true;

                        AssetManager assetManager = getResources().getAssets();
                        InputStream inputStream = assetManager.open(path);

                        WallpaperManager wallpaperManager = WallpaperManager
                                .getInstance(this);
                        try {
                            wallpaperManager.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } catch (NullPointerException npe) {
                // bail
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // The title comes from this gallery's own string resource.
        return getString(R.string.Photogallery_1583697723_62bf9d8fab_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Unpinned detail styles are swapped for their pinned counterparts, with and without a
        // background image; any other style passes through unchanged.
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverridesResId;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent class names come from a shared resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the static helper shared by all instances.
        return navigationHelper.canReachParent(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onContextItemSelected(android
     * .view.MenuItem)
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Be sure that a valid fragment is selected

        int selectedIndex = viewPager.getCurrentItem();
        if (selectedIndex == -1) {
            return super.onContextItemSelected(item);
        }

        int groupId = item.getGroupId();

        // Group ids match those added in onCreateContextMenu: 1 sets the wallpaper and 3 shares;
        // group 2 is consumed with no action.
        switch (groupId) {
            case 1: // set as wallpaper
                if (wallpaperEnabled) {
                    // Starts the permission flow; the wallpaper is set either immediately or after
                    // the permission result.
                    setWallpaperWithPermission();
                }
                return true;
            case 2:
                return true;
            case 3: // share
                if (shareEnabled) {
                    // Uses the current pager position, read into the local selectedIndex.
                    Intent intent = createShareChooser(selectedIndex);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            default:
                break;
        }

        // bail

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1583697723_62bf9d8fab_activity_title);

        // restore the caption state

        if (savedInstanceState != null) {
            // Saved state wins over the default; a bundle without the key gives true.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionState = captionsEnabledByDefault;
        }

        // Created before the adapter, so every fragment built by getItem receives this helper.
        pageHelper = CaptionHelper.create(this);

        // register for wallpaper messages so that we can notify when the
        // wallpaper has changed.

        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with unregisterReceiver in onDestroy.
        registerReceiver(wallpaperReceiver, intentFilter);

        // prepare content

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);
        // 16 dp converted to pixels, e.g. 32 px at a display density of 2.0, used as the gap
        // between pages.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        int selectedIndex = -1;

        if (restorePositionEnabled) {
            // restore from intent extras
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The "index_position" extra picks the starting page; without it the value stays
                // -1 and the pager stays on its first page.
                selectedIndex = extras.getInt("index_position", -1);
            }
        } // else don't restore position

        if (selectedIndex != -1) {
            // false jumps straight to the page without a smooth scroll.
            viewPager.setCurrentItem(selectedIndex, false);
        }

        // load ads

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreateContextMenu(android.view.ContextMenu,
     * android.view.View, android.view.ContextMenu.ContextMenuInfo)
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Group 1 here and group 3 below are the ids that onContextItemSelected switches on.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Items for disabled features are removed from the inflated menu; the captions item is
            // removed only when captions are off by default.
            if (!captionsEnabledByDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // The share item is added in code and always shown in the toolbar with a share icon.
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE,
                    R.string.options_menu_share);
            if (item != null) {

                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // load content ad here

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.support.v4.app.FragmentActivity#onDestroy ()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // avoid memory leaks

        unregisterReceiver(wallpaperReceiver);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.app.Activity#onOptionsItemSelected(android.view.MenuItem
     * )
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.share:
                intent = createShareChooser(viewPager.getCurrentItem());
                if (intent != null) {
                    startActivity(intent);
                }
                return true;
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                return true;
            case R.id.captions:
                // Flips the flag, then updates the visible page with animation and every other
                // cached fragment without it; fragments built later read the new state through
                // getItem.
                captionState = !captionState;
                int selectedIndex = viewPager
                        .getCurrentItem();
                refreshFragment(selectedIndex, captionState, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment cached = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentCache.get(i);
                    // Positions never cached, or whose fragments have been released, give null and
                    // are skipped.
                    if (ref != null) {
                        cached = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != selectedIndex) {
                        if (fragment != null) {
                            fragment.setCaptionsVisible(captionState, false);
                        }
                    }
                }
                return true;
            default:
                break;
        }

        // bail

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Only the first result is checked, since a single permission was requested; on
                // denial nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // set as wallpaper now
                    setWallpaper(viewPager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.app.Activity#onRestoreInstanceState(android
     * .os.Bundle)
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // restore the current caption state

        if (savedInstanceState != null) {
            // Read again here with the same "CaptionState" key written by onSaveInstanceState.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.support.v4.app.FragmentActivity#onSaveInstanceState (android.os.
     * Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save the current caption state

        if (outState != null) {
            // This key is read back both in onCreate and in onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // The layout must provide the pager and the content ad container that onCreate looks up by
        // id.
        setContentView(R.layout.photo_main);
    }
}
