/*
 * Starts the real MainActivity under Robolectric and checks the first screen. Once the main looper
 * has run, a breathing line must have been logged, the two tabs and the title must be in place,
 * and the SDK version must be shown. The rendered window is then saved as a PNG.
 */
package com.jalratro.polarsensorlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start under Robolectric, its host: creates, starts and resumes MainActivity as Android
 * would, runs its main looper, prints what it logged with tag "breathing" and saves a screenshot of
 * its window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void startsMainActivity() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work that setup posted to the main looper; the log and view checks below depend
        // on it having run.
        shadowOf(Looper.getMainLooper()).idle();

        List<ShadowLog.LogItem> breathing = ShadowLog.getLogsForTag("breathing");
        for (ShadowLog.LogItem item : breathing) {
            System.out.println("breathing: " + item.msg);
        }
        assertFalse(breathing.isEmpty());
        // Each group is digits, a point or a comma, exactly three digits and "; ", as in "12.345;
        // 0,250; ", so either decimal separator passes.
        assertTrue(breathing.get(0).msg.matches("(\\d+[.,]\\d{3}; )+"));

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Main", tabs.getTabAt(0).getText());
        assertEquals("Graph", tabs.getTabAt(1).getText());
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        TextView sdkVersion = activity.findViewById(R.id.sdk_version);
        assertTrue(sdkVersion.getText().toString().contains("SDK version: "));

        View root = activity.getWindow().getDecorView();
        // The decor view already has its laid-out size, and native graphics mode makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
