/*
 * Checks Utility's stored logo path and its image loading. Saving replaces the path, and saving
 * null keeps the last one. loadImage must not throw with a null context or a null view, and must
 * in time set a drawable from a real PNG on a sized view.
 */
package com.calteto.matkabook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void logoPathIsSavedReplacedAndKeptOnNull() {
        Utility.saveLogoPath(context, "/data/logo1.png");
        assertEquals("/data/logo1.png", Utility.getLogoPath(context));
        Utility.saveLogoPath(context, "/data/logo2.png");
        Utility.saveLogoPath(context, null);
        assertEquals("/data/logo2.png", Utility.getLogoPath(context));
    }

    @Test
    public void loadImagePutsAFileIntoTheView() throws Exception {
        File png = folder.newFile("logo.png");
        // Writes an 8x8 PNG with the JDK's ImageIO so the loader gets a real, decodable file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        view.layout(0, 0, 40, 40);

        // The first two calls only have to return without throwing, since any exception fails the
        // test before the real call.
        Utility.loadImage(null, png.getPath(), view);
        Utility.loadImage(context, png.getPath(), null);
        Utility.loadImage(context, png.getPath(), view);
        // The drawable may arrive later, so this polls up to 500 times with 10 ms sleeps, about 5
        // seconds, running main-looper work each time.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(view.getDrawable());
    }
}
