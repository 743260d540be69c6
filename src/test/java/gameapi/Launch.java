/*
 * Robolectric drives the activity through create, start and resume on the JVM, replays the action
 * lines, and finally presses back so the exit path runs too.
 */
package gameapi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app and plays the engine's part: each line of the file named by -Dactions goes to
 * _doAction as the JS game would send it. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("actions")))) {
            try {
                SDKGameApi._doAction(line);
            } catch (JSONException e) {
                // A malformed line is printed and skipped rather than ending the run.
                System.out.println(e);
            }
            // Two simulated seconds let delayed work, such as the one-second clipboard write,
            // finish before the next line.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        activity.onBackPressed();
    }
}
