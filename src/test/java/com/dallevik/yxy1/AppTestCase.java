package com.dallevik.yxy1;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from SplashActivity against the stand-in server (started once, in-process, on the
 * proxy port the build sets), following the Intents the screens start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public abstract class AppTestCase {
    protected static StubServer server;
    /** What stands on the proxy port while a test plays a broken backend. */
    private static com.sun.net.httpserver.HttpServer broken;

    @Before
    public void startServer() throws Exception {
        // frames at the clock's pace, so view animations (the splash countdown) end
        ShadowChoreographer.setPaused(true);
        if (server == null) {
            server = StubServer.start(Integer.getInteger("http.proxyPort"), new File(System.getProperty("server.data")));
        }
    }

    /**
     * Plays a broken backend until the test ends: the stand-in server stops and, unless body is null (no
     * server: every request fails), every request gets that body with status 200.
     */
    protected static void brokenServer(String body) throws java.io.IOException {
        server.stop();
        server = null;
        if (body != null) {
            byte[] b = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            broken = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
            broken.createContext("/", ex -> {
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
                ex.getResponseBody().write(b);
                ex.close();
            });
            broken.start();
        }
    }

    /** Each test gets a fresh app: drop the process-wide singletons Robolectric does not reset. */
    @After
    public void resetSingletons() throws Exception {
        if (broken != null) {
            broken.stop(0);
            broken = null;
        }
        for (Field f : new Field[]{EventBus.class.getDeclaredField("defaultInstance"), Glide.class.getDeclaredField("glide")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Runs the main looper (clock included) until the condition holds, for at most 15 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** A finger drag across the view, from (x0, y0) to (x1, y1) in its pixels. */
    protected static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 20, y0 + (y1 - y0) * i / 20, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 210, android.view.MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Runs what is due on the main looper, a frame included. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits for the activity to start another, and starts that one as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        final Intent[] started = new Intent[1];
        waitFor(expected.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && started[0].getComponent() != null && expected.getName().equals(started[0].getComponent().getClassName()));
        return (T) Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    protected static boolean toastShown(String text) {
        return ShadowToast.showedToast(text);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull(v);
        v.performClick();
    }

    /** Splash → Login (nothing saved yet). */
    protected static LoginActivity startToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return next(splash, LoginActivity.class);
    }

    /** Splash → Login → Home with a seeded student. */
    protected static HomeActivity loginToHome(String name, String password) {
        LoginActivity login = startToLogin();
        type(login, R.id.login_et_username, name);
        type(login, R.id.login_et_psw, password);
        click(login, R.id.login_bt_jump);
        HomeActivity home = next(login, HomeActivity.class);
        waitFor("courses", () -> ((android.support.v7.widget.RecyclerView) home.findViewById(R.id.ryv_main_content)).getAdapter() != null);
        return home;
    }

    /** Draws the activity's window as a frame does (Robolectric draws none), so drawers slide and view animations end. */
    protected static boolean drawn(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        try {
            Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            Field time = info.getType().getDeclaredField("mDrawingTime");
            time.setAccessible(true);
            time.setLong(info.get(decor), android.os.SystemClock.uptimeMillis());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)));
        return true;
    }

    /** Home → tap the first course in progress (高等数学) → its chapter tree. */
    protected static ChaptersActivity openCourse(HomeActivity home) {
        android.support.v7.widget.RecyclerView main = home.findViewById(R.id.ryv_main_content);
        final View[] course = new View[1];
        waitFor("courses in progress", () -> {
            android.support.v7.widget.RecyclerView.ViewHolder h = main.findViewHolderForAdapterPosition(1);
            android.support.v7.widget.RecyclerView ksxx = h == null ? null : h.itemView.findViewById(R.id.home_ksxx_rv);
            return ksxx != null && (course[0] = ksxx.getChildAt(0)) != null;
        });
        course[0].performClick();
        return next(home, ChaptersActivity.class);
    }

    /** Home → 高等数学 → tap the lesson with that name in the chapter tree (its chapter opened first). */
    protected static ComplexActivity openLesson(HomeActivity home, String lessonName) {
        return openLesson(openCourse(home), lessonName);
    }

    protected static ComplexActivity openLesson(ChaptersActivity chapters, String lessonName) {
        android.widget.ExpandableListView elv = chapters.findViewById(R.id.chapterlist_elv);
        waitFor("chapter tree", () -> elv.getExpandableListAdapter() != null && elv.getChildCount() > 0);
        android.widget.ExpandableListAdapter a = elv.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                if (lessonName.equals(((com.dallevik.yxy1.beans.SmallChapter) a.getChild(g, c)).getName())) {
                    if (!elv.isGroupExpanded(g)) {
                        clickRow(elv, elv.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(g)));
                    }
                    clickRow(elv, elv.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(g, c)));
                    return next(chapters, ComplexActivity.class);
                }
            }
        }
        throw new AssertionError("no lesson " + lessonName);
    }

    private static void clickRow(android.widget.AbsListView list, int position) {
        list.setSelection(position);
        waitFor("row " + position, () -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The views of that type under the view (itself included), in order. */
    protected static <T extends View> java.util.List<T> views(View v, Class<T> type) {
        java.util.List<T> out = new java.util.ArrayList<>();
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            out.addAll(views(((android.view.ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }

    /** Texts of the TextViews under the view (those with the id, or all when id is 0), in order. */
    protected static java.util.List<String> texts(View view, int id) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (TextView t : views(view, TextView.class)) {
            if (id == 0 || t.getId() == id) {
                texts.add(t.getText().toString());
            }
        }
        return texts;
    }

    /** The shown TextView (button, item) with this text under the view, or null. */
    protected static TextView find(View view, String text) {
        for (TextView t : views(view, TextView.class)) {
            if (t.isShown() && text.equals(t.getText().toString())) {
                return t;
            }
        }
        return null;
    }

    /** The text of a TextView. */
    protected static String text(View textView) {
        return ((TextView) textView).getText().toString();
    }

    /** Writes a JPEG of that size in one colour. */
    protected static void jpeg(File f, int size, int rgb) throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        f.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(img, "jpg", f);
    }
}
