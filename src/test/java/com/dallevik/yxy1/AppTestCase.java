package com.dallevik.yxy1;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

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

    @Before
    public void startServer() throws Exception {
        // frames at the clock's pace, so view animations (the splash countdown) end
        ShadowChoreographer.setPaused(true);
        if (server == null) {
            server = StubServer.start(Integer.getInteger("http.proxyPort"), new File(System.getProperty("server.data")));
        }
    }

    /** Each test gets a fresh app: drop the process-wide singletons Robolectric does not reset. */
    @After
    public void resetSingletons() throws Exception {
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

    /** Texts of the TextViews under the view (those with the id, or all when id is 0), in order. */
    protected static java.util.List<String> texts(View view, int id) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (view instanceof android.widget.TextView && (id == 0 || view.getId() == id)) {
            texts.add(((android.widget.TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i), id));
            }
        }
        return texts;
    }
}
