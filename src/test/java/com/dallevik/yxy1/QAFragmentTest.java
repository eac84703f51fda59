/*
 * Tests the forum tab of lesson 1.2. openForum opens the tab and waits until posts are listed.
 * post scrolls a post to the top and returns its header and reply rows as strings; inPost returns
 * a view in that header row. ownPost inserts a post straight into the server's store, and popup
 * returns the latest popup window. The tests cover liking and unliking, replying to someone else's
 * post, a reload whose reply has no post list, and the popup on one's own post (comment, edit and
 * delete). Each test puts back what it changed on the server in a finally block.
 */
package com.dallevik.yxy1;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.dallevik.yxy1.beans.MyRequestionData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static com.dallevik.yxy1.ChaptersActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QAFragmentTest extends AppTestCase {

    /** Home → 高等数学 → lesson 1.2 → the 问答 tab, its posts loaded. */
    static ComplexActivity openForum(HomeActivity home) {
        ComplexActivity lesson = openLesson(home, "1.2 学习方法");
        click(lesson, R.id.id_tab_friend_ll);
        waitFor("posts", () -> {
            ExpandableListView elv = lesson.findViewById(R.id.qa_fragment_elv);
            // The fragment's list may not exist yet right after the tab click, hence the null
            // checks.
            return elv != null && elv.getExpandableListAdapter() != null && elv.getChildCount() > 0;
        });
        return lesson;
    }

    /** The rows of the post with that title, scrolled to the top: the post, then its replies; empty when it is not listed. */
    static List<String> post(ExpandableListView elv, String title) {
        List<String> rows = new ArrayList<>();
        ExpandableListAdapter a = elv.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            // Groups are matched by post title; if several groups share a title, the rows of each
            // are appended.
            if (title.equals(((MyRequestionData) a.getGroup(g)).getPost_title())) {
                // The group's flat position counts any expanded children above it.
                int flat = elv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
                // setSelection scrolls the header to the top, and idle lets the list lay out
                // before rows are read.
                elv.setSelection(flat);
                idle();
                // `<=` covers the header plus every child; for example, 2 replies give i = 0, 1,
                // 2.
                for (int i = 0; i <= a.getChildrenCount(g); i++) {
                    // Subtracting the first visible position turns a flat position into an index
                    // among the visible child views.
                    rows.add(row(elv, flat + i - elv.getFirstVisiblePosition()));
                }
            }
        }
        return rows;
    }

    /** A view of the post's row (post(elv, title) first brings it to the top). */
    static View inPost(ExpandableListView elv, String title, int id) {
        assertFalse(post(elv, title).isEmpty());
        // post() left the header as the first visible child, so child 0 is the header row.
        return elv.getChildAt(0).findViewById(id);
    }

    /** A post of the user's in course 12, put straight into the server (title and content end in its id). */
    static Store.Post ownPost(String userId, String title, String content) {
        Store.Post own = new Store.Post();
        // For example, a nanoTime of 123456789012 gives id 56789012; posts made at different
        // nanoseconds get different ids.
        own.post_id = String.valueOf(System.nanoTime() % 100000000);
        own.course_id = "12";
        own.user_id = userId;
        own.title = title + own.post_id;
        own.content = content + own.post_id;
        own.createtime = "2030-01-01 00:00";
        synchronized (server.store) {
            server.store.posts.add(own);
        }
        return own;
    }

    static PopupWindow popup() {
        // Returns null when no popup has been shown in the application yet.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void forumListsThePostsWithRepliesAndKeepsLikesAndRepliesOnTheServer() {
        ComplexActivity lesson = openForum(loginToHome("20170001", "123456"));
        ExpandableListView elv = lesson.findViewById(R.id.qa_fragment_elv);
        String title = "极限的定义怎么理解？";
        Store.Post post = server.store.post("9002");
        boolean liked = post.likes.contains("1001");
        // The starting like state is read from the store, so the test works whether or not 1001
        // already likes the post.
        int likes = post.likes.size();
        List<String> rows = post(elv, title);
        assertEquals("{}" + (liked ? "{fox_yes}" : "{fox_no}") + "[" + likes + "]{popu_re}[" + title + "][李四][2024-05-13 08:15][ε-δ语言看不懂]", rows.get(0));
        assertEquals("[张　三:][看看教材第12页的例题]", rows.get(1));
        assertEquals("[王　五:][同问]", rows.get(2));
        try {
            for (int i = 1; i <= 2; i++) {
                // The first pass flips the like and the second flips it back: now = liked XOR (i
                // == 1).
                boolean now = liked ^ (i == 1);
                String icon = now ? "{fox_yes}" : "{fox_no}";
                // For example, not liked with 4 likes gives [5] and then [4]; liked with 4 likes
                // gives [3] and then [4].
                String count = "[" + (likes + (now ? 1 : 0) - (liked ? 1 : 0)) + "]";
                inPost(elv, title, R.id.qatabfragment_zan_ll).performClick();
                waitFor("like " + i, () -> post.likes.contains("1001") == now && post(elv, title).get(0).contains(icon + count));
            }
        } finally {
            synchronized (server.store) {
                // The original like state is forced back even if a click never reached the server.
                if (liked) post.likes.add("1001"); else post.likes.remove("1001");
            }
        }

        // someone else's post: no popup, the bottom bar; an empty reply is refused, a reply is sent and shown
        View bar = lesson.findViewById(R.id.qaf_comment_view);
        inPost(elv, title, R.id.qatabfragment_reply_ll).performClick();
        // No popup may have been created yet, hence the null check.
        assertTrue(popup() == null || !popup().isShowing());
        assertEquals(View.VISIBLE, bar.getVisibility());
        click(lesson, R.id.qaf_bottom_submit);
        assertTrue(toastShown("Error:内容不能为空"));
        // nanoTime makes the reply text unique, so the cleanup removes only this reply.
        String reply = "换个角度 " + System.nanoTime();
        int replies = post.replies.size();
        try {
            inPost(elv, title, R.id.qatabfragment_reply_ll).performClick();
            type(lesson, R.id.qaf_bottom_edit, reply);
            click(lesson, R.id.qaf_bottom_submit);
            // The bar hides straight after submitting, before the reply comes back.
            assertEquals(View.GONE, bar.getVisibility());
            waitFor("reply", () -> post.replies.size() == replies + 1 && post(elv, title).contains("[张　三:][" + reply + "]"));
            // The new reply is expected at the end of the store's reply list.
            assertEquals(reply, post.replies.get(replies).content);
        } finally {
            synchronized (server.store) {
                post.replies.removeIf(r -> reply.equals(r.content));
            }
        }
    }

    @Test
    public void aReloadWithNoPostListShowsNone() throws Exception {
        ComplexActivity lesson = openForum(loginToHome("20170001", "123456"));
        click(lesson, R.id.top_creatnewtalk_rl);
        android.content.Intent create = shadowOf(lesson).getNextStartedActivity();
        // The next answer has a dataan without a post list; the RESULT_CANCELED from the create
        // screen then leads to a reload, which is expected to list no posts.
        brokenServer("{\"message\":\"成功\",\"dataan\":{\"quiz\":null}}");
        shadowOf(lesson).receiveResult(create, android.app.Activity.RESULT_CANCELED, null);
        ExpandableListView elv = lesson.findViewById(R.id.qa_fragment_elv);
        waitFor("no posts", () -> elv.getExpandableListAdapter().getGroupCount() == 0);
    }

    @Test
    public void ownPostsPopupOffersCommentEditAndDelete() {
        Store.Post own = ownPost("1001", "我的问题 ", "内容 ");
        try {
            ComplexActivity lesson = openForum(loginToHome("20170001", "123456"));
            ExpandableListView elv = lesson.findViewById(R.id.qa_fragment_elv);
            // The user's own post shows popu_more where other posts show popu_re.
            assertTrue(post(elv, own.title).get(0).contains("{popu_more}[" + own.title + "][张三][2030-01-01 00:00][" + own.content + "]"));

            inPost(elv, own.title, R.id.qatabfragment_reply_ll).performClick();
            View menu = popup().getContentView();
            assertTrue(popup().isShowing());
            assertEquals(List.of("编辑", "删除", "评论"), texts(menu, 0));
            menu.findViewById(R.id.qa_morepop_comment).performClick();
            assertFalse(popup().isShowing());
            assertEquals(View.VISIBLE, lesson.findViewById(R.id.qaf_comment_view).getVisibility());
            // the post gone from the server meanwhile: the reply is refused and not shown
            synchronized (server.store) {
                // The post is removed from the server before the comment is sent, so the comment
                // is refused.
                server.store.posts.remove(own);
            }
            type(lesson, R.id.qaf_bottom_edit, "晚了");
            click(lesson, R.id.qaf_bottom_submit);
            waitFor("refused", () -> toastShown("评论失败"));
            // Only the header row remains: the refused comment added no row.
            assertEquals(1, post(elv, own.title).size());
            synchronized (server.store) {
                // The post is put back so the edit and delete steps can act on it.
                server.store.posts.add(own);
            }

            inPost(elv, own.title, R.id.qatabfragment_reply_ll).performClick();
            assertTrue(popup().isShowing());
            menu.findViewById(R.id.qa_morepop_edit).performClick();
            android.content.Intent edit = shadowOf(lesson).getNextStartedActivity();
            assertEquals(CreateNewTalkActivity.class.getName(), edit.getComponent().getClassName());
            assertEquals("edit", edit.getStringExtra("dowhat"));
            assertEquals(own.post_id, edit.getStringExtra("postid"));
            assertEquals(own.title, edit.getStringExtra("talktitle"));
            assertEquals(own.content, edit.getStringExtra("talkcontent"));
            assertEquals("12", edit.getStringExtra("courseid"));

            // Choosing edit closes the popup.
            assertFalse(popup().isShowing());
            inPost(elv, own.title, R.id.qatabfragment_reply_ll).performClick();
            menu.findViewById(R.id.qa_morepop_delete).performClick();
            // Delete must remove the post both from the server and from the list.
            waitFor("post gone", () -> server.store.post(own.post_id) == null && post(elv, own.title).isEmpty());
            assertNull(server.store.post(own.post_id));
        } finally {
            synchronized (server.store) {
                // The post is removed in every case, so a failed step leaves no extra post for
                // other tests.
                server.store.posts.remove(own);
            }
        }
    }
}
