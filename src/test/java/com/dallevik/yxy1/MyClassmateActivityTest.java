/*
 * Tests the classmates grid. The helpers find the RecyclerView inside the pull-to-refresh layout,
 * read the name of each cell, tap a cell by name and pull the grid down. openClassmates waits for
 * two names twice, with an idle in between, so the grid shown after the cache is read is the one
 * tested. The tests cover tapping yourself and tapping another classmate, a name search, a refresh
 * that renames a chat, a search with no server reply, and a decimal star value.
 */
package com.dallevik.yxy1;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyClassmateActivityTest extends AppTestCase {

    private static List<String> names(View grid) {
        return texts(grid, R.id.myclassmate_item_lr_tv_name);
    }

    /** The RecyclerView inside the pull-to-refresh layout (a pull brings the spinner to the front). */
    private static ViewGroup list(View grid) {
        ViewGroup g = (ViewGroup) grid;
        // A pull can bring the spinner view to the front and change the child order, so the
        // RecyclerView is taken from index 0 or index 1, whichever is one.
        return (ViewGroup) (g.getChildAt(0) instanceof RecyclerView ? g.getChildAt(0) : g.getChildAt(1));
    }

    private static void tap(View grid, String name) {
        // list(grid) is looked up again on each use, so a reorder during the loop still reaches
        // the right child.
        for (int i = 0; i < list(grid).getChildCount(); i++) {
            if (names(list(grid).getChildAt(i)).contains(name)) {
                list(grid).getChildAt(i).performClick();
                return;
            }
        }
        // Throwing AssertionError makes a missing name fail the test like any assertion.
        throw new AssertionError("no cell " + name);
    }

    /** Home → 我的同学, until the grid (with its tap handler, set after the cache is read) shows two. */
    static MyClassmateActivity openClassmates(HomeActivity home) {
        click(home, R.id.left_ll_user_myclassmate);
        MyClassmateActivity mates = next(home, MyClassmateActivity.class);
        View grid = mates.findViewById(R.id.myclassmate_rv);
        waitFor("classmates", () -> names(grid).size() == 2);
        // The grid is first filled from the reply, then again from the cache with its tap handler
        // set; idle lets that second pass run before the second wait.
        idle();
        waitFor("classmates from the cache", () -> names(grid).size() == 2);
        return mates;
    }

    @Test
    public void tapOnAnotherClassmateStartsAChatTheMessageCentreLists() {
        HomeActivity home = loginToHome("20170001", "123456");
        View grid = openClassmates(home).findViewById(R.id.myclassmate_rv);
        assertEquals(List.of("张三", "李四"), names(grid));

        tap(grid, "张三");
        // 20170001 is 张三 himself, so tapping his own cell must not add a chat.
        assertFalse(toastShown("已加入会话列表：张三"));
        tap(grid, "李四");

        click(home, R.id.left_ll_user_message);
        MsgAndPushActivity msg = next(home, MsgAndPushActivity.class);
        assertTrue(texts(msg.findViewById(R.id.msg_ll_chatlist), 0).contains("李四"));
    }

    @Test
    public void searchFiltersByNameAndARefreshRenamesTheChatFromTheCache() {
        HomeActivity home = loginToHome("20170002", "234567");
        MyClassmateActivity mates = openClassmates(home);
        View grid = mates.findViewById(R.id.myclassmate_rv);
        type(mates, R.id.myclassmate_et_search, "四");
        waitFor("search", () -> names(grid).equals(List.of("李四")));
        type(mates, R.id.myclassmate_et_search, "");
        waitFor("all", () -> names(grid).size() == 2);
        tap(grid, "张三");

        // The server's name for user 1001 is changed directly and put back in the finally block,
        // so other tests still see 张三.
        Store.UserInfo zhang = server.store.user("1001").info;
        try {
            zhang.true_name = "张三丰";
            pull(mates, grid);
            waitFor("reloaded", () -> names(grid).equals(List.of("张三丰", "李四")));
        } finally {
            zhang.true_name = "张三";
        }
        click(home, R.id.left_ll_user_message);
        MsgAndPushActivity msg = next(home, MsgAndPushActivity.class);
        // The store was already restored to 张三, so 张三丰 in the chat list must come from the app's
        // own refreshed data.
        assertTrue(texts(msg.findViewById(R.id.msg_ll_chatlist), 0).contains("张三丰"));
    }

    @Test
    public void withoutAReplyASearchLooksInTheClassmatesKeptBefore() throws Exception {
        HomeActivity home = loginToHome("20170002", "234567");
        // A first visit fills the classmates kept by the app; the activity is then finished.
        openClassmates(home).finish();
        // From here the stub gives no reply, so the later search can only use what was kept
        // before.
        brokenServer(null);
        click(home, R.id.left_ll_user_myclassmate);
        MyClassmateActivity mates = next(home, MyClassmateActivity.class);
        View grid = mates.findViewById(R.id.myclassmate_rv);
        type(mates, R.id.myclassmate_et_search, "%");
        idle();
        type(mates, R.id.myclassmate_et_search, "四");
        waitFor("search", () -> names(grid).equals(List.of("李四")));
    }

    @Test
    public void aClassmateWithADecimalStarIsShown() throws Exception {
        HomeActivity home = loginToHome("20170001", "123456");
        // The single classmate's star is "250.5", a string that is not a whole number.
        brokenServer("{\"message\":\"成功\",\"dir\":\"http://learning.example/uploads/user/\",\"dataan\":[{\"user_id\":\"1002\",\"name\":\"李四\",\"icon_path\":\"avatar_1.jpg\",\"star\":\"250.5\"}]}");
        click(home, R.id.left_ll_user_myclassmate);
        View grid = next(home, MyClassmateActivity.class).findViewById(R.id.myclassmate_rv);
        waitFor("classmate", () -> names(grid).equals(List.of("李四")));
    }

    /** Drags the grid down as a finger would. */
    private static void pull(MyClassmateActivity mates, View grid) {
        // The drag runs down the grid's horizontal centre from y = 10 to y = 1000.
        drag(grid, grid.getWidth() / 2f, 10, grid.getWidth() / 2f, 1000);
        // The wait ends only once the activity has drawn and the spinner has stopped, which means
        // the reload has finished.
        waitFor("spinner", () -> drawn(mates) && !((SwipeRefreshLayout) grid).isRefreshing());
    }
}
