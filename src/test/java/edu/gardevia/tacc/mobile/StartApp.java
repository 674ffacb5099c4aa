/*
 * Finds the activity the launcher would open from the package manager's launch intent and starts
 * it through the inherited start helper. It then prints the title, the server URL and the screen
 * text, and writes a PNG of the window. NATIVE graphics mode makes Robolectric draw real pixels
 * into the bitmap.
 */
package edu.gardevia.tacc.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way the launcher does, against the stand-in server (stubs/), prints what the
 * first screen shows and saves a screenshot to target/start.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Activity screen = start((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch);
        System.out.println("== " + screen.getTitle() + " (stand-in server at " + server.url() + ")");
        System.out.println(text(screen));
        System.out.println("Screenshot: " + screenshot(screen, "target/start.png"));
    }

    /**
     * Draws the decor view at its current size, so the view must already be laid out with a
     * nonzero size or createBitmap throws. The parent folder of path must exist for the file write
     * to succeed.
     */
    static String screenshot(Activity screen, String path) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return path;
    }
}
