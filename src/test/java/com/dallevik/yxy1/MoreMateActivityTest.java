/*
 * Covers the screen opened from the classmates' top-right button, which groups co-students under
 * each course. The first test checks the three course headers in order, the co-students of the
 * first two courses and the saved avatar directory. It then checks that a course header opens that
 * course's detail. The second test feeds a hand-written reply whose star value is a decimal string
 * and checks that the row still appears.
 */
package com.dallevik.yxy1;

import android.support.v7.widget.RecyclerView;

import com.dallevik.yxy1.utils.SharedPreferencesUtils;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class MoreMateActivityTest extends AppTestCase {

    @Test
    public void coursesWithTheirCoStudentsAndACourseOpensItsDetail() {
        HomeActivity home = loginToHome("20170001", "123456");
        MyClassmateActivity mates = MyClassmateActivityTest.openClassmates(home);
        click(mates, R.id.myclassmate_ll_right_top);
        MoreMateActivity more = next(mates, MoreMateActivity.class);
        RecyclerView rv = more.findViewById(R.id.activity_moremate_rv);
        // The wait is for exactly three headers so the order comparison below runs on the complete
        // list.
        waitFor("courses", () -> texts(rv, R.id.moremate_item_head_left).size() == 3);
        assertEquals(List.of("高等数学", "大学英语", "线性代数"), texts(rv, R.id.moremate_item_head_left));
        // Collecting texts from one row view limits the names to that course's co-students: two
        // for the first course, one for the second.
        assertEquals(List.of("李四", "王五"), texts(rv.getChildAt(0), R.id.moremate_inner_tv_name));
        assertEquals(List.of("李四"), texts(rv.getChildAt(1), R.id.moremate_inner_tv_name));
        assertEquals(server.store.avatar_dir, SharedPreferencesUtils.getString(more, "icon_dir", ""));

        rv.getChildAt(1).findViewById(R.id.moremate_item_head_right).performClick();
        DetailActivity detail = next(more, DetailActivity.class);
        // The second row is 大学英语, whose course id reaches the detail screen as the string extra
        // "14".
        assertEquals("14", detail.getIntent().getStringExtra("course_id"));
        assertEquals("大学英语", text(detail.findViewById(R.id.detail_title_tv)));
    }

    @Test
    public void aCoStudentWithADecimalStarIsListed() throws Exception {
        MyClassmateActivity mates = MyClassmateActivityTest.openClassmates(loginToHome("20170001", "123456"));
        // The single co-student's star is "450.5", a string that is not a whole number.
        brokenServer("{\"message\":\"成功\",\"dir\":\"http://learning.example/uploads/user/\",\"dataan\":[{\"course_id\":\"12\",\"name\":\"高等数学\",\"user_info\":[{\"user_id\":\"1002\",\"name\":\"李四\",\"icon_path\":\"avatar_1.jpg\",\"star\":\"450.5\"}]}]}");
        click(mates, R.id.myclassmate_ll_right_top);
        RecyclerView rv = next(mates, MoreMateActivity.class).findViewById(R.id.activity_moremate_rv);
        waitFor("co-student", () -> texts(rv, R.id.moremate_inner_tv_name).equals(List.of("李四")));
        // getNumStars is the bar's number of star slots, expected to be 3 here.
        assertEquals(3, ((android.widget.RatingBar) rv.findViewById(R.id.moremate_item_rt)).getNumStars());
    }
}
