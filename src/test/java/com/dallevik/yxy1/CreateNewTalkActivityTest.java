/*
 * Robolectric tests of the post editor opened from a lesson's forum. A new post and its edit are
 * sent and shown in the forum tree, empty fields are refused, and failed edit or create replies
 * keep the editor open. The send helper drives the editor built from the intent the forum started
 * and hands its result back to the lesson. Posts a test creates or changes are removed from the
 * stub store in finally, under the store's lock.
 */
package com.dallevik.yxy1;

import android.content.Intent;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static com.dallevik.yxy1.QAFragmentTest.inPost;
import static com.dallevik.yxy1.QAFragmentTest.openForum;
import static com.dallevik.yxy1.QAFragmentTest.popup;
import static com.dallevik.yxy1.QAFragmentTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateNewTalkActivityTest extends AppTestCase {

    /** Sends the typed post from the editor the forum started, and hands its result back as the system would. */
    private static void send(ComplexActivity lesson, Intent started, String title, String content) {
        // Built from the intent the lesson started, so the editor sees the same extras, such as
        // dowhat and courseid.
        CreateNewTalkActivity editor = Robolectric.buildActivity(CreateNewTalkActivity.class, started).setup().get();
        type(editor, R.id.newtalk_title_et, title);
        type(editor, R.id.newtalk_content_et, content);
        click(editor, R.id.newtalk_ll_right_top);
        // The result code and intent are read only after the editor is finishing.
        waitFor("sent", editor::isFinishing);
        shadowOf(lesson).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void newAndEditedPostsAreSentAndShownByTheForum() {
        ComplexActivity lesson = openForum(loginToHome("20170001", "123456"));
        ExpandableListView elv = lesson.findViewById(R.id.qa_fragment_elv);
        // System.nanoTime makes the title unique so posts left by other runs do not match; the
        // edited title starts with it, so one removeIf in finally drops both.
        String title = "新问题 " + System.nanoTime(), edited = title + " 改";
        try {
            click(lesson, R.id.top_creatnewtalk_rl);
            Intent create = shadowOf(lesson).getNextStartedActivity();
            assertEquals("new", create.getStringExtra("dowhat"));
            assertEquals("12", create.getStringExtra("courseid"));
            send(lesson, create, title, "怎么求导？");
            waitFor("new post", () -> !post(elv, title).isEmpty());
            // The row must show the more-popup icon, the title, the poster's name, the creation
            // time the server stored and the content; mine looks up that stored post.
            assertTrue(post(elv, title).get(0).endsWith("{popu_more}[" + title + "][张三][" + mine(title).createtime + "][怎么求导？]"));
            assertEquals("12", mine(title).course_id);

            // Tapping the post's reply area opens a popup whose edit entry starts the editor again
            // for this post.
            inPost(elv, title, R.id.qatabfragment_reply_ll).performClick();
            popup().getContentView().findViewById(R.id.qa_morepop_edit).performClick();
            Intent edit = shadowOf(lesson).getNextStartedActivity();
            send(lesson, edit, edited, "怎么求偏导？");
            waitFor("edited post", () -> !post(elv, edited).isEmpty());
            assertTrue(post(elv, edited).get(0).endsWith("[" + edited + "][张三][" + mine(edited).createtime + "][怎么求偏导？]"));
            // The old title is gone from the tree, so the edit replaced the post instead of adding
            // another.
            assertTrue(post(elv, title).isEmpty());
        } finally {
            synchronized (server.store) {
                server.store.posts.removeIf(p -> p.title.startsWith(title));
            }
        }
    }

    @Test
    public void anEmptyTitleOrContentIsRefusedAndAFailedEditKeepsTheEditorOpen() {
        // A post of user 1002 is placed in the store from ownPost, then that user logs in and
        // opens its editor.
        Store.Post own = QAFragmentTest.ownPost("1002", "旧标题 ", "旧内容 ");
        try {
            ComplexActivity lesson = openForum(loginToHome("20170002", "234567"));
            ExpandableListView elv = lesson.findViewById(R.id.qa_fragment_elv);
            inPost(elv, own.title, R.id.qatabfragment_reply_ll).performClick();
            popup().getContentView().findViewById(R.id.qa_morepop_edit).performClick();
            CreateNewTalkActivity editor = next(lesson, CreateNewTalkActivity.class);
            assertEquals(own.title, text(editor.findViewById(R.id.newtalk_title_et)));
            // Three cases: both fields empty, only the title filled, only the content filled; each
            // must give the same toast, and ShadowToast.reset between tries makes each check see
            // only its own toast.
            for (String[] typed : new String[][]{{"", ""}, {"标题", ""}, {"", "内容"}}) {
                type(editor, R.id.newtalk_title_et, typed[0]);
                type(editor, R.id.newtalk_content_et, typed[1]);
                click(editor, R.id.newtalk_ll_right_top);
                assertTrue(toastShown("请正确填写，标题与内容不可为空"));
                ShadowToast.reset();
            }
            // With the post removed from the store, the edit must be refused and the editor must
            // stay open until its left top button closes it.
            synchronized (server.store) {
                server.store.posts.remove(own);
            }
            type(editor, R.id.newtalk_title_et, "新标题");
            type(editor, R.id.newtalk_content_et, "新内容");
            click(editor, R.id.newtalk_ll_right_top);
            waitFor("refused", () -> toastShown("编辑问答失败"));
            assertFalse(editor.isFinishing());
            click(editor, R.id.newtalk_ll_left_top);
            assertTrue(editor.isFinishing());
        } finally {
            synchronized (server.store) {
                server.store.posts.remove(own);
            }
        }
    }

    @Test
    public void anEmptyReplyToANewPostIsShownAsAFailure() throws Exception {
        ComplexActivity lesson = openForum(loginToHome("20170001", "123456"));
        click(lesson, R.id.top_creatnewtalk_rl);
        CreateNewTalkActivity editor = next(lesson, CreateNewTalkActivity.class);
        type(editor, R.id.newtalk_title_et, "标题");
        type(editor, R.id.newtalk_content_et, "内容");
        // An empty reply to the create request must be shown as a failure and leave the editor
        // open.
        brokenServer("");
        click(editor, R.id.newtalk_ll_right_top);
        waitFor("refused", () -> toastShown("新建话题失败"));
        assertFalse(editor.isFinishing());
    }

    /**
     * Returns the stored post with exactly this title by user 1001, read under the store's lock;
     * it fails the test when none matches.
     */
    private static Store.Post mine(String title) {
        synchronized (server.store) {
            for (Store.Post p : server.store.posts) {
                if (p.title.equals(title) && p.user_id.equals("1001")) {
                    return p;
                }
            }
        }
        throw new AssertionError("no post " + title);
    }
}
