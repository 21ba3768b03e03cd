/*
 * Checks how the app starts. The launcher screen finishes after three seconds of looper time and
 * starts the home screen. The home screen's edit and creation buttons then start the crop screen
 * and the saved-pictures screen.
 */
package com.quavoza;

import static com.quavoza.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quavoza.activity.CropActivity;
import com.quavoza.activity.MainActivity;
import com.quavoza.activity.MyCreationActivity;
import com.quavoza.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLeadsHomeWhoseButtonsOpenEditingAndSavedPictures() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.quavoza");
        SplashActivity splash = (SplashActivity) Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Only after the clock moves on three seconds does the splash's delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), next(splash));

        // Home is built fresh rather than from the splash's intent; next() reads the component of
        // the intent that each tap started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_edit).performClick();
        assertEquals(CropActivity.class.getName(), next(main));
        // Each getNextStartedActivity call consumes one started intent, so this reads the creation
        // tap's intent, not the edit tap's.
        main.findViewById(R.id.btn_creation).performClick();
        assertEquals(MyCreationActivity.class.getName(), next(main));
    }
}
