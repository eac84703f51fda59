/*
 * Robolectric tests of the course screen reached from the home screen after login. The first test
 * checks the header texts, the cover and background images Glide loads, and the syllabus overlay
 * toggled by one button. It then checks the rows of the chapter tree and the extras passed to the
 * lesson it opens. The second test swaps in an HTML error page as the server reply and expects a
 * failure toast with the loading view hidden. The static row helper turns a list row into one
 * string so a whole row is compared in a single assertion, and the other test classes reuse it.
 */
package com.dallevik.yxy1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChaptersActivityTest extends AppTestCase {

    @Test
    public void courseInProgressShowsItsHeaderSyllabusAndChapterTreeAndOpensALesson() {
        ChaptersActivity chapters = openCourse(loginToHome("20170001", "123456"));
        assertEquals("高等数学", text(chapters.findViewById(R.id.chapters_tv_coursename)));
        assertEquals("任课教师：李老师", text(chapters.findViewById(R.id.chapters_tv_teacher)));
        assertEquals("课程介绍： 函数、极限、导数与积分的基础课程。", text(chapters.findViewById(R.id.chapters_tv_introduce)));
        ImageView cover = chapters.findViewById(R.id.chapters_top_img), bg = chapters.findViewById(R.id.chapters_iv_top_bg);
        // Glide fills both views asynchronously, so the test waits until each ImageView holds a
        // GlideBitmapDrawable instead of asserting at once.
        waitFor("cover and blurred background", () -> cover.getDrawable() instanceof GlideBitmapDrawable && bg.getDrawable() instanceof GlideBitmapDrawable);

        View overlay = chapters.findViewById(R.id.chapters_dialog_layout);
        // The same button opens and closes the overlay; the title shows the syllabus heading while
        // the overlay is visible and returns to the course heading after the second click.
        click(chapters, R.id.chapters_right_rl);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("教学大纲", text(chapters.findViewById(R.id.chapters_tv_title)));
        assertEquals("平时30%，期末70%", text(chapters.findViewById(R.id.chapters_dialog_tv1)));
        click(chapters, R.id.chapters_right_rl);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("课程详情", text(chapters.findViewById(R.id.chapters_tv_title)));

        ExpandableListView elv = chapters.findViewById(R.id.chapterlist_elv);
        waitFor("chapter tree", () -> elv.getChildCount() == 4); // chapter 1 open with its two lessons, chapter 2 closed
        // Index 0 is chapter 1's group row. In a row string, [] is a text view that is not visible
        // and {} an image view with no background, so the second lesson has no date, no exam icon
        // and no score.
        assertEquals("[2024-05-12]{circle_have}[1.1 课程介绍]{examination_havenot}[2分]", row(elv, 1));
        assertEquals("[]{circle_havenot}[1.2 学习方法]{}[]", row(elv, 2));
        assertEquals("[第二章 导数]{down_arrow}", row(elv, 3));

        // The lesson is in the closed second chapter; the checks show that its id, resource id,
        // media address and course name reach the lesson screen through the intent.
        ComplexActivity lesson = openLesson(chapters, "2.1 导数的概念");
        assertEquals("103", lesson.getSmallChapterID());
        assertEquals("2.1 导数的概念", lesson.getSmallChapterName());
        assertEquals("12", lesson.getCourseid());
        assertEquals("5003", lesson.getIntent().getStringExtra("resourceid"));
        assertEquals("http://learning.example/media/103.mp4", lesson.getIntent().getStringExtra("smallchapterhtml"));
        assertEquals("高等数学", lesson.getIntent().getStringExtra("chaptername"));
    }

    @Test
    public void anErrorPageForTheTreeIsToldAsAFailure() throws Exception {
        HomeActivity home = loginToHome("20170001", "123456");
        // The broken reply is set after login and before the course opens, so the failure comes
        // from the course screen's own request.
        brokenServer("<html>error</html>");
        ChaptersActivity chapters = openCourse(home);
        waitFor("failure toast", () -> toastShown("数据请求失败"));
        // Besides the toast, the loading layer must be hidden, so a failed request does not leave
        // the screen in its loading state.
        assertEquals(View.GONE, chapters.findViewById(R.id.chapters_loading_rl).getVisibility());
    }

    /** A list row as [visible text] and {background image} of its views. */
    static String row(ViewGroup list, int i) {
        StringBuilder s = new StringBuilder();
        // Walks every view under the row in the order views returns them and skips any view that
        // is neither a TextView nor an ImageView; a TextView adds its text in brackets, empty when
        // not VISIBLE.
        for (View v : views(list.getChildAt(i), View.class)) {
            if (v instanceof TextView) {
                s.append('[').append(v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() : "").append(']');
            } else if (v instanceof ImageView) {
                // An ImageView adds, in braces, the entry name of the resource its background was
                // created from (such as circle_have), read through Robolectric's shadow of the
                // drawable, or nothing when it has no background.
                s.append('{').append(v.getBackground() == null ? "" : v.getResources().getResourceEntryName(shadowOf(v.getBackground()).getCreatedFromResId())).append('}');
            }
        }
        return s.toString();
    }
}
