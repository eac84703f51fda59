/*
 * Tests the message centre. openMessages opens it from the home drawer and waits until the newest
 * notification is shown. The tests check the date panel and the notification time, and that the
 * top-right button opens the classmates screen. They also check that the notification card lists
 * two notifications for user 20170101, and that an empty notification reply gives a toast and an
 * empty list.
 */
package com.dallevik.yxy1;

import android.widget.ListView;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class MsgAndPushActivityTest extends AppTestCase {

    private static MsgAndPushActivity openMessages(HomeActivity home) {
        click(home, R.id.left_ll_user_message);
        MsgAndPushActivity msg = next(home, MsgAndPushActivity.class);
        waitFor("newest notification", () -> texts(msg.findViewById(R.id.msgpush_notifycontent), 0).equals(List.of("第一次作业6月30日截止")));
        return msg;
    }

    @Test
    public void messageCentreShowsTodayAndTheNewestNotificationAndOpensClassmates() {
        MsgAndPushActivity msg = openMessages(loginToHome("20170001", "123456"));
        LocalDate today = LocalDate.now();
        // Expected values come from the test machine's current date: the day number, a "yyyy年MM月"
        // heading and the full weekday name in the Chinese locale.
        assertEquals(List.of(String.valueOf(today.getDayOfMonth()), today.format(DateTimeFormatter.ofPattern("yyyy年MM月")),
                today.format(DateTimeFormatter.ofPattern("EEEE", Locale.CHINA))), texts(msg.findViewById(R.id.top_timepart_rl), 0));
        assertEquals(List.of("06-20"), texts(msg.findViewById(R.id.msg_notifypushtime), 0));

        click(msg, R.id.msg_top_right_rl);
        next(msg, MyClassmateActivity.class);
    }

    @Test
    public void notificationCardListsEveryNotificationAddressedToTheUser() {
        MsgAndPushActivity msg = openMessages(loginToHome("20170101", "345678"));
        click(msg, R.id.msg_notify_rl);
        ListView lv = next(msg, NotifyListActivity.class).findViewById(R.id.notifylist_lv);
        // User 20170101 is expected to have exactly two notifications.
        waitFor("rows", () -> lv.getChildCount() == 2);
        assertEquals(List.of("作业提醒", "期中考试安排"), texts(lv, R.id.nl_title));
        // The second row's texts in view order are title, sender, send time and body.
        assertEquals(List.of("期中考试安排", "教务处", "2024-05-12 09:30:00", "周五上午9点在A101考试"), texts(lv.getChildAt(1), 0));
    }

    @Test
    public void anEmptyNotificationReplyLeavesTheCardOpeningAnEmptyList() throws Exception {
        HomeActivity home = loginToHome("20170001", "123456");
        // The stub is broken before the message centre opens, so the notification request itself
        // gets the empty answer.
        brokenServer("");
        click(home, R.id.left_ll_user_message);
        MsgAndPushActivity msg = next(home, MsgAndPushActivity.class);
        waitFor("refused", () -> toastShown("通知~请求失败"));
        click(msg, R.id.msg_notify_rl);
        // The list has no rows because no notifications were loaded from the empty answer.
        assertEquals(0, next(msg, NotifyListActivity.class).<ListView>findViewById(R.id.notifylist_lv).getChildCount());
    }
}
