/*
 * Robolectric tests of the lesson screen opened from a course's chapter tree. They cover video
 * playback from the lesson's page, the three tabs switched by tap and swipe, and the study record
 * sent on back and then shown by the tree. They also cover the exams tab's rows, its reload and
 * its EventBus registration, and the materials tab. Tests that change the stub server's store undo
 * the change in finally blocks while holding the store's lock, so later tests see the same data.
 * Rows are compared with the row helper from the course screen tests.
 */
package com.dallevik.yxy1;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.dallevik.yxy1.beans.MessageEvent;

import de.greenrobot.event.EventBus;
import stubserver.Store;

import static com.dallevik.yxy1.ChaptersActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ComplexActivityTest extends AppTestCase {

    @Test
    public void htmlLessonPlaysTheVideoOfItsPageAndTheTabsSwitchByTapAndSwipe() {
        ComplexActivity lesson = openLesson(loginToHome("20170001", "123456"), "1.2 学习方法");
        // The loading indicator going GONE marks the point where the player has been filled; its
        // text then ends with the media address of this lesson.
        waitFor("video", () -> lesson.findViewById(R.id.complex_video_loading).getVisibility() == View.GONE);
        assertTrue(playerText(lesson).endsWith("\nhttp://learning.example/media/102.mp4"));

        ViewPager pages = lesson.findViewById(R.id.id_page_vp);
        TextView exams = lesson.findViewById(R.id.complex_tab1), qa = lesson.findViewById(R.id.complex_tab2);
        // Dragging from 80% to 20% of the width moves the pager one page forward to the second
        // tab, whose label turns green while the first turns gray.
        swipe(pages, 0.8f, 0.2f);
        assertEquals(1, pages.getCurrentItem());
        assertEquals(lesson.getResources().getColor(R.color.main_top_green), qa.getCurrentTextColor());
        assertEquals(lesson.getResources().getColor(R.color.text_color_gray), exams.getCurrentTextColor());
        // Taps on the tab layouts jump straight to page 2 and back to page 0.
        click(lesson, R.id.id_tab_contacts_ll);
        assertEquals(2, pages.getCurrentItem());
        click(lesson, R.id.id_tab_chat_ll);
        assertEquals(0, pages.getCurrentItem());
        assertEquals(lesson.getResources().getColor(R.color.main_top_green), exams.getCurrentTextColor());
    }

    @Test
    public void aLessonPageThatCannotBeFetchedPlaysNoEarlierVideo() throws Exception {
        ChaptersActivity chapters = openCourse(loginToHome("20170001", "123456"));
        // The null reply is set before the lesson opens, so the page fetch fails; the player text
        // is then just the lesson name and a newline, with no media address left over from the
        // earlier lesson.
        brokenServer(null);
        ComplexActivity lesson = openLesson(chapters, "1.2 学习方法");
        waitFor("player", () -> lesson.findViewById(R.id.complex_video_loading).getVisibility() == View.GONE);
        assertEquals("1.2 学习方法\n", playerText(lesson));
    }

    @Test
    public void backAfterSomeSecondsOfPlaySendsTheStudyRecordAndTheTreeShowsTheLessonStudied() {
        ChaptersActivity chapters = openCourse(loginToHome("20170001", "123456"));
        ComplexActivity lesson = openLesson(chapters, "1.1 课程介绍");
        waitFor("video", () -> lesson.findViewById(R.id.complex_video_loading).getVisibility() == View.GONE);
        assertTrue(playerText(lesson).endsWith("\nhttp://learning.example/media/101.mp4"));
        // The record's values and the user's total are saved before play, both for the comparisons
        // after back and for the restore in finally.
        Store.User user = server.store.user("1001");
        Store.Record record = user.records.get("5001");
        int during = record.during, studyTime = user.study_time;
        String endTime = record.end_time;
        try {
            long start = System.currentTimeMillis();
            // Waits for more than 2.5 seconds of wall-clock time so the play time sent on back is
            // above zero and during must grow.
            waitFor("some seconds of play", () -> System.currentTimeMillis() - start > 2500);
            lesson.onBackPressed();
            assertTrue(lesson.isFinishing());
            // Back finishes the lesson with result code 200, which is handed to the chapters
            // screen below.
            assertEquals(200, shadowOf(lesson).getResultCode());
            waitFor("study record", () -> record.during > during);
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            assertTrue(record.end_time.matches(today + " \\d\\d:\\d\\d:\\d\\d"));
            // The user's total study time must grow by exactly the amount added to this record's
            // during.
            assertEquals(user.study_time - studyTime, record.during - during);

            // The result is handed to the chapters screen through its shadow; after it, the tree
            // must show today's date and a filled circle on this lesson.
            shadowOf(chapters).receiveResult(lesson.getIntent(), shadowOf(lesson).getResultCode(), null);
            ExpandableListView elv = chapters.findViewById(R.id.chapterlist_elv);
            waitFor("tree reloaded", () -> row(elv, 1).startsWith("[" + today + "]{circle_have}[1.1 课程介绍]"));
        } finally {
            // Restored under the store's lock, as every change to the store in these tests is.
            synchronized (server.store) {
                record.during = during;
                record.end_time = endTime;
                user.study_time = studyTime;
            }
        }
    }

    @Test
    public void examsTabShowsTheQuizAndHomeworkWithTheirStatesAndButtons() {
        // User 1003 gets a quiz attempt for 301 and a graded submission for 401 before logging in,
        // so the tab shows the quiz as handed in and the homework with its grade.
        Store.User user = server.store.user("1003");
        Store.Submission graded = new Store.Submission();
        graded.grade = "90";
        try {
            synchronized (server.store) {
                user.attempts.put("301", new Store.Attempt());
                user.submissions.put("401", graded);
            }
            ComplexActivity lesson = openLesson(loginToHome("20170101", "345678"), "1.1 课程介绍");
            ViewGroup list = CeYanActivity2Test.examsTab(lesson);
            assertEquals("1.1 课程介绍", text(lesson.findViewById(R.id.examfragment_smallchapter)));
            assertEquals("[已经交卷][课后测验-第一节测验][测试内容： 2道选择题，  1道填空题][测验总分： 100]", row(list, 0));
            // The grade is shown in full-width digits; tapping it must start no activity.
            assertEquals("[９０][第一次作业][数　　量： 2道题][截止时间： 2024-06-30 23:59]", row(list, 1));
            find(list, "９０").performClick();
            assertNull(shadowOf(lesson).getNextStartedActivity());
        } finally {
            synchronized (server.store) {
                user.attempts.remove("301");
                user.submissions.remove("401");
            }
        }
    }

    @Test
    public void examsTabReloadedWithManyHomeworkKeepsTheGapAboveTheFirstOnlyAndTellsABrokenReply() throws Exception {
        Store store = server.store;
        // Twelve homework copies with ids 490 up to 4911 ("49" + i) share the first homework's
        // parent and time-out, so they belong to the same list.
        Store.Homework first = store.homework("401");
        List<Store.Homework> more = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            Store.Homework h = new Store.Homework();
            h.id = "49" + i;
            h.parent_id = first.parent_id;
            h.name = "作业" + i;
            h.time_out = first.time_out;
            more.add(h);
        }
        try {
            ListView list = (ListView) CeYanActivity2Test.examsTab(openLesson(loginToHome("20170001", "123456"), "1.1 课程介绍"));
            synchronized (store) {
                // The homework is added after the tab has loaded, then event 875 is posted to make
                // the tab load again.
                store.homework.addAll(more);
            }
            EventBus.getDefault().post(new MessageEvent(875)); // as a handed-in quiz does
            waitFor("reloaded", () -> list.getChildCount() > 2);
            // k runs from -16 to 15: sixteen scrolls of 200 px down, then sixteen back up,
            // checking every visible row after each scroll so recycled row views are covered.
            for (int k = -16; k < 16; k++) { // down to the end and back, a row at a time
                list.scrollListBy(k < 0 ? 200 : -200);
                for (int i = 0; i < list.getChildCount(); i++) {
                    int p = list.getFirstVisiblePosition() + i;
                    // Row 0 is not checked; row 1, the first homework, must have no test_topline
                    // view, and every later row must have one.
                    assertEquals("row " + p, p == 1, p > 0 && list.getChildAt(i).findViewById(R.id.test_topline) == null);
                }
            }
            // The same event with an error page as the reply must end in the failure toast.
            brokenServer("<html>error</html>");
            EventBus.getDefault().post(new MessageEvent(875));
            waitFor("failure told", () -> toastShown("数据请求失败"));
        } finally {
            synchronized (store) {
                store.homework.removeAll(more);
            }
        }
    }

    @Test
    public void aLessonLeftLeavesNoExamsTabListening() {
        ComplexActivity lesson = openLesson(loginToHome("20170001", "123456"), "1.1 课程介绍");
        // A second ComplexActivity is built from the same intent through a controller, so its
        // lifecycle can be run to destroy here.
        ActivityController<ComplexActivity> again = Robolectric.buildActivity(ComplexActivity.class, lesson.getIntent()).setup(); // opened once more
        CeYanActivity2Test.examsTab(again.get());
        // The first fragment of that activity must be registered with EventBus while shown and
        // unregistered once the activity is destroyed.
        Fragment exams = again.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(EventBus.getDefault().isRegistered(exams));
        again.pause().stop().destroy(); // and left
        assertFalse(EventBus.getDefault().isRegistered(exams));
    }

    @Test
    public void materialsTabListsTheCoursesMaterialsWithTheirState() {
        ComplexActivity lesson = openLesson(loginToHome("20170001", "123456"), "1.2 学习方法");
        click(lesson, R.id.id_tab_contacts_ll);
        // The materials RecyclerView may not exist before the tab's page is created, so the wait
        // checks for null before counting three rows.
        waitFor("materials", () -> lesson.findViewById(R.id.materials_rv) != null && ((RecyclerView) lesson.findViewById(R.id.materials_rv)).getChildCount() == 3);
        RecyclerView materials = lesson.findViewById(R.id.materials_rv);
        assertEquals("[1.1 课程介绍][已学习][视频]", row(materials, 0));
        assertEquals("[1.2 学习方法][未学习][html]", row(materials, 1));
    }

    private static String playerText(ComplexActivity lesson) {
        // Reads the player's first child as a TextView; its text holds the lesson name, a newline
        // and, when found, the media address.
        return ((TextView) ((ViewGroup) lesson.findViewById(R.id.view_super_player)).getChildAt(0)).getText().toString();
    }

    /** A finger drag across the view, from and to a fraction of its width. */
    private static void swipe(View v, float from, float to) {
        // Drags across the vertical middle of the view, then calls idle before the caller reads
        // the pager.
        drag(v, from * v.getWidth(), v.getHeight() / 2f, to * v.getWidth(), v.getHeight() / 2f);
        idle();
    }
}
