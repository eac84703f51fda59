/*
 * Drives the quiz screen of lesson 1.1 end to end against the test server, logging in as seeded
 * students. Helpers open the quiz from the lesson's exams tab and wait until the choice list has 7
 * rows and the fill-in strip has one number. They read each numbered strip as a string of g for
 * green and - for gray, and tap a number to check that the matching question row is selected and
 * visible. The first test removes its stored attempt in a finally block, because the server store
 * persists between tests.
 */
package com.dallevik.yxy1;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CeYanActivity2Test extends AppTestCase {

    /** The exams tab of lesson 1.1 with its two rows. */
    static ViewGroup examsTab(ComplexActivity lesson) {
        // The list fills only after the lesson loads, so this waits for it to exist and to hold
        // exactly two rows.
        waitFor("exams", () -> lesson.findViewById(R.id.test_exam_lv) != null && ((ViewGroup) lesson.findViewById(R.id.test_exam_lv)).getChildCount() == 2);
        return lesson.findViewById(R.id.test_exam_lv);
    }

    /** Colours of the numbers in a strip: g green, - gray. */
    private static String strip(CeYanActivity2 quiz, int id) {
        RecyclerView rv = quiz.findViewById(id);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView n = rv.getChildAt(i).findViewById(R.id.dati_rv_item_tv);
            // Each strip item must show its 1-based position, so child i stands for question i +
            // 1.
            assertEquals(String.valueOf(i + 1), n.getText().toString());
            // Only the resolved main_top_green colour counts as g; any other colour is read as
            // gray.
            s.append(n.getCurrentTextColor() == quiz.getResources().getColor(R.color.main_top_green) ? 'g' : '-');
        }
        return s.toString();
    }

    /** Taps the strip's number, then checks the list shows that question's row. */
    private static void tapNumber(CeYanActivity2 quiz, int strip, int n, ExpandableListView list) {
        ((RecyclerView) quiz.findViewById(strip)).getChildAt(n - 1).performClick();
        // Runs the queued work so the tap's scrolling and selection take effect before the checks.
        idle();
        assertTrue(list.isShown());
        // Question n is group n - 1. This turns it into its row index in the list, counting the
        // child rows of any expanded group before it.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(n - 1));
        assertEquals(flat, list.getSelectedItemPosition());
        assertTrue(list.getFirstVisiblePosition() <= flat && flat <= list.getLastVisiblePosition());
        // The row's first text must begin with the question's number followed by " 、 ".
        assertTrue(texts(list.getChildAt(flat - list.getFirstVisiblePosition()), 0).get(0).startsWith(n + " 、 "));
    }

    /** The choice with this label in the list. */
    private static CheckBox option(ExpandableListView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox cb = list.getChildAt(i).findViewById(R.id.dati_xuanzefrag_item_cb);
            // Matches by prefix, and only among rows currently laid out, so the option must be on
            // screen.
            if (cb != null && cb.getText().toString().startsWith(label)) {
                return cb;
            }
        }
        throw new AssertionError("no option " + label);
    }

    /** 开始答题 on quiz 301 in the lesson's exams tab: the quiz screen with its questions loaded. */
    private static CeYanActivity2 openQuiz(ComplexActivity lesson) {
        find(examsTab(lesson), "开始答题").performClick();
        CeYanActivity2 quiz = next(lesson, CeYanActivity2.class);
        // Waits for the row and strip counts that quiz 301's questions produce, so the helpers
        // below find every option.
        waitFor("questions", () -> quiz.findViewById(R.id.xuanzefrag_elv) != null && ((ViewGroup) quiz.findViewById(R.id.xuanzefrag_elv)).getChildCount() == 7
                && ((RecyclerView) quiz.findViewById(R.id.ceyan_rv_tiankong)).getChildCount() == 1);
        return quiz;
    }

    @Test
    public void quizIsAnsweredNumbersTurnGreenAndTheFullSubmitIsGradedAndShownHandedIn() {
        // Looked up before anything runs, so the finally block can remove the attempt whatever
        // step fails.
        Store.User user = server.store.user("1001");
        try {
            ComplexActivity lesson = openLesson(loginToHome("20170001", "123456"), "1.1 课程介绍");
            CeYanActivity2 quiz = openQuiz(lesson);
            ExpandableListView xz = quiz.findViewById(R.id.xuanzefrag_elv), tk = quiz.findViewById(R.id.tiankongfrag_elv);
            assertEquals("--", strip(quiz, R.id.ceyan_rv_xuanze));
            assertEquals("-", strip(quiz, R.id.ceyan_rv_tiankong));
            assertTrue(xz.isShown());
            assertFalse(tk.isShown());

            // Submitting with nothing answered is refused with a toast, and the screen stays open.
            click(quiz, R.id.ceyan2_rl_right);
            assertTrue(toastShown("请全部作答"));
            option(xz, "A . 4").performClick();
            idle();
            assertEquals("g-", strip(quiz, R.id.ceyan_rv_xuanze));
            tapNumber(quiz, R.id.ceyan_rv_xuanze, 2, xz);
            option(xz, "A . 2").performClick(); // wrong: 4 is even too
            idle();
            assertEquals("gg", strip(quiz, R.id.ceyan_rv_xuanze));

            tapNumber(quiz, R.id.ceyan_rv_tiankong, 1, tk);
            // Tapping a fill-in number hides the choice list, since only one list is shown at a
            // time.
            assertFalse(xz.isShown());
            ((EditText) tk.getChildAt(1).findViewById(R.id.dati_tiankong_item_et)).setText("巴黎");
            // Lets the text change reach the strip before its colour is read.
            idle();
            assertEquals("g", strip(quiz, R.id.ceyan_rv_tiankong));

            click(quiz, R.id.ceyan2_rl_right);
            waitFor("screen closed", quiz::isFinishing);
            Store.Attempt kept = user.attempts.get("301");
            // One entry per question, in order: its type, its id and the given answer; for the
            // blank, that is a list of blank number and text pairs.
            assertEquals("[[\"multichoice\",\"1\",\"11\"],[\"multichoice\",\"2\",\"21\"],[\"gapfilling\",\"3\",[[\"1\",\"巴黎\"]]]]", kept.answer);
            assertEquals(67, kept.score);
            ViewGroup exams = examsTab(lesson);
            // Back on the lesson, the exams tab reloads and must offer 已经交卷 for this quiz.
            waitFor("handed in", () -> find(exams, "已经交卷") != null);
        } finally {
            // Holds the store's lock because the server thread uses the same store, and removing
            // the attempt lets later tests find quiz 301 not yet taken.
            synchronized (server.store) {
                user.attempts.remove("301");
            }
        }
    }

    @Test
    public void aQuestionIsAnsweredWhileAnyChoiceIsTickedOrEveryBlankFilled() {
        CeYanActivity2 quiz = openQuiz(openLesson(loginToHome("20170002", "234567"), "1.1 课程介绍"));
        ExpandableListView xz = quiz.findViewById(R.id.xuanzefrag_elv), tk = quiz.findViewById(R.id.tiankongfrag_elv);
        // Ticks one choice in each question, then C . 4 on and off again; question 2 stays
        // answered through A . 2, so the strip reads gg.
        option(xz, "A . 4").performClick();
        option(xz, "A . 2").performClick();
        option(xz, "C . 4").performClick();
        option(xz, "C . 4").performClick();
        idle();
        assertEquals("gg", strip(quiz, R.id.ceyan_rv_xuanze));
        assertTrue(option(xz, "A . 2").isChecked());
        assertFalse(option(xz, "C . 4").isChecked());
        // Unticking the only choice of question 1 turns its number gray again; the next line ticks
        // it back so that only the blank is left empty.
        option(xz, "A . 4").performClick();
        idle();
        assertEquals("-g", strip(quiz, R.id.ceyan_rv_xuanze));
        option(xz, "A . 4").performClick();

        tapNumber(quiz, R.id.ceyan_rv_tiankong, 1, tk);
        EditText blank = tk.getChildAt(1).findViewById(R.id.dati_tiankong_item_et);
        blank.setText("巴黎");
        // A blank that was filled and then cleared counts as unanswered.
        blank.setText("");
        idle();
        assertEquals("-", strip(quiz, R.id.ceyan_rv_tiankong));
        ShadowToast.reset();
        click(quiz, R.id.ceyan2_rl_right);
        assertTrue(toastShown("请全部作答"));
        assertFalse(quiz.isFinishing());
        // A refused submit stores no attempt for this student.
        assertNull(server.store.user("1002").attempts.get("301"));
    }

    @Test
    public void aQuizWhoseQuestionsFailToLoadRefusesTheSubmit() throws Exception {
        ComplexActivity lesson = openLesson(loginToHome("20170001", "123456"), "1.1 课程介绍");
        // The start button is found before the server breaks, since the exams tab needs the server
        // to load.
        TextView start = find(examsTab(lesson), "开始答题");
        // An empty body is answered with status 200 and no content, so the question load fails.
        brokenServer("");
        start.performClick();
        CeYanActivity2 quiz = next(lesson, CeYanActivity2.class);
        waitFor("failure told", () -> toastShown("数据请求失败"));
        ShadowToast.reset();
        // With no questions loaded, the submit is refused with the same failure toast.
        click(quiz, R.id.ceyan2_rl_right);
        assertTrue(toastShown("数据请求失败"));
        assertFalse(quiz.isFinishing());
    }

    @Test
    public void questionsArrivingWhileTheQuizIsInTheBackgroundAreShownOnReturn() {
        ComplexActivity lesson = openLesson(loginToHome("20170002", "234567"), "1.1 课程介绍");
        find(examsTab(lesson), "开始答题").performClick();
        Intent[] started = new Intent[1];
        waitFor("quiz", () -> (started[0] = shadowOf(lesson).getNextStartedActivity()) != null);
        ActivityController<CeYanActivity2> quiz;
        synchronized (server.store) { // the server answers only after the user has left the screen
            // Building the screen while the store is locked keeps the server's reply waiting until
            // the activity has been paused and stopped.
            quiz = Robolectric.buildActivity(CeYanActivity2.class, started[0]).setup().pause().stop();
        }
        RecyclerView tk = quiz.get().findViewById(R.id.ceyan_rv_tiankong);
        // The fill-in adapter arrives while the screen is still stopped.
        waitFor("questions", () -> tk.getAdapter() != null);
        // Only after the screen resumes does the choice list have to show its 7 rows.
        quiz.start().resume();
        waitFor("shown", () -> quiz.get().findViewById(R.id.xuanzefrag_elv) != null && ((ViewGroup) quiz.get().findViewById(R.id.xuanzefrag_elv)).getChildCount() == 7);
    }
}
