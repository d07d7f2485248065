/*
 * Starts the app end to end in one test method and prints what it shows. The launcher activity is
 * read from the package manager, and the splash's next intent opens the main tab screen. A
 * recursive walk then prints the non-empty text of visible views.
 */
package com.galvivo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.TestBackend;

/**
 * The README's start command: starts the backend stand-in, creates the Application from the manifest,
 * launches the launcher activity and prints what the main window shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestBackend.start();
        // The config refresh is requested before launch so that its reply can arrive while the
        // screens start.
        r4.ConfigManager.getInstance().refresh();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName() + " created");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is loaded by name, so this follows whatever the manifest declares as
        // the launcher.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        System.out.println("Launcher: " + launcher.getSimpleName());
        android.app.Activity splash = Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        // About three seconds of looper draining with 30 ms sleeps lets replies posted to the main
        // thread update the screen before printing.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        System.out.println(main.getClass().getSimpleName() + " resumed");
        System.out.println("Main window shows:");
        print(main.getWindow().getDecorView());
    }

    /**
     * Stops at any view that is not VISIBLE, so a child of a hidden group is skipped even if the
     * child itself is visible; text views print only when they hold text.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
