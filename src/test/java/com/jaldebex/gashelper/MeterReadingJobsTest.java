/*
 * Drives each screen of the offline meter-reading flow end to end under Robolectric, in the order
 * a plan moves through: counted in the hub, downloaded in the plan book, given meters, synced to a
 * collector, collected and uploaded, then single-meter work and the Bluetooth tools. Each test
 * seeds its own data through the base class's plan and box helpers, builds an activity and clicks
 * its views and list rows. It then checks the plan and meter tables, the box's received messages,
 * started intents, toasts and dialogs. Between steps, idle, later and waitFor let main-looper
 * work, delayed callbacks and background replies finish before anything is asserted.
 */
package com.jaldebex.gashelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.jaldebex.gashelper.activity.BleConnectActivity;
import com.jaldebex.gashelper.activity.BleToolActivity;
import com.jaldebex.gashelper.activity.ChooseMeterActivity;
import com.jaldebex.gashelper.activity.ManagerCreateTaskActivity;
import com.jaldebex.gashelper.activity.MeterDetailManageActivity;
import com.jaldebex.gashelper.activity.MeterReadingPlanActivity;
import com.jaldebex.gashelper.activity.MeterReadingPlanManagerActivity;
import com.jaldebex.gashelper.activity.MeterReadingTaskActivity;
import com.jaldebex.gashelper.activity.SingleMeterManageActivity;
import com.jaldebex.gashelper.activity.TestBlueToothActivity;
import com.jaldebex.gashelper.bluetooth.BleConnectManager;
import com.jaldebex.gashelper.dao.ReadingPlanMeterEntityDao;
import com.jaldebex.gashelper.entity.MeterReadingPlanEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** One test per job of the offline meter reading, through its screens, the stand-in server and the meter box. */
public class MeterReadingJobsTest extends MeterReadingTestBase {

    /**
     * Pops the next intent the application started, so successive calls yield successive launches;
     * a launch that was already read is not returned again.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void hubCountsLocalPlansAndOpensItsScreens() {
        plan(1);
        plan(11);
        plan(2);
        MeterReadingPlanManagerActivity a = Robolectric.buildActivity(MeterReadingPlanManagerActivity.class).setup().get();
        // Three plans were inserted: statuses 1 and 2 together make the to-copy count of 2, and
        // status 11 alone makes the copied count of 1.
        assertEquals("2", text(a, R.id.to_copy_the_program));
        assertEquals("1", text(a, R.id.have_copied_plan));
        GridView grid = a.findViewById(R.id.meter_reading_plan_manager_gridview);
        // Grid positions 0 and 3 are checked. Position 3 reaches the tool through
        // BleConnectActivity with isBleTool set, not by starting BleToolActivity directly.
        grid.performItemClick(null, 0, 0);
        assertEquals(MeterReadingPlanActivity.class.getName(), next().getComponent().getClassName());
        grid.performItemClick(null, 3, 3);
        Intent tool = next();
        assertEquals(BleConnectActivity.class.getName(), tool.getComponent().getClassName());
        assertTrue(tool.getBooleanExtra("isBleTool", false));
    }

    @Test
    public void planBookDownloadsPlansAndFetchesMetersForCollectiveReading() throws Exception {
        // Logging in gives the screen a token for its server calls; the plan book then downloads
        // two plans and stores both locally.
        loginAs(MANAGER);
        MeterReadingPlanActivity a = Robolectric.buildActivity(MeterReadingPlanActivity.class).setup().get();
        // The list fills from a background reply, so the test polls here instead of asserting
        // right after setup.
        waitFor(() -> rows(a, R.id.rv_task_list) == 2);
        assertEquals("共计2条", text(a, R.id.meter_read_plan_total_count));
        assertEquals(2, plans.queryBuilder().count());
        // btn2 on row 1 opens meter choosing for that plan and passes its local id as a long
        // extra.
        row(a, R.id.rv_task_list, 1, R.id.btn2).performClick();
        Intent choose = next();
        assertEquals(ChooseMeterActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(plans.loadAll().get(1).getId().longValue(), choose.getLongExtra("planId", 0));
        row(a, R.id.rv_task_list, 0, R.id.btn1).performClick();
        // btn1 on row 0 first fetches the plan's three meters into the table. The create-task
        // screen then receives planId as a string, unlike the long extra used for
        // ChooseMeterActivity.
        waitFor(() -> meters.queryBuilder().count() == 3);
        Intent create = next();
        assertEquals(ManagerCreateTaskActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(plans.loadAll().get(0).getId().toString(), create.getStringExtra("planId"));
    }

    @Test
    public void chooseMetersFiltersSelectsAndStoresThePlansMeters() throws Exception {
        loginAs(MANAGER);
        // The plan starts with one local meter, "old". After choosing, unique() finds a single
        // stored meter, LR20250002, so the old row does not survive alongside the chosen one.
        MeterReadingPlanEntity p = plan(1, "old");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChooseMeterActivity.class).putExtra("planId", p.getId());
        ChooseMeterActivity a = Robolectric.buildActivity(ChooseMeterActivity.class, i).setup().get();
        waitFor(() -> rows(a, R.id.rv_meter_list) == 3);
        assertEquals("共计3个", text(a, R.id.tv_total_count));
        ((EditText) a.findViewById(R.id.et_user_name)).setText("李");
        a.findViewById(R.id.tv_screen_btn).performClick();
        waitFor(() -> rows(a, R.id.rv_meter_list) == 1);
        // Creating with nothing selected only raises a toast. Tapping the row content selects the
        // meter, and the second create needs the dialog confirmed.
        a.findViewById(R.id.tv_create_task).performClick();
        assertEquals("请至少选择一个表具", toast());
        row(a, R.id.rv_meter_list, 0, R.id.ll_content).performClick();
        a.findViewById(R.id.tv_create_task).performClick();
        confirm();
        assertEquals("LR20250002", meters.queryBuilder().unique().getMeterNo());
        // startNext builds the create-task activity from the next started intent, and the choose
        // screen finishes itself after handing over.
        assertEquals(p.getId().toString(), startNext(ManagerCreateTaskActivity.class).getIntent().getStringExtra("planId"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void createTaskScansConnectsAndSyncsThePlanToTheCollector() {
        // The box knows both meters that the plan lists, so each of them can be sent during the
        // sync.
        box.meter("20250100000001", 1).meter("20250100000002", 2);
        MeterReadingPlanEntity p = plan(1, "20250100000001", "20250100000002");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ManagerCreateTaskActivity.class).putExtra("planId", p.getId().toString());
        ManagerCreateTaskActivity a = Robolectric.buildActivity(ManagerCreateTaskActivity.class, i).setup().get();
        // The box becomes visible to the scan only after advertise, and idle lets the scan
        // callback add it as the single row.
        box.advertise();
        idle();
        assertEquals(1, rows(a, R.id.create_task_rc));
        // Syncing before the row's select button has connected is refused with a toast, so
        // connecting must come first.
        row(a, R.id.create_task_rc, 0, R.id.sync_btn).performClick();
        assertEquals("设备未连接", toast());
        row(a, R.id.create_task_rc, 0, R.id.select_btn).performClick();
        idle();
        // Once connected, the select button's label changes, and the test uses that label as its
        // connected signal.
        assertEquals("已连接", ((android.widget.TextView) row(a, R.id.create_task_rc, 0, R.id.select_btn)).getText().toString());
        row(a, R.id.create_task_rc, 0, R.id.sync_btn).performClick();
        // The sync finishes the screen when it is done. The first message the box received starts
        // with 01, and the message at index 2 is the prefix 02 followed by the second meter's
        // 14-digit number.
        waitFor(a::isFinishing);
        assertEquals("同步成功", toast());
        assertTrue(box.received.get(0).startsWith("01"));
        assertEquals("0220250100000002", box.received.get(2));
        // The synced plan is stored with status 11 and the address of the box it was sent to,
        // matching what plan() gives plans of status 11 and above.
        MeterReadingPlanEntity saved = plans.load(p.getId());
        assertEquals(11, saved.getStatus());
        assertEquals(box.device.getAddress(), saved.getBleAddress());
    }

    @Test
    public void readingTaskCollectsTwoPlansInOneVisitThenUploadsTheFinishedOne() throws Exception {
        String token = loginAs(MANAGER);
        // Readings are set per meter on the box. LR20250003 is not on the box, so the partial
        // plan's only meter fails.
        box.meter("LR20250001", 123.45).meter("LR20250002", 7.8);
        // Both plans start at 11. partial is inserted first and is clicked as row 0.
        MeterReadingPlanEntity partial = plan(11, "LR20250003");
        MeterReadingPlanEntity p = plan(11, "LR20250001", "LR20250002");
        MeterReadingTaskActivity a = Robolectric.buildActivity(MeterReadingTaskActivity.class).setup().get();
        assertEquals(2, rows(a, R.id.rv_task_list));
        row(a, R.id.rv_task_list, 0, R.id.btn1).performClick();
        // idle runs the connection callbacks, and later advances the looper clock 5 seconds so
        // delayed collection steps run. waitFor then covers work that finishes off the main
        // thread.
        idle();
        later(5);
        // A single failed meter moves the plan to 12 rather than 13, and the dialog reports one
        // failure.
        waitFor(() -> plans.load(partial.getId()).getStatus() == 12);
        assertEquals("采集完成，失败1项", dialogText());
        confirm();
        // The second collection counts only its own failures, and the finished plan leaves the list.
        row(a, R.id.rv_task_list, 1, R.id.btn1).performClick();
        idle();
        later(5);
        waitFor(() -> plans.load(p.getId()).getStatus() == 13);
        assertEquals("所有数据采集完成", dialogText());
        // After the second plan reaches 13 it leaves the executing list, which drops to one row.
        // Its first meter's reading is stored as the string 123.45.
        assertEquals("共计1条", text(a, R.id.meter_read_plan_total_count));
        assertEquals("123.45", meters.queryBuilder().where(ReadingPlanMeterEntityDao.Properties.MeterNo.eq("LR20250001")).unique().getCurrentValue());
        // On the finished tab the collected plan is row 0, and btn1 there uploads it.
        a.findViewById(R.id.tv_finished).performClick();
        row(a, R.id.rv_task_list, 0, R.id.btn1).performClick();
        waitFor(() -> "提交成功".equals(toast()));
        // A successful upload removes the plan locally: the finished list empties and only the
        // partial plan remains in the table.
        assertEquals("共计0条", text(a, R.id.meter_read_plan_total_count));
        assertEquals(1, plans.queryBuilder().count());
        // The server is then asked directly with the login token. The completed meters of P202501
        // must include the 7.8 reading with a total of 2, and the history of LR20250001 must carry
        // 123.45.
        String read = post("/manager/ccr-plan/meter/get", token, JSON.parseObject("{\"planId\":\"P202501\",\"isCompleted\":\"1\"}")).toJSONString();
        assertTrue(read, read.contains("\"currentValue\":\"7.8\"") && read.contains("\"total\":2"));
        String history = post("/manager/collection/getmeter", token, JSON.parseObject("{\"no\":\"LR20250001\"}")).getJSONArray("dataList").getJSONObject(0).toJSONString();
        assertTrue(history, history.contains("\"currentValue\":\"123.45\""));
        a.finish();
    }

    @Test
    public void singleMeterListConnectsTheBoxAndOpensTheMeterAndLeavingItDisconnects() throws Exception {
        // openMeterDetail walks through the meter list, the box picker and the connection. The
        // detail receives the box address in the bleAddr extra, and the first message the box
        // received is 0D.
        MeterDetailManageActivity d = openMeterDetail();
        assertEquals("LR20250001", text(d, R.id.eq_id));
        assertEquals(box.device.getAddress(), d.getIntent().getStringExtra("bleAddr"));
        assertEquals("0D", box.received.get(0));
        // The detail is destroyed through its controller, and 15 seconds pass so any delayed
        // reconnect can run. Afterwards the link must be closed, and any reconnecting dialog, if
        // one was created, must not be showing.
        detail.pause().stop().destroy();
        later(15);
        assertFalse(BleConnectManager.isConnect());
        Dialog reconnecting = ShadowDialog.getLatestDialog();
        assertTrue(reconnecting == null || !reconnecting.isShowing());
    }

    @Test
    public void meterDetailControlsTheValveAndReadsTheMeterClock() throws Exception {
        // The meter clock is set as a 12-digit string of six two-digit fields; the detail later
        // shows it split with dashes, a space and colons, with the century added.
        box.meter("LR20250001", 152.3).get("LR20250001").clock = "250301083000";
        MeterDetailManageActivity d = openMeterDetail();
        // Closing the valve changes the meter's state on the box, and after idle the valve label
        // changes with it.
        d.findViewById(R.id.tv_gbfmzt).performClick();
        idle();
        assertEquals("关阀成功", toast());
        assertEquals("已关闭", text(d, R.id.valve_state));
        assertFalse(box.get("LR20250001").valveOpen);
        // This button reads the meter clock set above.
        d.findViewById(R.id.tv_dqsz).performClick();
        idle();
        assertEquals("2025-03-01 08:30:00", text(d, R.id.valvaTime));
    }

    @Test
    public void bleToolReadsSetsAndReconnectsForAnUnregisteredMeter() {
        // The tool works with a meter number typed by hand, not one that comes from a plan.
        box.meter("20250100000009", 56.78);
        BleToolActivity t = openBleTool();
        EditText id = t.findViewById(R.id.meter_id_et);
        // Thirteen digits are refused with a toast before anything is sent; the check accepts
        // exactly 14 digits.
        id.setText("2025010000000");
        t.findViewById(R.id.tv_cb).performClick();
        assertEquals("表具编号必须为14位数字", toast());
        id.setText("20250100000009");
        t.findViewById(R.id.tv_cb).performClick();
        // Reading needs idle, 15 seconds of looper time and idle again before the current value
        // appears.
        idle();
        later(15);
        idle();
        assertEquals("56.78", text(t, R.id.currentValue));
        // This button reads the upload frequency into the scpinlv label.
        t.findViewById(R.id.tv_dqscpl).performClick();
        idle();
        assertEquals("1天1次", text(t, R.id.scpinlv));
        // box.drop cuts the link. The tool reconnects on its own and reports success with a toast.
        box.drop();
        idle();
        assertEquals("设备连接成功", toast());
    }

    @Test
    public void testConsoleSendsCommandsAndShowsTheReplies() {
        // The console connects from its own list of scanned boxes and shows the scroll area only
        // once connected.
        box.meter("20250100000001", 123.45);
        TestBlueToothActivity a = Robolectric.buildActivity(TestBlueToothActivity.class).setup().get();
        box.advertise();
        idle();
        listRow(a.findViewById(R.id.list), 0, R.id.select_btn).performClick();
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.scroll).getVisibility());
        // Reading with no meter number is refused by a toast.
        a.findViewById(R.id.dqsj).performClick();
        assertEquals("请输入表具编号", toast());
        ((EditText) a.findViewById(R.id.meterNo)).setText("20250100000001");
        a.findViewById(R.id.dqsj).performClick();
        idle();
        // The dialog shows the raw reply text from the box. The second check expects the clock
        // reply to end in the clock string that was set just before it.
        assertEquals("接收到盒子返回数据：\n30100012345", dialogText());
        box.get("20250100000001").clock = "250301083000";
        a.findViewById(R.id.dqsz).performClick();
        idle();
        assertEquals("接收到盒子返回数据：\nC01250301083000", dialogText());
    }
}
