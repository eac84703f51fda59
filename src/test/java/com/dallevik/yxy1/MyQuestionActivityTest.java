/*
 * Tests the drawer's question entry for user 1002. The number of groups must equal the number of
 * store posts whose user_id is 1002, counted when the test runs. A post that is not his must be
 * absent. His post 9002 must show its header row and two replies, and the top-left button must
 * finish the activity.
 */
package com.dallevik.yxy1;

import android.widget.ExpandableListView;

import org.junit.Test;

import java.util.List;

import stubserver.Store;

import static com.dallevik.yxy1.QAFragmentTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyQuestionActivityTest extends AppTestCase {

    @Test
    public void drawersQuestionEntryListsTheUsersOwnPostsWithTheirReplies() {
        HomeActivity home = loginToHome("20170002", "234567");
        click(home, R.id.left_ll_user_problem);
        MyQuestionActivity mine = next(home, MyQuestionActivity.class);
        ExpandableListView elv = mine.findViewById(R.id.myquestion_elv);
        waitFor("posts", () -> elv.getExpandableListAdapter() != null && elv.getChildCount() > 0);

        // The count is taken from the store at run time, so posts that other tests add keep the
        // expected number right.
        int own = 0;
        for (Store.Post p : server.store.posts) {
            own += p.user_id.equals("1002") ? 1 : 0;
        }
        assertEquals(own, elv.getExpandableListAdapter().getGroupCount());
        assertTrue(post(elv, "视频打不开？").isEmpty());
        Store.Post post = server.store.post("9002");
        List<String> rows = post(elv, "极限的定义怎么理解？");
        // The like count comes from the store because other tests change the likes of post 9002.
        assertEquals("{}{}[" + post.likes.size() + "]{}[极限的定义怎么理解？][李四][2024-05-13 08:15][ε-δ语言看不懂]", rows.get(0));
        assertEquals("[张　三:][看看教材第12页的例题]", rows.get(1));
        assertEquals("[王　五:][同问]", rows.get(2));
        // One header row plus one row per reply; for example, two replies give three rows.
        assertEquals(1 + post.replies.size(), rows.size());

        click(mine, R.id.myquestion_rl_left_top);
        assertTrue(mine.isFinishing());
    }
}
