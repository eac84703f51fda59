/*
 * Drives SplashActivity through its startup paths: the countdown that leads to login and the
 * launcher shortcut it broadcasts, an HTML body where update data is expected, saved credentials
 * that go straight to home, and a newer version code that raises the update dialog. Each test
 * builds a fresh splash with Robolectric and checks which activity it starts next.
 */
package com.dallevik.yxy1;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.dallevik.yxy1.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestCase {

    @Test
    public void countdownLeadsToLoginAndAddsAShortcutThatOpensTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is checked, so the shortcut request must be the last one the
        // splash sends during setup.
        Intent shortcut = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // Resolving the shortcut's target through the package manager shows that a tap on the
        // shortcut would land on SplashActivity again.
        ResolveInfo resolved = splash.getPackageManager().resolveActivity(target, 0);
        assertEquals(SplashActivity.class.getName(), resolved.activityInfo.name);

        // Waiting for the label to read 2 shows that the countdown ticks before the splash moves
        // on to login.
        waitFor("countdown", () -> "2".equals(text(splash.findViewById(R.id.splash_time))));
        next(splash, LoginActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("0", text(splash.findViewById(R.id.splash_time))); // the countdown ends with the splash
    }

    @Test
    public void aBrokenUpdateFileSkipsTheCheck() throws Exception {
        // A body that is not update data must not hold up startup: the splash still goes on to
        // login.
        brokenServer("<html>error</html>");
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
    }

    @Test
    public void savedNameAndPasswordLeadToHome() {
        // With a saved name, password and user id, the splash logs in by itself and opens home
        // without showing the login screen.
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "username", "20170001");
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "userpsw", "123456");
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "userid", "1001");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(splash, HomeActivity.class);
    }

    @Test
    public void anotherVersionShowsTheUpdateDialog() {
        // Version code 2 makes the server announce a version newer than the app's. The finally
        // block sets it back to 1 so later tests see no update.
        server.store.version.info.versioncode = 2;
        try {
            SplashActivity left = Robolectric.buildActivity(SplashActivity.class).setup().get();
            left.onBackPressed(); // before the answer: no dialog on the finished splash
            // The splash logs under its own tag once the version answer arrives. Only after that
            // log line and an idle is it certain that no dialog was raised for the splash already
            // finished by Back.
            waitFor("answer", () -> !ShadowLog.getLogsForTag("SplashActivity").isEmpty());
            idle();
            assertNull(ShadowDialog.getLatestDialog());

            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null);
            android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
            assertEquals("发现新版本", title.getText().toString());
            TextView message = dialog.findViewById(android.R.id.message);
            // The release notes must reach the dialog as separate lines with no '#' left in them.
            assertTrue(message.getText().toString().contains("\n"));
            assertTrue(!message.getText().toString().contains("#"));

            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 确定
            idle();
            Intent download = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals(server.store.version.info.url, download.getDataString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertNull(shadowOf(splash).getNextStartedActivity()); // no countdown over the browser

            SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The first dialog stays the latest until the new splash raises its own, so the wait
            // compares against that dialog instead of checking for null.
            waitFor("second dialog", () -> ShadowDialog.getLatestDialog() != dialog);
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 取消
            assertNotNull(next(again, LoginActivity.class));
        } finally {
            server.store.version.info.versioncode = 1;
        }
    }
}
