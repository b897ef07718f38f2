/*
 * Test plumbing shared by the app's Robolectric tests. It keeps one StubServer alive per JVM,
 * clears app singletons between tests and drives the main looper so background work and activity
 * starts complete. A test usually calls reset first, then signs in or builds an activity, then
 * uses nextScreen, click, confirmDialog or pickAndCrop. Each of these idles the main looper before
 * returning, so the next assertion sees settled UI. idleUntil is the common wait under signIn and
 * nextScreen. The text helpers walk the view tree depth first and give the strings tests match
 * against.
 */
package com.ms.mygaragesale;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ms.mygaragesale.core.AppError;
import com.ms.mygaragesale.core.db.LocalDataStore;
import com.ms.mygaragesale.core.network.NetworkManager;
import com.ms.mygaragesale.core.util.AuthListener;
import com.ms.mygaragesale.core.util.AuthUtility;
import com.ms.mygaragesale.model.CurrentUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in server on the port of res/values/settings.xml, a clean app
 * state for each test, and running the main looper while the app's background work finishes.
 */
public class AppHarness {

    /**
     * Every server this class starts listens on this port, which is why server() stops the
     * previous one before starting another.
     */
    public static final int PORT = 8089;

    /**
     * Holds this class copy's server only. Which copy's server is live across sandboxes is
     * recorded in JVM-wide system properties, not here.
     */
    private static StubServer server;

    /**
     * Each Robolectric sandbox loads its own copy of this class; the one whose tests run now owns the
     * port, and stops the server another copy started.
     */
    public static synchronized StubServer server() {
        // Starts a server when this copy has none yet, or when the recorded owner is another
        // copy's Class object. The identity test works because each sandbox loads its own Class.
        if (server == null || System.getProperties().get("stubserver.owner") != AppHarness.class) {
            // The stop action is kept as a plain Runnable so a copy loaded by another class loader
            // can call it without sharing that copy's StubServer type.
            Runnable stop = (Runnable) System.getProperties().get("stubserver.stop");
            if (stop != null) {
                stop.run();
            }
            try {
                server = StubServer.start(PORT);
            } catch (IOException e) {
                // A failed bind becomes unchecked, so test setup needs no throws clause.
                throw new IllegalStateException(e);
            }
            System.getProperties().put("stubserver.owner", AppHarness.class);
            System.getProperties().put("stubserver.stop", (Runnable) server::stop);
        }
        return server;
    }

    /**
     * Seeded server data only, and none of the singletons an earlier test's application left.
     */
    public static StubServer reset() {
        // The server data is reset before restart clears the singletons, so the next use of those
        // singletons starts afresh against the seeded data.
        server().reset();
        restart();
        // Returns the field server() just set, so callers can seed users and items straight after
        // the reset.
        return server;
    }

    /**
     * The same device after the app's process restarts: its singletons are gone, its database stays.
     */
    public static void restart() {
        // The fields are named by string. Renaming one in the app makes every reset fail here with
        // IllegalStateException rather than at compile time.
        clearStatic(CurrentUser.class, "currentUser");
        clearStatic(LocalDataStore.class, "instance");
        clearStatic(NetworkManager.class, "instance");
        // Drops activity starts queued on the application, so nextScreen cannot pick up an intent
        // sent before the restart.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static void clearStatic(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            // A null receiver is how a static field is set. If the field were not static, this
            // would throw NullPointerException instead.
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs in through the app's own AuthUtility, as the login screen does; returns null on success,
     * else the error.
     */
    public static AppError signIn(String username, String password) {
        // A list lets the anonymous listener hand back its result. Its first entry is either the
        // AppError or the marker string.
        final List<Object> result = new ArrayList<>();
        // The credentials go onto the shared CurrentUser before the login call, which takes no
        // arguments, and they stay there after this returns.
        CurrentUser user = CurrentUser.getCurrentUser();
        user.setUsername(username);
        user.setPassword(password);
        AuthUtility.forCallback(new AuthListener() {
            public void onError(AppError error) { result.add(error); }
            public void onProgress(String message) { }
            public void onLoggedIn() { result.add("done"); }
        }).loginWithServer();
        // If neither callback fires within 30 s, idleUntil throws AssertionError instead of
        // returning.
        idleUntil(() -> !result.isEmpty());
        // Only the first callback counts, and any later entry is ignored.
        return result.get(0) instanceof AppError ? (AppError) result.get(0) : null;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted to the main looper. Work on other threads still needs
        // idleUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The texts of the dialog the app shows under the tag "dialog".
     */
    public static String dialogTexts(Activity activity) {
        // With no DialogFragment under that tag, findFragmentByTag returns null and this line
        // throws NullPointerException.
        return texts(((DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog")).getDialog().getWindow().getDecorView());
    }

    /**
     * The title in the screen's action bar.
     */
    public static String title(Activity activity) {
        // Works only on ActionBarActivity screens. String.valueOf turns a null title into the text
        // "null".
        return String.valueOf(((ActionBarActivity) activity).getSupportActionBar().getTitle());
    }

    /**
     * The first view of this type in the tree, e.g. a screen's list.
     */
    public static <T> T find(View view, Class<T> type) {
        // The view itself is checked before its children, and children are visited in index order,
        // so the first match in pre-order wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test in the loop condition gives a plain View zero iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        // Null when nothing in the subtree has the type.
        return null;
    }

    /**
     * Presses the positive button of the dialog shown last; returns the dialog's texts.
     */
    public static String confirmDialog() {
        // The texts are read before the click, since pressing the button can dismiss the dialog.
        // With no dialog shown, dialog is null and the next line throws.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String texts = texts(dialog.getWindow().getDecorView());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return texts;
    }

    /**
     * Plays the gallery and android-crop's screen as Android would once the activity asked for a
     * picture: the gallery gives this picture, the crop screen writes its square crop to the output
     * Uri its intent names and answers with that intent. Needs GraphicsMode NATIVE.
     */
    public static void pickAndCrop(Activity activity, Bitmap picture) throws IOException {
        // Takes the next queued start-for-result. If another start was queued first, it is taken
        // instead and fails the action check.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        if (!Intent.ACTION_GET_CONTENT.equals(pick.intent.getAction())) {
            throw new AssertionError("no picture asked for: " + pick.intent);
        }
        // The picture goes into the app's cache directory as a PNG file and comes back as a file
        // Uri in the result's data, as a gallery answer would.
        File file = File.createTempFile("gallery", ".png", activity.getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Idling runs the activity's result handling, which must start the crop request read next.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        Bitmap source = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(crop.intent.getData()));
        // Centre square: for a 40x30 picture, side is 30, the x offset is (40-30)/2 = 5 and the y
        // offset is 0, giving 30x30.
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        // The output Uri's path is opened as a plain file, so it must be a file Uri. The answer
        // carries the same Uri under "output".
        Uri output = crop.intent.getParcelableExtra("output");
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("output", output));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A small picture, as the camera would give one.
     */
    public static byte[] picture() {
        // 40x30 so that, after the square crop, the saved photo can be recognised by its height of
        // 30.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // PNG at quality 100 is lossless, so decoding these bytes gives back 40x30 pixels of the
        // fill colour.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Runs the main looper until the condition holds, for at most 30 s; its clock moves on with the
     * wait, so delayed work comes due.
     */
    public static void idleUntil(Callable<Boolean> condition) {
        // The 30 s deadline is real time. Each round also advances the looper's clock 20 ms and
        // sleeps 20 ms, so background threads can post their results.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                // The condition is checked only after idling, so even a condition that already
                // holds costs one round.
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 30 s");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // AssertionError from the timeout or from the condition is an Error, not an Exception,
            // so it passes through uncaught. Checked exceptions from call() or sleep are wrapped.
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        }
    }

    /**
     * The next screen the app starts, from the activity or from the application, once it is up.
     */
    public static Activity nextScreen(Activity from) {
        // A one-element array lets the lambda return the intent it found.
        final Intent[] next = new Intent[1];
        idleUntil(() -> {
            // Starts from the activity are checked first, then starts made through the
            // application. Each call consumes the intent it returns.
            next[0] = shadowOf(from).getNextStartedActivity();
            if (next[0] == null) {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next[0] != null;
        });
        return launch(next[0]);
    }

    public static Activity launch(Intent intent) {
        try {
            // Only explicit intents work, since the class is loaded by component name. An intent
            // without a component throws NullPointerException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs the activity through create, start and resume before the idle, so the
            // screen is laid out when returned.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The screen's title and the texts a user sees on it, one per line.
     */
    public static String describe(Activity activity) {
        // The first line is the class's simple name in brackets, then the title. Each text follows
        // on its own line, indented two spaces.
        StringBuilder text = new StringBuilder("[" + activity.getClass().getSimpleName() + "] " + activity.getTitle());
        collectTexts(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    /**
     * The texts shown in this view and its children.
     */
    public static String texts(View view) {
        StringBuilder text = new StringBuilder();
        collectTexts(view, text);
        return text.toString();
    }

    private static void collectTexts(View view, StringBuilder text) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // An empty TextView, such as an unfilled EditText, contributes its hint instead. When
            // text and hint are both empty, it adds nothing.
            CharSequence shown = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (shown != null && shown.length() > 0) {
                text.append("\n  ").append(shown);
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so texts appear in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * Writes target/screens/NAME.png (needs the test's GraphicsMode NATIVE).
     */
    public static File screenshot(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        // The decor view must already be laid out. A width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the process's working directory. A file of the same name is
        // overwritten.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
