/*
 * Exercises login against the stub server. A seeded student's login must reach the login endpoint
 * and leave his profile and credentials in shared preferences. An empty form, a wrong password and
 * an empty server answer must each give their own toast.
 */
package com.dallevik.yxy1;

import com.dallevik.yxy1.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestCase {

    @Test
    public void seededStudentLogsInAndHisProfileIsSaved() {
        // A thread-safe list is used because the finished-request listener may be called on
        // another thread than the one that later reads it.
        java.util.List<String> urls = new java.util.concurrent.CopyOnWriteArrayList<>();
        App.getHttpQueue().addRequestFinishedListener(r -> urls.add(r.getUrl()));
        loginToHome("20170001", "123456");
        assertTrue(urls.contains("http://learning.example/api/index/login")); // name and password in the body
        android.content.Context app = RuntimeEnvironment.getApplication();
        assertEquals("1001", SharedPreferencesUtils.getString(app, "userid", ""));
        assertEquals("张三", SharedPreferencesUtils.getString(app, "true_name", ""));
        assertEquals("2017级软件1班", SharedPreferencesUtils.getString(app, "cohort_name", ""));
        // Only the trailing slash of the avatar directory is checked, not its full value.
        assertTrue(SharedPreferencesUtils.getString(app, "icon_dir", "").endsWith("/"));
        assertEquals("20170001", SharedPreferencesUtils.getString(app, "username", ""));
        assertEquals("123456", SharedPreferencesUtils.getString(app, "userpsw", ""));
    }

    @Test
    public void wrongPasswordEmptyFieldAndAnEmptyAnswerAreRefused() throws Exception {
        LoginActivity login = startToLogin();
        click(login, R.id.login_bt_jump);
        assertTrue(toastShown("用户名密码不能为空"));

        type(login, R.id.login_et_username, "20170001");
        type(login, R.id.login_et_psw, "wrong");
        click(login, R.id.login_bt_jump);
        waitFor("refusal", () -> toastShown("请检查用户名密码"));
        // The default "x" tells a missing entry apart from a stored empty one: after the refusal
        // the saved password must exist and be empty.
        assertEquals("", SharedPreferencesUtils.getString(login, "userpsw", "x"));

        // The password is corrected only after the stub is set to answer with an empty body, so
        // the toast expected next comes from that empty answer and not from bad credentials.
        brokenServer("");
        type(login, R.id.login_et_psw, "123456");
        click(login, R.id.login_bt_jump);
        waitFor("an empty answer told as a failed request", () -> toastShown("请求错误"));
    }
}
