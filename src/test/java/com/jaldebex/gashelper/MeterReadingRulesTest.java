/*
 * Checks the rules that the meter-reading screens rely on, one rule per test rather than whole
 * jobs. It covers how a task's status moves between 11, 12 and 13, what happens when the box stays
 * silent, and how local greenDAO queries pick plans and meters. It also covers how the plan book
 * merges server plans with local ones, which box and input checks refuse an action, and whether
 * spinners and list rows are cleaned up after failures or cancels. Data is seeded through the base
 * class; spinning is the one local helper.
 */
package com.jaldebex.gashelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import com.jaldebex.gashelper.activity.BleToolActivity;
import com.jaldebex.gashelper.activity.ChooseMeterActivity;
import com.jaldebex.gashelper.activity.MeterDetailManageActivity;
import com.jaldebex.gashelper.activity.MeterReadingPlanActivity;
import com.jaldebex.gashelper.activity.MeterReadingTaskActivity;
import com.jaldebex.gashelper.activity.SingleMeterManageActivity;
import com.jaldebex.gashelper.dao.MeterReadingPlanEntityDao.Properties;
import com.jaldebex.gashelper.dao.ReadingPlanMeterEntityDao;
import com.jaldebex.gashelper.entity.MeterReadingPlanEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The rules the meter-reading jobs rest on: task states, timeouts, local queries, plan sync, device checks. */
public class MeterReadingRulesTest extends MeterReadingTestBase {

    @Test
    public void taskGoesTo12OnFailuresThenTo13ByCatchUpOrForceAndFinishedTasksDelete() throws Exception {
        loginAs(MANAGER);
        box.meter("20250100000001", 1.5);
        // Meter 20250100000002 is not on the box yet, so the first collection leaves p at 12 with
        // one failure. q already starts at 12.
        MeterReadingPlanEntity p = plan(11, "20250100000001", "20250100000002");
        MeterReadingPlanEntity q = plan(12, "20250100000003");
        MeterReadingTaskActivity a = Robolectric.buildActivity(MeterReadingTaskActivity.class).setup().get();
        row(a, R.id.rv_task_list, 0, R.id.btn1).performClick();
        idle();
        later(5);
        waitFor(() -> plans.load(p.getId()).getStatus() == 12);
        assertEquals("采集完成，失败1项", dialogText());
        // The missing meter is added and received is cleared to show that the catch-up asks only
        // for the failed meter: exactly one message, the prefix 03 followed by its number.
        box.meter("20250100000002", 2.5);
        box.received.clear();
        row(a, R.id.rv_task_list, 0, R.id.btn1).performClick();
        waitFor(() -> plans.load(p.getId()).getStatus() == 13);
        assertEquals(Arrays.asList("0320250100000002"), box.received);
        assertEquals("所有数据采集完成", dialogText());
        // On a task row, btn2 asks whether to force completion. Confirming moves q to 13 even
        // though its meter was never read.
        row(a, R.id.rv_task_list, 0, R.id.btn2).performClick();
        assertEquals("是否强制完成该任务？", dialogText());
        confirm();
        assertEquals(13, plans.load(q.getId()).getStatus());
        // Both tasks now sit in the finished tab, where btn2 deletes. p and its two meters go,
        // leaving only q's single meter.
        a.findViewById(R.id.tv_finished).performClick();
        assertEquals(2, rows(a, R.id.rv_task_list));
        row(a, R.id.rv_task_list, 0, R.id.btn2).performClick();
        confirm();
        assertNull(plans.load(p.getId()));
        assertEquals(1, meters.count());
        a.finish();
    }

    @Test
    public void readingTimesOutWhenTheBoxDoesNotAnswer() throws Exception {
        loginAs(MANAGER);
        // With answering false the meter stays registered but silent, so the connection succeeds
        // and no reading ever comes back.
        box.meter("20250100000001", 1.5).answering = false;
        MeterReadingPlanEntity p = plan(11, "20250100000001");
        MeterReadingTaskActivity a = Robolectric.buildActivity(MeterReadingTaskActivity.class).setup().get();
        row(a, R.id.rv_task_list, 0, R.id.btn1).performClick();
        idle();
        later(5);
        // The timeout dialog is polled in real time for up to 20 seconds, running the main looper
        // every 100 ms so that callbacks posted to it can show the dialog.
        long end = System.currentTimeMillis() + 20000;
        while (!"设备连接超时，采集失败".equals(dialogText()) && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(100);
        }
        assertEquals("设备连接超时，采集失败", dialogText());
        // A timeout leaves the task at 11, not 12.
        assertEquals(11, plans.load(p.getId()).getStatus());
        a.finish();
    }

    @Test
    public void localQueriesSelectByUserStatusAndReading() {
        // Four plans are made with statuses 1, 2, 11 and 12; the last one is moved to another
        // user. Meter a belongs to the first plan, and meters b and c to the third.
        plan(1, "a");
        plan(2);
        MeterReadingPlanEntity task = plan(11, "b", "c");
        MeterReadingPlanEntity other = plan(12);
        other.setUserId("13900000000");
        plans.update(other);
        // greenDAO ANDs the whereOr group with the user condition, so this counts the manager's
        // plans with status 1 or 2: two.
        assertEquals(2, plans.queryBuilder().where(Properties.UserId.eq(MANAGER)).whereOr(Properties.Status.eq(1), Properties.Status.eq(2)).count());
        // Only the status-11 plan counts, because the status-12 plan now belongs to another user.
        assertEquals(1, plans.queryBuilder().where(Properties.UserId.eq(MANAGER)).where(Properties.Status.in(11, 12)).count());
        // notEq(2) ignores the user and counts the plans with statuses 1, 11 and 12.
        assertEquals(3, plans.queryBuilder().where(Properties.Status.notEq(2)).count());
        // b gets a reading, so among the task's meters only c still has a null current value.
        meters.queryBuilder().where(ReadingPlanMeterEntityDao.Properties.MeterNo.eq("b")).unique().setCurrentValue("1.0");
        meters.update(meters.queryBuilder().where(ReadingPlanMeterEntityDao.Properties.MeterNo.eq("b")).unique());
        // The first query compares PlanId with the Long id, and the one below compares it with the
        // id's string. Both match, as the count of 1 and the unique result show.
        assertEquals(1, meters.queryBuilder().where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(task.getId()))
                .where(ReadingPlanMeterEntityDao.Properties.CurrentValue.isNull()).count());
        // plan() builds each user name as a fixed prefix plus the meter number, so %c% matches
        // only meter c.
        assertEquals("c", meters.queryBuilder().where(ReadingPlanMeterEntityDao.Properties.PlanId.eq(task.getId().toString()))
                .where(ReadingPlanMeterEntityDao.Properties.UserName.like("%c%")).unique().getMeterNo());
    }

    @Test
    public void planBookKeepsLocalTasksAndDropsPlansTheServerNoLongerHas() throws Exception {
        loginAs(MANAGER);
        // A local task at 11 (rhId P202501 from plan()) and a status-1 plan whose rhId, P999, is
        // not on the server.
        MeterReadingPlanEntity task = plan(11, "20250100000001");
        MeterReadingPlanEntity gone = plan(1);
        gone.setRhId("P999");
        plans.update(gone);
        MeterReadingPlanActivity a = Robolectric.buildActivity(MeterReadingPlanActivity.class).setup().get();
        // The table ends with two plans and the list with one row coded P202502. The task keeps
        // status 11 and is not listed, and the P999 plan is deleted.
        waitFor(() -> plans.count() == 2 && rows(a, R.id.rv_task_list) == 1);
        assertEquals(11, plans.load(task.getId()).getStatus());
        assertNull(plans.load(gone.getId()));
        assertEquals("编号：P202502", ((android.widget.TextView) row(a, R.id.rv_task_list, 0, R.id.tv_code)).getText().toString());
    }

    @Test
    public void meterDetailRefusesOldBoxesAndReportsMetersTheBoxCannotReach() throws Exception {
        // Box version 1.2 is refused for the tv_dqdjr action by a toast, before anything is sent.
        box.version = "1.2";
        MeterDetailManageActivity d = openMeterDetail();
        d.findViewById(R.id.tv_dqdjr).performClick();
        assertEquals("对不起，您所使用的设备不支持该操作...", toast());
        // Setting the upload frequency must not leave a progress dialog showing.
        d.findViewById(R.id.tv_szscpl).performClick();
        idle();
        assertFalse(spinning());
        // No meter was added to the box in this test, so closing the valve on LR20250001 fails
        // with a toast.
        d.findViewById(R.id.tv_gbfmzt).performClick();
        idle();
        assertEquals("关阀失败", toast());
    }

    @Test
    public void bleToolDialogsCheckTheirFieldsAndSetTheFreezeDay() {
        box.meter("20250100000009", 1);
        BleToolActivity t = openBleTool();
        ((EditText) t.findViewById(R.id.meter_id_et)).setText("20250100000009");
        t.findViewById(R.id.tv_szscpl).performClick();
        // Each dialog is the latest one shown. Pressing sure with its field empty is refused by a
        // toast.
        Dialog dlg = ShadowDialog.getLatestDialog();
        dlg.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入正确的上传频率...", toast());
        t.findViewById(R.id.tv_szdjr).performClick();
        dlg = ShadowDialog.getLatestDialog();
        dlg.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入冻结日", toast());
        t.findViewById(R.id.tv_szdjr).performClick();
        dlg = ShadowDialog.getLatestDialog();
        ((EditText) dlg.findViewById(R.id.et3)).setText("27");
        dlg.findViewById(R.id.add3).performClick();
        dlg.findViewById(R.id.add3).performClick();
        dlg.findViewById(R.id.tv_sure).performClick();
        idle();
        // The command sent is 07, then the 14-digit meter number, then the day as two digits: 07 +
        // 20250100000009 + 28.
        assertTrue(box.received.contains("072025010000000928"));
        assertEquals("28日", text(t, R.id.djtime));
        assertEquals(28, box.get("20250100000009").freezeDay);
    }

    @Test
    public void bleToolLeavesNoSpinnerWhenNothingIsSentAndReadsNothingAfterTheUserLeaves() {
        box.meter("20250100000009", 1);
        BleToolActivity t = openBleTool();
        ((EditText) t.findViewById(R.id.meter_id_et)).setText("20250100000009");
        // Cancelling the dialog, and pressing sure with an empty frequency, both send nothing and
        // must leave no progress dialog behind.
        t.findViewById(R.id.tv_szscpl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        idle();
        assertFalse(spinning());
        t.findViewById(R.id.tv_szscpl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        idle();
        assertFalse(spinning());
        t.findViewById(R.id.tv_cb).performClick();
        idle();
        // The user leaves right after starting a read. After 15 more seconds, the box must not
        // have received the read message: 03 followed by this number.
        t.onBackPressed();
        later(15);
        assertFalse(box.received.contains("0320250100000009"));
    }

    @Test
    public void filtersThatMatchNothingEmptyTheMeterLists() throws Exception {
        loginAs(MANAGER);
        // plan(1) creates a plan with no meters; the server offers three for it.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChooseMeterActivity.class).putExtra("planId", plan(1).getId());
        ChooseMeterActivity c = Robolectric.buildActivity(ChooseMeterActivity.class, i).setup().get();
        waitFor(() -> rows(c, R.id.rv_meter_list) == 3);
        // A name that matches nobody must empty both the list and the count, not keep the earlier
        // rows.
        type(c, R.id.et_user_name, "无此人");
        c.findViewById(R.id.tv_screen_btn).performClick();
        waitFor(() -> "共计0个".equals(text(c, R.id.tv_total_count)));
        assertEquals(0, rows(c, R.id.rv_meter_list));
        // The single-meter list loads five meters from the server before it is filtered the same
        // way.
        SingleMeterManageActivity s = Robolectric.buildActivity(SingleMeterManageActivity.class).setup().get();
        waitFor(() -> rows(s, R.id.rv_meter_list) == 5);
        type(s, R.id.et_user_name, "无此人");
        s.findViewById(R.id.tv_screen_btn).performClick();
        waitFor(() -> "共计0个".equals(text(s, R.id.tv_total_count)));
        assertEquals(0, rows(s, R.id.rv_meter_list));
    }

    @Test
    public void failedUploadEndsItsSpinnerAndRowsBackFromTheFinishedTabKeepDelete() throws Exception {
        loginAs(MANAGER);
        // One plan is finished (13) and one is still a task (11).
        plan(13, "20250100000001");
        plan(11, "20250100000002");
        MeterReadingTaskActivity a = Robolectric.buildActivity(MeterReadingTaskActivity.class).setup().get();
        a.findViewById(R.id.tv_finished).performClick();
        // Marking the upload path down makes the post fail. The failure toast must arrive with the
        // spinner already gone.
        server.down.add("/manager/ccr-plan/data/post");
        row(a, R.id.rv_task_list, 0, R.id.btn1).performClick();
        waitFor(() -> "提交失败".equals(toast()));
        idle();
        assertFalse(spinning());
        // Back on the executing tab, row 0 must show btn3 as visible again.
        a.findViewById(R.id.tv_excuting).performClick();
        assertEquals(View.VISIBLE, row(a, R.id.rv_task_list, 0, R.id.btn3).getVisibility());
        a.finish();
    }

    @Test
    public void taskScreenClosesOnAPhoneWithoutBle() throws Exception {
        loginAs(MANAGER);
        // With the BLE system feature turned off, the task screen finishes during setup and shows
        // a toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        MeterReadingTaskActivity a = Robolectric.buildActivity(MeterReadingTaskActivity.class).setup().get();
        assertTrue(a.isFinishing());
        assertEquals("不支持蓝牙", toast());
    }

    /**
     * Looks through every dialog shown so far for a ProgressDialog that is still showing. Dialogs
     * of other types, and dismissed ones, do not count.
     */
    private static boolean spinning() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) return true;
        }
        return false;
    }
}
