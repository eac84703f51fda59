/*
 * Logs in as student 20170101 and opens settings from home. Checks the version and user rows, and
 * that the my-info row starts PersonalActivity. Then checks that changing user empties the
 * StudentMess table, waits for an unregister-report log line, and ends both settings and home on
 * the login screen.
 */
package com.dallevik.yxy1;


import com.dallevik.yxy1.beans.StudentMess;
import com.dallevik.yxy1.yxydao.StudentMessDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTestCase {

    @Test
    public void settingsShowVersionAndUserAndChangeUserLogsOut() {
        HomeActivity home = loginToHome("20170101", "345678");
        click(home, R.id.left_ll_user_setting);
        SettingActivity setting = next(home, SettingActivity.class);
        assertEquals("1.0", text(setting.findViewById(R.id.setting_tv_versionri)));
        assertEquals("20170101", text(setting.findViewById(R.id.setting_tv_storeri)));
        click(setting, R.id.setting_ll_myinfo);
        assertEquals(PersonalActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        // A classmate row is inserted first, so the zero count after the change-user tap shows
        // that the table was emptied rather than that it started empty.
        StudentMessDao mates = App.getInstances().getDaoSession().getStudentMessDao();
        mates.insert(new StudentMess("1004", "赵六", "avatar.png", "3"));
        click(setting, R.id.setting_ll_changename);
        assertEquals(0, mates.count());
        waitFor("ReportTask type 2", () -> ShadowLog.getLogsForTag("SrvMessageManager").stream()
                .anyMatch(l -> l.msg.startsWith("unregister report")));
        next(setting, LoginActivity.class);
        assertTrue(setting.isFinishing());
        assertTrue(home.isFinishing());
    }
}
