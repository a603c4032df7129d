/*
 * Opens the gallery once on a 360 by 640 dp xhdpi screen, optionally at the photo named by the
 * index_position system property. It reports the toolbar, the shown page and the menu on standard
 * output and writes the drawn window to a PNG.
 */
package com.ixlerel.dev17309.app622091;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the gallery in its Robolectric host, prints what the screen shows and saves its picture
 * as target/gallery.png. Not run by the test command; see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryStart {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent();
        String index = System.getProperty("index_position");
        // The extra is left out when the property is missing or empty, so the activity uses its
        // default. A value that is not a number makes parseInt throw.
        if (index != null && !index.isEmpty()) {
            intent.putExtra("index_position", Integer.parseInt(index));
        }
        Photogallery_1583697723_62bf9d8fab_Content activity = Robolectric
                .buildActivity(Photogallery_1583697723_62bf9d8fab_Content.class, intent).setup().get();
        // Runs the tasks queued during setup, such as the posted ad load, before anything is read.
        shadowOf(Looper.getMainLooper()).idle();

        View page = GalleryTest.page(activity, activity.viewPager.getCurrentItem());
        System.out.println("Toolbar title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Photos: " + activity.pagerAdapter.getCount());
        System.out.println("Shown photo " + (activity.viewPager.getCurrentItem() + 1) + ": "
                + ((TextView) page.findViewById(R.id.photo_title)).getText() + " - "
                + ((TextView) page.findViewById(R.id.photo_caption)).getText());
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu item: " + menu.getItem(i).getTitle());
        }

        View screen = activity.getWindow().getDecorView();
        // The decor view has its size once setup is done. The qualifiers give a 720 by 1280 pixel
        // screen: 360 by 640 dp at xhdpi's factor of two.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/gallery.png")) {
            // PNG is lossless, so the quality of 100 is ignored. The target folder must already
            // exist or the stream cannot open.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/gallery.png");
    }
}
