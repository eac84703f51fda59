/*
 * Robolectric tests of the two side drawers on the home screen. The left drawer shows the user's
 * profile and follows a mobile number edited on the profile screen. Each of its entries either
 * starts its activity or, for unfinished features, only shows a toast. The right drawer is closed
 * by back without the exit prompt. The edited mobile is put back in the stub store in finally.
 */
package com.dallevik.yxy1;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends AppTestCase {

    @Test
    public void leftDrawerShowsTheProfileFollowsAnEditAndOpensEachScreen() {
        Store.User wangwu = server.store.user("1003");
        // Saved before the edit so the store's value can be restored for later tests.
        String mobile = wangwu.info.mobile;
        try {
            HomeActivity home = loginToHome("20170101", "345678");
            DrawerLayout drawer = home.findViewById(R.id.maindrawer);
            click(home, R.id.home_back_rl);
            // drawn is part of the condition so the drawer state is read after layout; the wait
            // ends only once the left drawer is open.
            waitFor("left drawer", () -> drawn(home) && drawer.isDrawerOpen(Gravity.LEFT));
            assertEquals("王五", text(home.findViewById(R.id.left_username)));
            assertEquals("13800000002", text(home.findViewById(R.id.left_wechat)));
            assertEquals("2017级网络1班", text(home.findViewById(R.id.left_class)));
            waitFor("avatar", () -> ((android.widget.ImageView) home.findViewById(R.id.left_portrait)).getDrawable() instanceof GlideDrawable);

            click(home, R.id.left_portrait);
            PersonalActivity personal = next(home, PersonalActivity.class);
            click(personal, R.id.personal_ll_dianhua);
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // Of the dialog's EditTexts, the first one shown gets the new number before submit;
            // the drawer must then show it without being reopened.
            views(dialog, EditText.class).stream().filter(View::isShown).findFirst().get().setText("13912345678");
            find(dialog, "提交").performClick();
            waitFor("new mobile in the drawer", () -> "13912345678".equals(text(home.findViewById(R.id.left_wechat))));

            // Each pair maps a drawer entry to the activity it must start, compared by the class
            // name in the next started intent.
            Object[][] entries = {{R.id.left_ll_user_message, MsgAndPushActivity.class}, {R.id.left_ll_user_record, LearningRecordActivity.class},
                    {R.id.left_ll_user_myclassmate, MyClassmateActivity.class}, {R.id.left_ll_user_problem, MyQuestionActivity.class},
                    {R.id.left_ll_user_setting, SettingActivity.class}};
            for (Object[] entry : entries) {
                click(home, (Integer) entry[0]);
                assertEquals(((Class<?>) entry[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            }
            // These two entries start nothing and only show a toast that the feature is being
            // built.
            click(home, R.id.left_ll_user_subject);
            assertTrue(toastShown("我的题库正在建设中"));
            click(home, R.id.left_ll_user_live);
            assertTrue(toastShown("直播正在建设中"));
        } finally {
            wangwu.info.mobile = mobile;
        }
    }

    @Test
    public void rightDrawerShowsAndBackClosesItWithoutLeaving() {
        HomeActivity home = loginToHome("20170101", "345678");
        DrawerLayout drawer = home.findViewById(R.id.maindrawer);
        click(home, R.id.home_right_rl);
        waitFor("right drawer", () -> drawn(home) && drawer.isDrawerOpen(Gravity.RIGHT));
        assertTrue(home.findViewById(R.id.right_found_tv).isShown());

        // Back while the right drawer is open must close the drawer; the exit prompt must not
        // appear and the home screen keeps running.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor("closed", () -> drawn(home) && !drawer.isDrawerOpen(Gravity.RIGHT));
        assertFalse(toastShown("再按一次退出程序"));
        assertFalse(home.isFinishing());
    }
}
