/*
 * Starts the app under Robolectric through AppDriver, prints the first screen it reaches, then
 * reads the script named by the actions property one line at a time. Each verb becomes an
 * AppDriver call, a pair of key events or an activity start. A failing action prints its message
 * and the script goes on. Every step is followed by a 500 ms wait and a printout, so each screen
 * shown is the one its action led to. The spinner property set at the start is cleared at the end.
 */
package com.callalio.xueyiwork.student;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's host (not a test): runs the app in Robolectric, prints the screen it reaches, then plays
 * the actions of the file named by -Dactions (one a line: "type ID TEXT", "tap ID-OR-TEXT", "back", "wait MS",
 * "camera PICTURE-FILE", "key KEYNAME",
 * "press ID-OR-TEXT" (a long press), "open ACTIVITY-CLASS", "tapin ID ROW-TEXT", "swipe ID" (a swipe up over the list ID);
 * "#" starts a comment) and prints the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /**
     * JUnit runs this only so that the Robolectric runner sets up the app. It asserts nothing, so
     * it fails only when an exception escapes outside the per-action catch, such as an unreadable
     * actions file.
     */
    @Test
    public void run() throws Exception {
        // the device's media player plays any sound the app gives it (200 ms), e.g. the scanner's beep
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(200, 0));
        // a spinner tells of a selection only when it changes, as on Android (Robolectric's default loops in the wrong book)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The 5000 ms wait gives the app's startup time to run before the first describe().
        AppDriver app = new AppDriver().start().waitFor(5000);
        System.out.println(app.describe());
        // With no -Dactions the empty default makes the loop run over an empty array, so only the
        // first screen is printed.
        String actions = System.getProperty("actions", "");
        for (String line : actions.isEmpty() ? new String[0] : Files.readAllLines(Paths.get(actions)).toArray(new String[0])) {
            // Splitting into at most three parts keeps the TEXT of a type action whole, spaces
            // included: "type note_ET two words" gives {"type", "note_ET", "two words"}.
            String[] w = line.trim().split(" ", 3);
            // A blank line splits to a single empty word, so it is skipped along with comments.
            if (w[0].isEmpty() || w[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                switch (w[0]) {
                    // A type line with no text types an empty string.
                    case "type": app.type(w[1], w.length > 2 ? w[2] : ""); break;
                    // tap and press take everything after the verb from the trimmed line rather
                    // than w[1], so a text with spaces can be tapped. The offsets 4 and 6 are the
                    // lengths of "tap " and "press ".
                    case "tap": app.tap(line.trim().substring(4)); break;
                    case "back": app.back(); break;
                    // A non-numeric MS throws NumberFormatException, which the catch below prints
                    // as failed.
                    case "wait": app.waitFor(Long.parseLong(w[1])); break;
                    case "camera": app.camera(w[1]); break; // the device camera sees the picture FILE
                    case "key": // presses and releases a device key (e.g. "key back") as key events to the screen on top
                        int code = android.view.KeyEvent.keyCodeFromString("KEYCODE_" + w[1].toUpperCase());
                        // Both the down and the up event go to the top activity, so handlers
                        // acting on either one see the key.
                        app.top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code));
                        app.top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, code));
                        app.waitFor(300);
                        break;
                    case "press": app.longPress(line.trim().substring(6)); break; // a long press
                    // The driver's tapIn takes the row text first and the id second, the reverse
                    // of the script's order; a missing row text passes "".
                    case "tapin": app.tapIn(w.length > 2 ? w[2] : "", w[1]); break; // "tapin ID ROW-TEXT": the view ID in the row showing ROW-TEXT
                    case "swipe": app.swipe(w[1]); break; // a finger's swipe up over the list ID, to the rows below
                    case "open": // the host starts a registered activity by class name (as a launcher would)
                        // FLAG_ACTIVITY_NEW_TASK is needed because the Application context, not an
                        // activity, starts it.
                        AppDriver.app().startActivity(new android.content.Intent().setClassName(AppDriver.app(), w[1])
                                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
                        app.waitFor(300);
                        break;
                    default: System.out.println("unknown action: " + w[0]);
                }
            } catch (RuntimeException e) {
                // Only RuntimeExceptions are caught; an exception with no message prints as
                // "failed: null".
                System.out.println("failed: " + e.getMessage());
            }
            app.waitFor(500);
            System.out.println(app.describe());
        }
        // Restores Robolectric's default spinner behaviour for anything run after this in the same
        // JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }
}
