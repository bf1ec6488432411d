package com.callalio.xueyiwork.student;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's host (not a test): runs the app in Robolectric, prints the screen it reaches, then plays
 * the actions of the file named by -Dactions (one a line: "type ID TEXT", "tap ID-OR-TEXT", "back", "wait MS";
 * "#" starts a comment) and prints the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver().start().waitFor(5000);
        System.out.println(app.describe());
        String actions = System.getProperty("actions", "");
        for (String line : actions.isEmpty() ? new String[0] : Files.readAllLines(Paths.get(actions)).toArray(new String[0])) {
            String[] w = line.trim().split(" ", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                switch (w[0]) {
                    case "type": app.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "tap": app.tap(line.trim().substring(4)); break;
                    case "back": app.back(); break;
                    case "wait": app.waitFor(Long.parseLong(w[1])); break;
                    default: System.out.println("unknown action: " + w[0]);
                }
            } catch (RuntimeException e) {
                System.out.println("failed: " + e.getMessage());
            }
            app.waitFor(500);
            System.out.println(app.describe());
        }
    }
}
