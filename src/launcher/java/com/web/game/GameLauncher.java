/*
 * Drives the app under Robolectric as a scripted device and page. start() launches SplashActivity
 * from a launcher intent, grants every permission it asks for, and builds GameActivity from the
 * intent it then starts. PageShadow logs each URL and script the app gives the WebView. seen()
 * drains that log along with new toasts, dialogs and started activities, and screen() reports
 * visibility changes of the mask and banner. run() replays an optional calls file line by line.
 * start() has to run first, since it resets the page log and the toast and dialog counts that
 * seen() compares against.
 */
package com.web.game;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric and does the device's and the page's part:
 * mvn -q test -Dtest=GameLauncher [-Dcalls=FILE]. The tests boot the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameLauncher.PageShadow.class)
public class GameLauncher {

    /** Keeps every URL and JavaScript the app hands the page. */
    @Implements(android.webkit.WebView.class)
    public static class PageShadow extends ShadowWebView {
        /**
         * Static, so one log serves every WebView in the process; start() clears it and seen()
         * empties it.
         */
        static final List<String> page = new ArrayList<>();
        /**
         * Holds the last flag the app passed to the static debugging switch, which this shadow
         * replaces.
         */
        static boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }

        @Implementation
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            // Headers are appended in the map's string form; with null headers the entry is just
            // the URL.
            page.add(headers == null ? url : url + " " + headers);
        }

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            // Each script becomes one entry, whatever callback is passed.
            page.add(script);
        }
    }

    /**
     * Toast and dialog totals already reported, so seen() only adds the ones shown after them.
     */
    private static int toasts;
    private static int dialogs;

    /** From the launcher icon to GameActivity with the page loaded; the user taps Allow. */
    public static ActivityController<GameActivity> start() throws InterruptedException {
        // Cleared so entries from an earlier start in the same JVM do not show up.
        PageShadow.page.clear();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // Needs SplashActivity to have asked for permissions during setup(); only the last such
        // request is answered.
        ShadowActivity.PermissionsRequest request = shadowOf(splash.get()).getLastRequestedPermission();
        Application app = RuntimeEnvironment.getApplication();
        // Grants the permissions in the shadow package manager and then delivers an all-granted
        // result, so later permission checks agree with the callback.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        splash.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        Intent intent = null;
        // Polls up to 3000 times with 10 ms sleeps, about 30 s in all. Each round idles the main
        // looper, so work posted from background threads can lead to the next activity start.
        for (int i = 0; i < 3000 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                Thread.sleep(10);
            }
        }
        // setup() takes GameActivity through create, start and resume with the intent
        // SplashActivity sent.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent).setup();
        // Baselines are taken after setup, so toasts and dialogs shown while GameActivity starts
        // are not reported as new.
        toasts = ShadowToast.shownToastCount();
        dialogs = ShadowDialog.getShownDialogs().size();
        // Drains any further queued start intents so the first seen() does not report them.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the start of GameActivity itself
        }
        return game;
    }

    /** Calls METHOD on window.NAME as the page does and returns what it returns. */
    public static Object page(GameActivity activity, String name, String method, String args) throws Exception {
        // Looks up the object registered under name on the system WebView behind the app's view.
        Object target = shadowOf((android.webkit.WebView) activity.webView.getView()).getJavascriptInterface(name);
        // The first public method with that name wins; overloads are not told apart.
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                if (m.getParameterTypes().length == 2) {
                    // A two-parameter method gets args split at the first space, so 'echo.syn
                    // {"data":1}' becomes 'echo.syn' and '{"data":1}'. Args without a space give
                    // an empty second string.
                    String[] words = args.split(" ", 2);
                    return m.invoke(target, words[0], words.length > 1 ? words[1] : "");
                }
                // Any other method is called with the whole args string as its one argument.
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name + "." + method);
    }

    /** Runs background work for ms milliseconds and moves the main looper's clock along with it. */
    public static void waitFor(long ms) throws InterruptedException {
        long start = System.currentTimeMillis();
        long done = 0;
        do {
            Thread.sleep(10);
            // Steps follow real elapsed time, capped at ms. For ms 25, with rounds ending near 11,
            // 22 and 33 ms, the clock moves 11, 11 and 3 ms, 25 in all.
            long now = Math.min(System.currentTimeMillis() - start, ms);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - done));
            done = now;
        } while (done < ms);
    }

    /** What reached the page and the user since the last call: JavaScript, URLs, toasts, dialogs, activities. */
    public static List<String> seen() {
        // Runs tasks already posted to the main looper first, so the scripts and dialogs they
        // produce are included.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> seen = new ArrayList<>(PageShadow.page);
        PageShadow.page.clear();
        // Only the latest toast's text is reported, even if several were shown since the last
        // call.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            seen.add("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // dialogs is the index of the first unreported dialog, so each new one is listed once, in
        // order.
        for (; dialogs < shown.size(); dialogs++) {
            Dialog dialog = shown.get(dialogs);
            // Alert dialogs show their message; other dialogs show their toString.
            seen.add("dialog: " + (dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage() : dialog));
        }
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            seen.add("started: " + started);
        }
        return seen;
    }

    /**
     * Last reported visibility of the mask [0] and banner [1]. Both start at 0, View.VISIBLE, so a
     * view that is visible from the start is never reported.
     */
    private static final int[] shown = new int[2];

    /** The game screen's mask and banner (the content frame's last child) where their visibility changed. */
    private static List<String> screen(GameActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is taken as the last child of the content frame.
        View[] views = {activity.maskView, content.getChildAt(content.getChildCount() - 1)};
        String[] names = {"mask", "banner"};
        List<String> changed = new ArrayList<>();
        for (int i = 0; i < views.length; i++) {
            if (views[i].getVisibility() != shown[i]) {
                shown[i] = views[i].getVisibility();
                // View visibility constants are 0, 4 and 8, so dividing by 4 gives the index;
                // GONE, 8, maps to 2.
                changed.add(names[i] + ": " + new String[] {"VISIBLE", "INVISIBLE", "GONE"}[shown[i] / 4]);
            }
        }
        return changed;
    }

    private static void print(List<String> seen) {
        for (String line : seen) {
            System.out.println("<< " + line);
        }
    }

    @Test
    public void run() throws Exception {
        // Sends Log output, including the app's, to standard output.
        ShadowLog.stream = System.out;
        ActivityController<GameActivity> game = start();
        GameActivity activity = game.get();
        System.out.println("page: " + shadowOf((android.webkit.WebView) activity.webView.getView()).getLastLoadedUrl());
        print(seen());
        // This first call only records the current visibilities; its result is dropped.
        screen(activity);
        // Path of the calls file, given as -Dcalls=FILE; without it the run only starts and stops
        // the activity.
        String calls = System.getProperty("calls");
        if (calls != null && !calls.isEmpty()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(calls))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    // Blank lines and lines starting with # are skipped.
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    System.out.println(">> " + line);
                    String[] words = line.split(" ", 2);
                    if (line.equals("back")) {
                        // Only a key-down event is sent.
                        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    } else if (words[0].equals("dialog")) {
                        // 'dialog positive' clicks the latest alert dialog's positive button; any
                        // other word clicks the negative one.
                        ShadowAlertDialog.getLatestAlertDialog().getButton(words[1].equals("positive")
                                ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                    } else if (words[0].equals("wait")) {
                        // 'wait N' runs background work and moves the main clock on by N ms.
                        waitFor(Long.parseLong(words[1]));
                    } else {
                        // Anything else is read as 'NAME.METHOD ARGS', split at the first dot and
                        // at the first space.
                        String[] target = words[0].split("\\.", 2);
                        System.out.println("-> " + page(activity, target[0], target[1], words.length > 1 ? words[1] : ""));
                    }
                    // After each line, prints what reached the page and the user, then any mask
                    // and banner changes.
                    print(seen());
                    print(screen(activity));
                }
            }
        }
        // Ends the activity lifecycle, then prints what shutting down produced.
        game.pause().stop().destroy();
        print(seen());
    }
}
