/*
 * Exercises the homework screen opened from a lesson's exams tab. The screen shows the homework
 * header and one row per question, takes text answers plus pictures from the gallery or camera,
 * and on submit sends the answers, which the tests read back from the server's store. Helpers tap
 * through the picture dialog, wait for thumbnails and check stored JPEGs by width and centre
 * colour. Tests that change the store undo it in finally blocks, so other tests see homework 401
 * unanswered with its two questions.
 */
package com.dallevik.yxy1;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ZuoYeActivityTest extends AppTestCase {

    /**
     * Taps the Go entry in the exams tab, expects ZuoYeActivity next and waits until the list
     * shows both questions of the homework.
     */
    private static ZuoYeActivity openHomework(ComplexActivity lesson) {
        find(CeYanActivity2Test.examsTab(lesson), "Ｇｏ").performClick();
        ZuoYeActivity hw = next(lesson, ZuoYeActivity.class);
        waitFor("questions", () -> ((RecyclerView) hw.findViewById(R.id.zuoye_lv)).getChildCount() == 2);
        return hw;
    }

    /**
     * Row i is the i-th child currently attached to the RecyclerView. This matches adapter
     * position i only while the list has not been scrolled.
     */
    private static View row(ZuoYeActivity hw, int i) {
        return ((RecyclerView) hw.findViewById(R.id.zuoye_lv)).getChildAt(i);
    }

    /** Taps the row's picture bar and the dialog's item; returns the intent that starts. */
    private static Intent addPicture(ZuoYeActivity hw, int i, String item) {
        row(hw, i).findViewById(R.id.zuoye_item_botttom_ll).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
        idle();
        return shadowOf(hw).getNextStartedActivity();
    }

    /** The server keeps the answer's picture as a JPEG of that size and about that colour. */
    private static void assertPicture(Store.HwAnswer answer, int size, int rgb) throws Exception {
        BufferedImage kept = ImageIO.read(new ByteArrayInputStream(server.store.files.get(answer.picture)));
        assertEquals(size, kept.getWidth());
        // Only the centre pixel is compared, channel by channel. Shifts 0, 8 and 16 pick blue,
        // green and red, and each must lie within 7 of the expected value to allow for JPEG loss;
        // for 0xC81E1E, red must fall in 0xC1 to 0xCF.
        int c = kept.getRGB(size / 2, size / 2);
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(Math.abs((c >> shift & 0xFF) - (rgb >> shift & 0xFF)) < 8);
        }
    }

    private static void waitForThumbnail(ZuoYeActivity hw, int i) {
        ImageView pic = row(hw, i).findViewById(R.id.zuoye_item_defaultpic);
        waitFor("thumbnail " + i, () -> pic.getVisibility() == View.VISIBLE && pic.getTag() != null);
    }

    @Test
    public void homeworkIsShownAnsweredWithTextAndPicturesAndTheSubmitIsKeptAndShownPending() throws Exception {
        // The user is fetched up front so the finally block can remove submission 401 and its
        // stored picture files, even if an assertion fails midway.
        Store.User user = server.store.user("1002");
        try {
            ComplexActivity lesson = openLesson(loginToHome("20170002", "234567"), "1.1 课程介绍");
            ZuoYeActivity hw = openHomework(lesson);
            assertEquals("第一次作业", text(hw.findViewById(R.id.zuoye_chaptername)));
            assertEquals("作业总分 100分", text(hw.findViewById(R.id.zuoye_totalscore)));
            assertEquals("截止时间 2024-06-30 23:59", text(hw.findViewById(R.id.zuoye_endtime)));
            assertEquals("简述本节课的学习过程", text(row(hw, 0).findViewById(R.id.zuoye_item_title)).trim());
            assertEquals("拍照上传手写的练习答案", text(row(hw, 1).findViewById(R.id.zuoye_item_title)).trim());

            ((EditText) row(hw, 0).findViewById(R.id.zuoye_item_et)).setText("先看视频再做练习");
            Intent pick = addPicture(hw, 1, "选择本地图片");
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // A 200-pixel JPEG written to the cache dir is returned as the picked file's URI. Its
            // width and colour identify it when the server copy is checked.
            File photo = new File(hw.getCacheDir(), "gallery/page.jpg");
            jpeg(photo, 200, 0x1E64C8);
            shadowOf(hw).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            waitForThumbnail(hw, 1);

            Intent ask = addPicture(hw, 0, "拍照"); // the system asks for the permissions; the user allows
            String[] asked = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            // The camera path asks for camera and storage permissions together, in that order,
            // before any capture intent is started.
            assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked));
            shadowOf(hw.getApplication()).grantPermissions(asked);
            shadowOf(hw).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
            Intent capture = shadowOf(hw).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
            Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The capture target is a content URI under the app's fileprovider authority. The test
            // writes the photo to the matching file under external storage and returns no data
            // intent, as a camera app writing to EXTRA_OUTPUT would.
            assertEquals("content://com.dallevik.yxy1.fileprovider/images/default_image0.jpg", out.toString());
            jpeg(new File(android.os.Environment.getExternalStorageDirectory(), "images/default_image0.jpg"), 120, 0xC81E1E);
            shadowOf(hw).receiveResult(capture, Activity.RESULT_OK, null);
            waitForThumbnail(hw, 0);

            click(hw, R.id.zuoye_rl_right);
            waitFor("screen closed", hw::isFinishing);
            Store.Submission kept = user.submissions.get("401");
            assertEquals("先看视频再做练习", kept.answers.get(0).content);
            // The second answer had only a picture, so its text is kept as an empty string, not
            // null.
            assertEquals("", kept.answers.get(1).content);
            // Each picture stays with its question: the camera shot on row 0 and the gallery pick
            // on row 1, each at its own width.
            assertPicture(kept.answers.get(0), 120, 0xC81E1E);
            assertPicture(kept.answers.get(1), 200, 0x1E64C8);
            waitFor("pending", () -> find(CeYanActivity2Test.examsTab(lesson), "待审") != null);
        } finally {
            // The store is locked while the submission and the picture files it referenced are
            // dropped, matching how the other tests change it.
            synchronized (server.store) {
                Store.Submission s = user.submissions.remove("401");
                if (s != null) for (Store.HwAnswer a : s.answers) if (a.picture != null) server.store.files.remove(a.picture);
            }
        }
    }

    @Test
    public void aSubmitWithoutTextOrPictureOnTheFirstQuestionIsRefused() {
        ZuoYeActivity hw = openHomework(openLesson(loginToHome("20170001", "123456"), "1.1 课程介绍"));
        EditText first = row(hw, 0).findViewById(R.id.zuoye_item_et);
        // Typing and then clearing the first answer checks that an answer emptied again still
        // counts as empty.
        first.setText("草稿");
        first.setText("");
        ((EditText) row(hw, 1).findViewById(R.id.zuoye_item_et)).setText("只答了第二题");
        click(hw, R.id.zuoye_rl_right);
        idle();
        // A blank first question refuses the submit even though the second has text. Nothing
        // reaches the store, and the screen stays open.
        assertTrue(toastShown("图片和文字作业不能全为空白"));
        assertFalse(hw.isFinishing());
        assertNull(server.store.user("1001").submissions.get("401"));
    }

    @Test
    public void homeworkAnsweredAsFoundButWithoutItsQuestionsOpensEmpty() throws Exception {
        ComplexActivity lesson = openLesson(loginToHome("20170001", "123456"), "1.1 课程介绍");
        TextView go = find(CeYanActivity2Test.examsTab(lesson), "Ｇｏ");
        boolean[] answered = new boolean[1];
        // The listener flags the zuoyeGet request, so the test can wait for the screen's own
        // request to end rather than for rows that never come. The one-element array lets the
        // lambda write the flag.
        App.getHttpQueue().addRequestFinishedListener(r -> answered[0] |= "zuoyeGet".equals(r.getTag()));
        // The body has a message but no homework data; the screen must still open, with an empty
        // list.
        brokenServer("{\"message\":\"成功\"}");
        go.performClick();
        ZuoYeActivity hw = next(lesson, ZuoYeActivity.class);
        waitFor("answer", () -> answered[0]);
        assertEquals(0, ((RecyclerView) hw.findViewById(R.id.zuoye_lv)).getChildCount());
    }

    @Test
    public void answersTypedIntoRowsReusedWhileScrollingStayWithTheirQuestions() {
        Store store = server.store;
        Store.User user = store.user("1001");
        List<Store.HwQuestion> questions = store.homework("401").questions, more = new ArrayList<>();
        // Eight extra questions, ids 493 to 4910, make ten in all. That makes the list taller than
        // the screen, so rows are recycled while scrolling.
        for (int i = 3; i <= 10; i++) {
            Store.HwQuestion q = new Store.HwQuestion();
            q.id = "49" + i;
            q.description = "第" + i + "题";
            more.add(q);
        }
        try {
            synchronized (store) {
                questions.addAll(more);
            }
            ComplexActivity lesson = openLesson(loginToHome("20170001", "123456"), "1.1 课程介绍");
            find(CeYanActivity2Test.examsTab(lesson), "Ｇｏ").performClick();
            ZuoYeActivity hw = next(lesson, ZuoYeActivity.class);
            RecyclerView rv = hw.findViewById(R.id.zuoye_lv);
            waitFor("questions", () -> rv.getChildCount() > 0);
            ((EditText) row(hw, 0).findViewById(R.id.zuoye_item_et)).setText("甲");
            // Thirty 100-pixel scrolls move far enough for the first row's view to be reused
            // further down. The tenth question is therefore reached by adapter position, not by
            // child index.
            for (int i = 0; i < 30; i++) {
                rv.scrollBy(0, 100);
            }
            ((EditText) rv.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.zuoye_item_et)).setText("乙");
            click(hw, R.id.zuoye_rl_right);
            waitFor("kept", () -> user.submissions.get("401") != null);
            List<String> kept = new ArrayList<>();
            for (Store.HwAnswer a : user.submissions.get("401").answers) kept.add(a.content);
            // Ten answers: the first and tenth carry the typed text and the eight in between are
            // empty, so no text leaked into a recycled row.
            assertEquals("[甲, , , , , , , , , 乙]", kept.toString());
        } finally {
            // Removing the added questions and the submission under the store lock returns
            // homework 401 to its two questions.
            synchronized (store) {
                questions.removeAll(more);
                user.submissions.remove("401");
            }
        }
    }
}
