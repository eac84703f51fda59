/*
 * Checks the learning-record screen against study data placed in the stub server's store for user
 * 1003. withStudy swaps that user's study time, records, attempts and submissions for one fixed
 * set while holding the store's lock. It then runs the test body and puts the saved maps back in a
 * finally block, so later tests see the old data even after a failed assertion. openRecord logs
 * in, opens the record screen from the home drawer and returns once the list has rows. field reads
 * private view state by reflection; the test uses it for the rating bar's stars and the progress
 * bar's value.
 */
package com.dallevik.yxy1;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

public class LearningRecordActivityTest extends AppTestCase {

    /** 王五 (1003, course 12 only) with the given study: runs the action, then puts his record back. */
    static void withStudy(int seconds, String graded, Runnable action) {
        // The original references themselves are kept, not copies, so the finally block can
        // restore the very same map objects.
        Store.User u = server.store.user("1003");
        int time = u.study_time;
        Map<String, Store.Record> records = u.records;
        Map<String, Store.Attempt> attempts = u.attempts;
        Map<String, Store.Submission> submissions = u.submissions;
        try {
            // The store is changed only while holding its monitor, the same lock taken when
            // restoring it, so the stub server never sees half a swap.
            synchronized (server.store) {
                u.study_time = seconds;
                // A new map is assigned rather than clearing the old one, because the old map is
                // the object restored afterwards; clearing it would lose the user's real records.
                u.records = new LinkedHashMap<>();
                Store.Record r = new Store.Record();
                r.status = "1";
                r.end_time = "2024-05-12 10:00:00";
                // The fixed set is one finished record (status "1") under key 5001, one attempt
                // scoring 67 under 301, and one submission under 401 carrying the caller's grade.
                u.records.put("5001", r);
                u.attempts = new LinkedHashMap<>();
                Store.Attempt a = new Store.Attempt();
                a.score = 67;
                u.attempts.put("301", a);
                u.submissions = new LinkedHashMap<>();
                Store.Submission s = new Store.Submission();
                s.grade = graded;
                u.submissions.put("401", s);
            }
            // The action runs outside the lock so server threads can still read the store while
            // the app loads the screen.
            action.run();
        } finally {
            synchronized (server.store) {
                u.study_time = time;
                u.records = records;
                u.attempts = attempts;
                u.submissions = submissions;
            }
        }
    }

    static LearningRecordActivity openRecord() {
        HomeActivity home = loginToHome("20170101", "345678");
        click(home, R.id.left_ll_user_record);
        LearningRecordActivity record = next(home, LearningRecordActivity.class);
        // Rows are asserted through getChildAt(0), so this waits until the ListView has laid out
        // at least one child, not merely until it has an adapter.
        waitFor("record rows", () -> ((ListView) record.findViewById(R.id.learnrecord_lv)).getChildCount() > 0);
        return record;
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField searches only the object's own runtime class, so a field declared in a
        // superclass raises NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void recordShowsStarsTimeAndCourseFigures() {
        // 300 minutes + 50 for the quiz + 50 for the homework = 400 star points: 3 stars
        withStudy(300 * 60, "", () -> {
            try {
                LearningRecordActivity record = openRecord();
                assertEquals(3.0f, (float) field(record.findViewById(R.id.learningrecord_rb), "stars"), 0f);
                // study_time was given as 300 × 60 = 18000 seconds, and the screen must show it as
                // 300 minutes.
                assertEquals("300", text(record.findViewById(R.id.lr_totaltime)));

                ListView list = record.findViewById(R.id.learnrecord_lv);
                assertEquals(1, list.getCount());
                View row = list.getChildAt(0);
                assertEquals("高等数学", text(row.findViewById(R.id.learnrecord_item_coursename)));
                assertEquals(33, field(row.findViewById(R.id.learnrecord_item_leftpercent_pb), "value"));
                assertEquals(record.getResources().getColor(R.color.actionsheet_blue),
                        ((ColorDrawable) row.findViewById(R.id.learnrecord_item_left_line).getBackground()).getColor());
                // Each assertion joins the two text views, so it holds however the "1" and the
                // "/3" are split between them.
                assertEquals("1/3", text(row.findViewById(R.id.learnrecord_item_tv_material_yesstud)) + text(row.findViewById(R.id.learnrecord_item_tv_material)));
                assertEquals("1/1", text(row.findViewById(R.id.learnrecord_item_tv_textassignment_yessubmit)) + text(row.findViewById(R.id.learnrecord_item_tv_textassignment)));
                assertEquals("1/1", text(row.findViewById(R.id.learnrecord_item_tv_quiz_yessubmit)) + text(row.findViewById(R.id.learnrecord_item_tv_quiz)));
                assertEquals("67", text(row.findViewById(R.id.learnrecord_item_score)));
                assertEquals("已有0名同学完成此课程", text(row.findViewById(R.id.learnrecord_item_studentnum)));
            } catch (Exception e) {
                // The checked exceptions from field() are wrapped because Runnable.run cannot
                // throw them.
                throw new RuntimeException(e);
            }
        });
    }
}
