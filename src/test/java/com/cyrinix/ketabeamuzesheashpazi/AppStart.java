/*
 * Follows the app's launch chain on a device with no active network and reports the last screen
 * reached. start resolves the launcher intent and keeps launching whatever the previous activity
 * started. launch builds one activity and advances the main looper until that activity starts
 * another or ten simulated seconds pass. print then walks the final decor view tree depth first.
 */
package com.cyrinix.ketabeamuzesheashpazi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The host's part for a start as a device would do it: Robolectric launches the activity that the
 * manifest marks MAIN/LAUNCHER on an offline device, lets its timers run, follows the screens it
 * starts and prints the last one with the texts it shows.
 * Run: stubs/with-image-server.sh mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes connectivity checks in the app take their offline branch.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = null;
        while (intent != null) {
            screen = launch(intent);
            // getNextStartedActivity also removes the intent it returns, so each recorded start is
            // followed once and the loop ends when an activity started nothing.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The loop stops as soon as a start is pending; otherwise it runs ten rounds, each moving
        // the looper clock by one second. Timers up to about ten seconds therefore fire, and the
        // short real sleep gives work off the main thread real time between rounds.
        for (int second = 0; second < 10 && shadowOf(activity).peekNextStartedActivity() == null; second++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return activity;
    }

    static void print(View view, String indent) {
        // An invisible or gone view returns at once, so nothing inside it is printed either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Only children of a class whose name ends in RecyclerView get two more spaces, so
                // list rows print indented under their list while other containers keep the
                // parent's indent.
                print(((ViewGroup) view).getChildAt(i), indent + (view.getClass().getSimpleName().endsWith("RecyclerView") ? "  " : ""));
            }
        }
    }
}
