/*
 * Robolectric tests of the course detail screen opened from the first row of the learning record
 * list. With study data in place, the screen shows cards for materials, homework and quizzes. An
 * empty reply gives a failure toast and closes the loading dialog. The cards helper flattens the
 * outer card list and each card's inner list into strings so one comparison covers all of them.
 */
package com.dallevik.yxy1;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.dallevik.yxy1.LearningRecordActivityTest.openRecord;
import static com.dallevik.yxy1.LearningRecordActivityTest.withStudy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class DetailActivityTest extends AppTestCase {

    /** Each card's title, then its rows as "name state format". */
    private static List<String> cards(DetailActivity detail) {
        List<String> out = new ArrayList<>();
        RecyclerView outer = detail.findViewById(R.id.detail_brv);
        // Only child views that are laid out are read, so the test waits for eight entries while
        // cards are still being filled.
        for (int i = 0; i < outer.getChildCount(); i++) {
            View card = outer.getChildAt(i);
            out.add(text(card.findViewById(R.id.detail_group_tv)));
            RecyclerView inner = card.findViewById(R.id.detail_in_rv);
            for (int j = 0; j < inner.getChildCount(); j++) {
                View row = inner.getChildAt(j);
                out.add(text(row.findViewById(R.id.detail_child_name)) + " "
                        + text(row.findViewById(R.id.detail_child_state)) + " "
                        + text(row.findViewById(R.id.detail_child_format)));
            }
        }
        return out;
    }

    @Test
    public void detailShowsMaterialsHomeworkAndQuizzesWithStatesAndGrades() {
        // withStudy is given 60 and "88"; the 88 appears as the homework grade 88/100.
        withStudy(60, "88", () -> {
            LearningRecordActivity record = openRecord();
            ListView list = record.findViewById(R.id.learnrecord_lv);
            list.performItemClick(list.getChildAt(0), 0, 0);
            DetailActivity detail = next(record, DetailActivity.class);
            assertEquals("高等数学", text(detail.findViewById(R.id.detail_title_tv)));
            // Eight entries: three card titles, three materials, one homework and one quiz.
            waitFor("cards", () -> cards(detail).size() == 8);
            assertEquals(List.of("资料详情", "1.1 课程介绍 已学习 视频", "1.2 学习方法 未学习 html", "2.1 导数的概念 未学习 视频",
                    "作业详情", "第一次作业 已提交 88/100", "测验详情", "第一节测验 已提交 67/100"), cards(detail));
        });
    }

    @Test
    public void anEmptyAnswerIsToldAsAFailureAndTheLoadingEnds() throws Exception {
        LearningRecordActivity record = openRecord();
        brokenServer("");
        ListView list = record.findViewById(R.id.learnrecord_lv);
        list.performItemClick(list.getChildAt(0), 0, 0);
        next(record, DetailActivity.class);
        waitFor("failure toast", () -> toastShown("数据请求失败"));
        // The loading dialog must be closed again after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
