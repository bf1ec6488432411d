package com.callalio.xueyiwork.student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.callalio.xueyiwork.student.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the host's part: starts the replacement server and the app from its manifest (the Application, then the launcher activity),
 * runs the main looper while the app's own threads work, starts each activity the app asks for, and
 * delivers a user's input (type, tap, back) to the screen on top.
 */
public class AppDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the replacement server, then the app as a new process: the launcher activity that the manifest names. */
    public AppDriver start() {
        StubServer.start();
        try { // a new process has no database helper yet (each test's app is a new process)
            java.lang.reflect.Field helper = com.callalio.xueyiwork.student.database.DatabaseHelper.class.getDeclaredField("instance");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the device's SD card
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        launch(launch);
        return this;
    }

    /**
     * Ends the app as its process ends after a test: all its windows (screens and dialogs) go, so that what its threads
     * still hand to the main looper lays out no view while the next test's app is being set up.
     */
    public static void end() {
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }

    /** A fresh account of the replacement server's store (password 123456), named prefix + its id. */
    public static StubServer.User newUser(String prefix) {
        StubServer s = StubServer.start();
        synchronized (s) {
            int max = 10000;
            for (StubServer.User o : s.data.users) {
                max = Math.max(max, Integer.parseInt(o.userId));
            }
            StubServer.User u = new StubServer.User();
            u.userId = "" + (max + 1);
            u.userName = prefix + u.userId;
            u.password = "e10adc3949ba59abbe56e057f20f883e";
            s.data.users.add(u);
            return u;
        }
    }

    /** Runs the app until cond holds (the app's threads talk to the server in real time). */
    public static AppDriver until(AppDriver app, String what, java.util.function.Predicate<AppDriver> cond) {
        for (int i = 0; i < 1500 && !cond.test(app); i++) {
            app.waitFor(100);
        }
        org.junit.Assert.assertTrue("no " + what + " on " + app.describe(), cond.test(app));
        return app;
    }

    /** Starts the app and logs in from the login screen as a user does. */
    public AppDriver login(String user, String password) {
        until(start().waitFor(5000), "the login form", a -> a.find("user_name_ET") != null); // the start's sync dialog closed
        return type("user_name_ET", user).type("pwd_ET", password).tap("login_BTN").waitFor(3000);
    }

    private void launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for about ms milliseconds of app time, letting background threads work meanwhile. */
    public AppDriver waitFor(long ms) {
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            settle();
        }
        return this;
    }

    /** Starts the activities the app asked for, and drops the finished ones. */
    private void settle() {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && !next.getComponent().getClassName().startsWith("android.")) {
                launch(next);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                stack.remove(i);
            }
        }
    }

    /** The activity on top, or null when the app has no screen left. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The dialog that shows, or null; a finished activity's dialogs went with its window. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        android.content.Context c = d == null ? null : d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return d != null && d.isShowing() && !(c instanceof Activity && ((Activity) c).isFinishing()) ? d : null;
    }

    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** Finds a shown view by its id name or, failing that, by its text. */
    public View find(String idOrText) {
        View root = root();
        int id = app().getResources().getIdentifier(idOrText, "id", app().getPackageName());
        if (id == 0) {
            id = app().getResources().getIdentifier(idOrText, "id", "android");
        }
        View v = id != 0 ? root.findViewById(id) : null;
        return v != null && v.isShown() ? v : byText(root, idOrText);
    }

    private static View byText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public AppDriver type(String idOrText, String text) {
        ((TextView) need(idOrText)).setText(text);
        return waitFor(100);
    }

    public AppDriver tap(String idOrText) {
        View v = need(idOrText);
        if (!v.performClick() && !v.isClickable() && v.getParent() instanceof View && !((View) v.getParent()).performClick()) {
            touch(v);
        }
        return waitFor(300);
    }

    /** A finger's tap (down, up) on the view with the id inside the list row that shows rowText, e.g. a row's own button. */
    public AppDriver tapIn(String rowText, String id) {
        int viewId = app().getResources().getIdentifier(id, "id", app().getPackageName());
        View row = need(rowText);
        while (row.findViewById(viewId) == null) row = (View) row.getParent();
        View v = row.findViewById(viewId);
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        return waitFor(300);
    }

    /** A finger's swipe up over the list with the id (down near its foot, moves up to near its head, up), as a user scrolls to the rows below. */
    public AppDriver swipe(String id) {
        View list = need(id);
        drag(list, list.getHeight() * 0.9f, list.getHeight() * 0.1f, 10);
        return waitFor(300);
    }

    /** A finger's drag over the view from y to toY in steps moves; the main looper doesn't run, so the app handles no reply meanwhile. */
    public static void drag(View list, float y, float toY, int steps) {
        float x = list.getWidth() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= steps; i++)
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, y + (toY - y) * i / steps, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + steps * 20 + 20, android.view.MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** A long press on a view (or, when it takes none, the nearest parent that does), e.g. a textbook card. */
    public AppDriver longPress(String idOrText) {
        for (View v = need(idOrText); v != null && !v.performLongClick(); v = v.getParent() instanceof View ? (View) v.getParent() : null) {
        }
        return waitFor(300);
    }

    /**
     * A finger's tap (down, up) on the middle of v, for list rows and views that only react to touches. It goes to the
     * list that holds v (else the window), since Robolectric doesn't draw, so a pager's smooth scroll never lands.
     */
    private void touch(View v) {
        View target = v.getRootView();
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent())
            if (p instanceof android.widget.AdapterView) {
                target = (View) p;
                break;
            }
        int[] at = new int[2], base = new int[2];
        v.getLocationInWindow(at);
        target.getLocationInWindow(base);
        float x = at[0] - base[0] + v.getWidth() / 2f, y = at[1] - base[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        target.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        target.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The device turns: the screen on top is destroyed and made again from its saved state. */
    public AppDriver rotate() {
        stack.get(stack.size() - 1).recreate();
        return waitFor(300);
    }

    public AppDriver back() {
        Dialog d = dialog();
        if (d != null) {
            d.onBackPressed();
        } else {
            top().onBackPressed();
        }
        return waitFor(300);
    }

    /**
     * The device camera sees a picture (PNG/JPEG file): it becomes the QR scanner stand-in's picture (qrcode.png in the
     * app's external files folder), and an open camera (a Camera the screen's views hold) delivers it as one gray
     * preview frame (NV21, scaled to the preview size) to the preview callback the app set.
     */
    public AppDriver camera(String picture) {
        try {
            java.io.File file = new java.io.File(picture);
            java.nio.file.Files.copy(file.toPath(), new java.io.File(app().getExternalFilesDir(null), "qrcode.png").toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            List<View> views = new ArrayList<>();
            views.add(top().getWindow().getDecorView());
            for (int i = 0; i < views.size(); i++) {
                View v = views.get(i);
                if (v instanceof ViewGroup) {
                    for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) views.add(((ViewGroup) v).getChildAt(j));
                }
                for (Class<?> c = v.getClass(); c != View.class; c = c.getSuperclass()) {
                    for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                        if (f.getType() != android.hardware.Camera.class) continue;
                        f.setAccessible(true);
                        android.hardware.Camera cam = (android.hardware.Camera) f.get(v);
                        if (cam == null) continue;
                        android.hardware.Camera.Size size = cam.getParameters().getPreviewSize();
                        java.awt.image.BufferedImage gray = new java.awt.image.BufferedImage(size.width, size.height,
                                java.awt.image.BufferedImage.TYPE_BYTE_GRAY);
                        java.awt.Graphics2D g = gray.createGraphics();
                        g.drawImage(javax.imageio.ImageIO.read(file), 0, 0, size.width, size.height, null);
                        g.dispose();
                        byte[] frame = new byte[size.width * size.height * 3 / 2];
                        gray.getRaster().getDataElements(0, 0, size.width, size.height, frame);
                        java.util.Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
                        shadowOf(cam).invokePreviewCallback(frame);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return waitFor(300);
    }

    private View need(String idOrText) {
        View v = find(idOrText);
        if (v == null) {
            throw new IllegalArgumentException("no shown view '" + idOrText + "' on " + describe());
        }
        return v;
    }

    /** The screen as text: the activity, its visible texts with their view ids, any dialog and the latest toast. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        sb.append("screen: ").append(a == null ? "(none)" : a.getClass().getSimpleName()).append('\n');
        if (a != null) {
            texts(a.getWindow().getDecorView(), sb);
        }
        Dialog d = dialog();
        if (d != null) {
            sb.append("dialog:\n");
            texts(d.getWindow().getDecorView(), sb);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            sb.append("toast: ").append(toast).append('\n');
        }
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            String name = "-";
            if (v.getId() != View.NO_ID) {
                try {
                    name = v.getResources().getResourceEntryName(v.getId());
                } catch (RuntimeException e) {
                    // an id that no resource names
                }
            }
            String state = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " [x]" : " [ ]") : "";
            sb.append("  ").append(name).append(": ").append(((TextView) v).getText()).append(state).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
