/*
 * Runs the app from its launcher activity under Robolectric against the StubServer and records
 * what the first settled screen shows. start() repoints BaseModel.BASE_URL before any activity
 * exists, then builds GuideActivity from a launcher intent. It advances the paused main looper in
 * steps and follows at most one activity the guide started. Finally it prints every visible
 * non-empty TextView through the recursive printTexts walk and draws the decor view into
 * target/start.png.
 */
package com.belnevia.app.im;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevia.app.im.activity.GuideActivity;
import com.belnevia.app.im.model.impl.BaseModel;
import com.belnevia.app.im.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part only. Starts the backend stand-in, points BASE_URL at it, starts the launcher
 * activity in Robolectric, runs the main looper past the splash, prints the visible screen and writes a PNG.
 * Run with the README's start command; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Set before the activity is built, so every request the app makes from its first onCreate
        // goes to the StubServer's address.
        BaseModel.BASE_URL = StubServer.get().baseUrl();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.belnevia.app.im", GuideActivity.class.getName());
        Activity activity = Robolectric.buildActivity(GuideActivity.class, launcher).setup().get();
        // Thirty rounds of 100 ms give 3 s of looper time for delayed posts. The 20 ms real sleep
        // between rounds lets background threads hand their results to the looper before the next
        // round runs.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Only the first activity the guide started is followed. If it started none, the guide
        // screen itself is printed and captured.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            // The class comes from the started intent's component, so whichever screen the guide
            // chose is rebuilt with that same intent and given one more second of looper time.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        printTexts(decor);
        // The bitmap takes the decor's laid-out size, and NATIVE graphics mode makes draw()
        // produce real pixels. A zero width or height makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // The relative path resolves against the working directory, and the target directory has
        // to exist or the stream cannot open.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Depth-first in child order. A view that is not VISIBLE returns before recursing, so text
     * anywhere under a GONE or INVISIBLE parent is not printed.
     */
    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
