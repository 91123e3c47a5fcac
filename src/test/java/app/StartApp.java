package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * The README's start command (not a test): starts the manifest's launcher activity as a user
 * launching the app, lets it run for a while (following the screens it opens), then prints the
 * texts on the screen and saves a picture of it as target/screen.png (and target/dialog.png when a
 * dialog is open). Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * With -Dtaps="text,text..." it taps the texts (or icons with that description) in order, each
 * once it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp") // a phone's screen (Robolectric's default one leaves the home screen's lists no room)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a device makes the manifest's content providers as the app starts, Robolectric only when asked
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(intent);
        // An unset property splits to one empty string, removed next so no tap is looked for.
        Deque<String> taps = new ArrayDeque<>(Arrays.asList(System.getProperty("taps", "").split(",")));
        taps.remove("");
        // Each round moves the main looper's clock one second ("seconds" defaults to 30); the 200
        // ms sleep gives background threads real time to post their results.
        for (int second = 0; second < Integer.getInteger("seconds", 30); second++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(200);
            Dialog top = ShadowDialog.getLatestDialog();
            // A showing dialog sits above the activity, so taps go to it first.
            View window = (top != null && top.isShowing() ? top.getWindow() : screen.getWindow()).getDecorView();
            // A tap leaves the queue only when it lands, so each later text waits for the ones
            // before it; at most one tap per round.
            if (!taps.isEmpty() && tap(window, taps.peek())) {
                System.out.println("Tapped " + taps.remove());
            }
            // Robolectric only records started activities; the next one is built here and becomes
            // the screen. Intents without a component are skipped.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen = open(next);
            }
        }
        // Runs what is due at the current clock before the screen is read.
        ShadowLooper.idleMainLooper();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
        save(screen.getWindow().getDecorView(), "target/screen.png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
            save(dialog.getWindow().getDecorView(), "target/dialog.png");
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component naming an Activity class, or forName or asSubclass throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static boolean tap(View view, String text) {
        // A hidden or gone view is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Exact whole-text match, or the description of a clickable view; depth first, the first
        // match wins and ends the search.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)
                || view.isClickable() && text.equals(String.valueOf(view.getContentDescription()))) {
            View touched = view; // a finger on a text taps what is clickable under it
            while (!touched.isClickable() && touched.getParent() instanceof View) {
                touched = (View) touched.getParent();
            }
            // False when no click listener ran, so the text stays queued for the next round.
            return touched.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(View view, String path) throws Exception {
        // A view not laid out has zero size, which createBitmap refuses, so at least 1×1. PNG is
        // lossless and ignores the quality of 100.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
