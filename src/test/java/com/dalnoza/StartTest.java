/*
 * Renders the launcher's MainActivity under Robolectric and checks the home screen, once its four
 * pages, two ads and five notices have arrived. It then draws the whole window into a bitmap and
 * saves it as target/first-screen.png. The waits run in order: adapters and counts first, then
 * laid-out text, then the first ad's picture, so the screenshot shows loaded content.
 */
package com.dalnoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dalnoza.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics make decor.draw paint real pixels into the bitmap; the saved PNG depends on it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    /** The launcher shows its four pages; Home shows the ads and the five newest notices; saves target/first-screen.png. */
    @Test
    public void launcherShowsHomeWithAdsAndNotices() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        final View list = activity.findViewById(R.id.list);
        final ViewPager banner = activity.findViewById(R.id.banner);
        // The banner has no adapter until its images are set and started, so the null check has to
        // come before getCount.
        waitFor("ads and notices", () -> banner.getAdapter() != null && ((android.support.v7.widget.RecyclerView) list).getAdapter().getItemCount() == 5);
        assertEquals(2, banner.getAdapter().getCount());
        waitFor("layout", () -> hasText(list, "年终学习报告"));
        assertTrue(hasText(activity.getWindow().getDecorView(), "点击登录"));
        waitFor("the first ad's picture", () -> ((ImageView) banner.getChildAt(0)).getDrawable() != null);

        View decor = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size. Bitmap.createBitmap throws if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target/first-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
