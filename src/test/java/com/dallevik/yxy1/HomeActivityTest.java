/*
 * Robolectric tests of the home screen after login. They check banners, course rows, the push
 * registration report, the extras passed to the course screen and the study time sent on the first
 * back press. They also check pull to refresh, with its drawer update, a banner that cannot be
 * clicked and a failure toast. The banner helper reaches the pager inside the banner view, and
 * pull drags the refresh layout down.
 */
package com.dallevik.yxy1;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dallevik.yxy1.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestCase {

    private static ViewPager banner(HomeActivity home) {
        // The banner's pager is the first child of the banner container.
        return (ViewPager) ((ViewGroup) home.findViewById(R.id.home_vp_lunbo)).getChildAt(0);
    }

    /** Drags the list down by 1400 px and lets go, as a finger does. */
    private static SwipeRefreshLayout pull(HomeActivity home) {
        SwipeRefreshLayout refresh = home.findViewById(R.id.home_refresh_widget);
        // Returned so callers can wait for isRefreshing to turn false.
        drag(refresh, 300, 100, 300, 1500);
        return refresh;
    }

    @Test
    public void homeShowsCoursesRegistersPushAndFirstBackSendsStudyTime() {
        Store.User lisi = server.store.user("1002");
        // Study time before login; after the first back press it must have grown by at least 65.
        int before = lisi.study_time;
        HomeActivity home = loginToHome("20170002", "234567");
        waitFor("rows", () -> home.findViewById(R.id.home_jjks_rv) != null);

        assertEquals(server.store.banners.size(), banner(home).getAdapter().getCount());
        RecyclerView ksxx = home.findViewById(R.id.home_ksxx_rv);
        assertEquals(2, ksxx.getAdapter().getItemCount());
        View first = ksxx.getChildAt(0);
        assertEquals("高等数学", text(first.findViewById(R.id.home_item_coursename)));
        assertEquals("任课教师：李老师", text(first.findViewById(R.id.tv_courseteacher)));
        RecyclerView jjks = home.findViewById(R.id.home_jjks_rv);
        assertEquals("9月1日正式开课", text(jjks.getChildAt(0).findViewById(R.id.main_foot_griditem_tv)));
        // Push registration is checked through the log: a message under the SrvMessageManager tag
        // that starts with register report.
        waitFor("ReportTask type 1", () -> ShadowLog.getLogsForTag("SrvMessageManager").stream()
                .anyMatch(l -> l.msg.startsWith("register report")));

        first.performClick();
        // A tap on the first studying course starts the course screen with its id, cover address,
        // name, teacher, introduction and assessment as extras.
        Intent chapters = shadowOf(home).getNextStartedActivity();
        assertEquals(ChaptersActivity.class.getName(), chapters.getComponent().getClassName());
        assertEquals("12", chapters.getStringExtra("studyingID"));
        assertEquals("http://learning.example/uploads/course/12/cover.png", chapters.getStringExtra("studyingImaURL"));
        assertEquals("高等数学", chapters.getStringExtra("studyingCourseName"));
        assertEquals("李老师", chapters.getStringExtra("studyingTeacher"));
        assertEquals("函数、极限、导数与积分的基础课程。", chapters.getStringExtra("studyingIntroduce"));
        assertEquals("平时30%，期末70%", chapters.getStringExtra("studyingAssessment"));

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back shows the exit prompt instead of leaving.
        assertTrue(toastShown("再按一次退出程序"));
        waitFor("study time", () -> lisi.study_time >= before + 65);
    }

    @Test
    public void pullToRefreshLoadsAgainTellsTheDrawerAndReportsAFailure() {
        // An extra banner with the first banner's image and an empty url, added after login so it
        // shows up only after the refresh, as the second page.
        Store.Banner plain = new Store.Banner();
        plain.img = server.store.banners.get(0).img;
        plain.url = "";
        HomeActivity home = loginToHome("20170001", "123456");
        server.store.banners.add(plain);
        try {
            // The class name saved here must appear in the left drawer once the refresh is done.
            SharedPreferencesUtils.saveString(home, "cohort_name", "2017级软件2班");
            SwipeRefreshLayout refresh = pull(home);
            waitFor("two banners", () -> drawn(home) && banner(home).getAdapter().getCount() == 2 && !refresh.isRefreshing());
            assertEquals("2017级软件2班", text(home.findViewById(R.id.left_class))); // MessageEvent 11
            banner(home).setCurrentItem(1, false);
            idle();
            // Page 1 is the banner with the empty url; clicking it must start no activity.
            banner(home).findViewWithTag(1).performClick(); // no url: not clickable
            idle();
            assertNull(shadowOf(home).getNextStartedActivity());

            // With user id 9999 saved, the second pull must end with the failure toast and the
            // spinner stopped.
            SharedPreferencesUtils.saveString(home, "userid", "9999");
            pull(home);
            waitFor("failure", () -> drawn(home) && toastShown("数据请求失败") && !refresh.isRefreshing());
        } finally {
            server.store.banners.remove(plain);
        }
    }
}
