/*
 * Starts the app's launcher activity the way the phone would and, if that activity starts another
 * within three seconds of main-looper time, builds that one instead. It then writes a PNG snapshot
 * of the shown window. It asserts nothing and only prints the class shown and the file's path.
 */
package com.quavoza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** Starts the app as the phone would: `mvn test -Dtest=Launch` saves the screen to target/launch.png. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.quavoza");
        // The activity class is read from the manifest's launch intent, so no launcher class name
        // is written into the test.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // Advancing the main looper's clock by three seconds runs delayed posts, such as the
        // splash screen's timed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        Screens.idle();
        System.out.println("Showing: " + activity.getClass().getName());
        File file = new File("target/launch.png");
        // Screens.png creates target/ if it is missing, and the decor view's snapshot covers the
        // whole window.
        Screens.png(file, Screens.snapshot(activity.getWindow().getDecorView()));
        System.out.println("Screen saved to " + file.getAbsolutePath());
    }
}
