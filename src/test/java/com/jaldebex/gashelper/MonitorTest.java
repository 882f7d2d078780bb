/*
 * Tests the instruction-monitoring and pressure-monitoring screens against the server provided by
 * the base class, using its start, click, pick and next steps. Each test starts a screen with its
 * intent extras, waits for background replies to fill a BaseQuickAdapter list, then checks labels,
 * colours, row counts and the screens it opens. Some tests change the server itself: paths added
 * to server.down fail until they are cleared, and one test edits the server's private db by
 * reflection. Others ask the server directly with post and the token, and compare the screen
 * against that reply instead of fixed numbers.
 */
package com.jaldebex.gashelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.jaldebex.gashelper.activity.InstructionQueryActivity;
import com.jaldebex.gashelper.activity.InstructionsDetailActivity;
import com.jaldebex.gashelper.activity.InstructionsMessageActivity;
import com.jaldebex.gashelper.activity.InstructionsToMonitorActivity;
import com.jaldebex.gashelper.activity.PressureMonitorActivity;
import com.jaldebex.gashelper.activity.PressureMonitorDetailActivity;
import com.jaldebex.gashelper.activity.PressureMonitorDetailTrend;
import com.jaldebex.gashelper.entity.InstrucionsBean;
import com.jaldebex.gashelper.entity.PressureMonitorDetailEntity;
import com.jaldebex.gashelper.entity.PressureMonitorEntity;
import com.jaldebex.gashelper.entity.RequestInstructionBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** Instruction monitoring, pressure monitors and remote alarms against the stand-in server. */
public class MonitorTest extends WorkTestBase {

    /**
     * Adapter of the RecyclerView with this id, cast so tests can read its data and items.
     */
    private static BaseQuickAdapter<?, ?> adapter(android.app.Activity a, int id) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(id)).getAdapter();
    }

    @Test
    public void quickSearchButtonOpensItsInstructionsAndTheirDetail() {
        InstructionsToMonitorActivity a = start(InstructionsToMonitorActivity.class, new Intent());
        RecyclerView grid = a.findViewById(R.id.rv_instruction);
        BaseQuickAdapter<?, ?> buttons = adapter(a, R.id.rv_instruction);
        // The tab shown first loads six quick-search buttons, and the third is named 执行失败.
        waitFor(() -> buttons.getData().size() == 6);
        assertEquals("执行失败", ((InstrucionsBean) buttons.getItem(2)).getName());
        // Buttons 0 and 3 get different solid background colours. Button 5 stays in the grid but
        // is invisible, so there are six rows even though fewer are visible.
        assertEquals(Color.parseColor("#3291ea"), ((ColorDrawable) rowView(grid, 0).findViewById(R.id.tv_instructionname).getBackground()).getColor());
        assertEquals(Color.parseColor("#e43d3c"), ((ColorDrawable) rowView(grid, 3).findViewById(R.id.tv_instructionname).getBackground()).getColor());
        assertEquals(View.INVISIBLE, rowView(grid, 5).findViewById(R.id.tv_instructionname).getVisibility());

        // The DTU tab reloads the grid. It is ready when it holds six buttons again and the 执行失败
        // button is at position 1.
        click(a, R.id.tv_dtu);
        waitFor(() -> buttons.getData().size() == 6 && "执行失败".equals(((InstrucionsBean) buttons.getItem(1)).getName()));
        rowView(grid, 1).performClick();
        // The opened list uses the button's name as its title and shows one instruction, from
        // device DTU20250001.
        InstructionsMessageActivity list = next(a, InstructionsMessageActivity.class);
        assertEquals("执行失败", text(list, R.id.center_tv));
        waitFor(() -> "1".equals(text(list, R.id.tv_instructionstotalnum)));
        RecyclerView rows = list.findViewById(R.id.instructionsmessage_recycleview);
        assertEquals("DTU20250001", rowText(rows, 0, R.id.tv_eqnum_i));
        rowView(rows, 0).performClick();
        // The detail shows the instruction number, its status and the device's reply.
        InstructionsDetailActivity detail = next(list, InstructionsDetailActivity.class);
        assertEquals("CMD0102", text(detail, R.id.tv_zlbh_d));
        assertEquals("执行失败", text(detail, R.id.tv_zxtype_d));
        assertEquals("设备无应答", text(detail, R.id.tv_backmessage_d));
    }

    @Test
    public void typeWithoutButtonsEmptiesTheGrid() throws Exception {
        // The server's data is a private JSONObject reached by reflection. It is edited while
        // holding the server's monitor, and the meter type's quick-search buttons are emptied.
        Field db = StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        synchronized (server) {
            ((JSONObject) db.get(server)).getJSONObject("quickSearchBtns").put("meter", new JSONArray());
        }
        InstructionsToMonitorActivity a = start(InstructionsToMonitorActivity.class, new Intent());
        RecyclerView grid = a.findViewById(R.id.rv_instruction);
        // This counts laid-out child views, not adapter data: six on the first tab, and none after
        // switching to the tab whose buttons were emptied.
        waitFor(() -> grid.getChildCount() == 6);
        click(a, R.id.tv_bj);
        waitFor(() -> grid.getChildCount() == 0);
    }

    /** A lost connection ends the loading: the instruction list's dialog goes, a detail's next page can be tried again. */
    @Test
    public void lostConnectionEndsTheLoading() {
        // With the command-queue path down, the list's loading dialog must still close.
        server.down.add("/manager/command/command-queues/get");
        start(InstructionsMessageActivity.class, new Intent().putExtra("requestbean", new RequestInstructionBean()).putExtra("type", "ccr"));
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());

        PressureMonitorEntity e = new PressureMonitorEntity();
        e.setId("1");
        e.setDeviceNo("YL20250001");
        PressureMonitorDetailActivity d = start(PressureMonitorDetailActivity.class, new Intent().putExtra("entity", e).putExtra("type", 0));
        BaseQuickAdapter<?, ?> rows = adapter(d, R.id.pressure_monitor_detail_rc);
        RecyclerView rv = d.findViewById(R.id.pressure_monitor_detail_rc);
        // The first page holds ten rows. Reaching row 10 while the path is down leaves the footer
        // showing the retry text; clearing the outage and tapping the footer loads the second
        // page, for 20 rows.
        waitFor(() -> rows.getData().size() == 10);
        server.down.add("/manager/collection/getpressuremeter");
        rowView(rv, 10);
        waitFor(() -> shows(rv, "加载失败，请点我重试"));
        server.down.clear();
        rowView(rv, 10).performClick();
        waitFor(() -> rows.getData().size() == 20);
    }

    @Test
    public void advancedQueryFiltersByDeviceStatusAndDates() throws Exception {
        // The status and type pickers read their choices from these stored dictionaries.
        saveDicts("commandtype", "/datadict/manager/command-type", "commandstatus", "/datadict/manager/command-status");
        InstructionQueryActivity q = start(InstructionQueryActivity.class, new Intent().putExtra("type", "meter"));
        ((EditText) q.findViewById(R.id.et_eqno)).setText("LR20250002");
        click(q, R.id.ll_commandstatus);
        // Position 3 of the status list is 执行失败, as the label check below confirms.
        pick(3);
        assertEquals("执行失败", text(q, R.id.tv_commandstatus));
        click(q, R.id.ll_timestart);
        // The range from pick(2026, 12, 1) to pick(2026, 12, 16), together with device LR20250002
        // and that status, matches one instruction, CMD0203.
        pick(2026, 12, 1);
        click(q, R.id.ll_timeend);
        pick(2026, 12, 16);
        click(q, R.id.plan_search_btn_tv);
        InstructionsMessageActivity list = next(q, InstructionsMessageActivity.class);
        waitFor(() -> "1".equals(text(list, R.id.tv_instructionstotalnum)));
        assertEquals("CMD0203", rowText(list.findViewById(R.id.instructionsmessage_recycleview), 0, R.id.tv_bianhao_i));
    }

    @Test
    public void startDateAfterEndDateIsRefused() {
        // A start later than the end is refused by a toast, and no list is started, so the next
        // started activity is null.
        InstructionQueryActivity q = start(InstructionQueryActivity.class, new Intent().putExtra("type", "ccr"));
        click(q, R.id.ll_timestart);
        pick(2026, 12, 10);
        click(q, R.id.ll_timeend);
        pick(2026, 12, 1);
        click(q, R.id.plan_search_btn_tv);
        assertEquals("开始时间不能大于结束时间", toast());
        assertNull(shadowOf(q).getNextStartedActivity());
    }

    @Test
    public void instructionListPagesAndShowsEmptyView() {
        InstructionsMessageActivity list = start(InstructionsMessageActivity.class,
                new Intent().putExtra("requestbean", new RequestInstructionBean()).putExtra("type", "ccr"));
        BaseQuickAdapter<?, ?> rows = adapter(list, R.id.instructionsmessage_recycleview);
        // There are sixteen instructions in total and ten on the first page; reaching row 10 loads
        // the other six.
        waitFor(() -> "16".equals(text(list, R.id.tv_instructionstotalnum)) && rows.getData().size() == 10);
        assertEquals("待发送", rowText(list.findViewById(R.id.instructionsmessage_recycleview), 0, R.id.tv_type_i));
        rowView(list.findViewById(R.id.instructionsmessage_recycleview), 10);
        waitFor(() -> rows.getData().size() == 16);

        // An unknown device number gives a total of 0, and the list's single child is the empty
        // view.
        RequestInstructionBean none = new RequestInstructionBean();
        none.setEqNo("NO-SUCH");
        InstructionsMessageActivity empty = start(InstructionsMessageActivity.class,
                new Intent().putExtra("requestbean", none).putExtra("type", "ccr"));
        RecyclerView rv = empty.findViewById(R.id.instructionsmessage_recycleview);
        waitFor(() -> rv.getChildCount() == 1 && shows(rv, "暂无数据"));
        assertEquals("0", text(empty, R.id.tv_instructionstotalnum));
    }

    @Test
    public void pressureMonitorsFilterByAddressAndCreateTimeAndOpenTheirDetail() {
        // type 0 lists the monitors, three in all. The address filter 东城 plus the start time leave
        // only YL20250002, and clear_btn removes both filters, so sorting again brings back three.
        PressureMonitorActivity p = start(PressureMonitorActivity.class, new Intent().putExtra("type", 0));
        BaseQuickAdapter<?, ?> rows = adapter(p, R.id.pressure_monitor_rc);
        RecyclerView rv = p.findViewById(R.id.pressure_monitor_rc);
        waitFor(() -> rows.getData().size() == 3);
        assertEquals("共计3条", text(p, R.id.total_count));
        ((EditText) p.findViewById(R.id.et_install_address)).setText("东城");
        click(p, R.id.tv_starttime);
        pick(2025, 6, 1, 0, 0, 0);
        click(p, R.id.sort_btn);
        waitFor(() -> rows.getData().size() == 1);
        assertEquals("设备号：YL20250002", rowText(rv, 0, R.id.tv_eqname));
        click(p, R.id.clear_btn);
        click(p, R.id.sort_btn);
        waitFor(() -> rows.getData().size() == 3);
        // Row 2 opens the detail of YL20250003.
        rowView(rv, 2).performClick();
        PressureMonitorDetailActivity d = next(p, PressureMonitorDetailActivity.class);
        assertEquals("设备号: YL20250003", text(d, R.id.tv_eq_number));

        // type 1 lists alarms, two here, and hides the company view in each row.
        PressureMonitorActivity alarms = start(PressureMonitorActivity.class, new Intent().putExtra("type", 1));
        BaseQuickAdapter<?, ?> alarmRows = adapter(alarms, R.id.pressure_monitor_rc);
        waitFor(() -> alarmRows.getData().size() == 2);
        assertEquals(View.GONE, rowView(alarms.findViewById(R.id.pressure_monitor_rc), 0).findViewById(R.id.tv_company).getVisibility());
    }

    @Test
    public void detailTabsQueryTheirOwnTimeBounds() throws Exception {
        PressureMonitorEntity e = new PressureMonitorEntity();
        e.setId("1");
        e.setDeviceNo("YL20250001");
        PressureMonitorDetailActivity d = start(PressureMonitorDetailActivity.class, new Intent().putExtra("entity", e).putExtra("type", 0));
        BaseQuickAdapter<?, ?> rows = adapter(d, R.id.pressure_monitor_detail_rc);
        // The first page has ten rows, and the range chosen through tv_sort cuts it to six.
        waitFor(() -> rows.getData().size() == 10);
        click(d, R.id.tv_starttime);
        pick(2026, 12, 1, 0, 0, 0);
        click(d, R.id.tv_endtime);
        pick(2026, 12, 2, 0, 0, 0);
        click(d, R.id.tv_sort);
        waitFor(() -> rows.getData().size() == 6);

        click(d, R.id.tv_starttime);
        pick(2026, 11, 1, 0, 0, 0);
        // On the warning tab the screen queries from the start tag (inclusive) to the end tag
        // (exclusive). The test posts the same bounds itself and expects min(10, total) rows with
        // the same first alarm time.
        click(d, R.id.tv_warn_info);
        JSONObject bounds = new JSONObject().fluentPut("EQUAL_deivceId", "1")
                .fluentPut("GREATERTHANOREQUAL_alarmTime", d.findViewById(R.id.tv_starttime).getTag())
                .fluentPut("LESSTHAN_alarmTime", d.findViewById(R.id.tv_endtime).getTag());
        JSONObject expected = post("/manager/alarm/getpressuremeter", token, bounds);
        assertTrue(expected.getIntValue("total") > 0);
        String first = expected.getJSONArray("dataList").getJSONObject(0).getString("alarmTime");
        waitFor(() -> rows.getData().size() == Math.min(10, expected.getIntValue("total"))
                && first.equals(((PressureMonitorDetailEntity) rows.getItem(0)).getAlarmTime()));
    }

    @Test
    public void trendChartsTheDevicesReadingsOfTheLastWeekWithItsLegend() throws Exception {
        PressureMonitorEntity e = new PressureMonitorEntity();
        e.setId("2");
        e.setDeviceNo("YL20250002");
        PressureMonitorDetailActivity d = start(PressureMonitorDetailActivity.class, new Intent().putExtra("entity", e).putExtra("type", 0));
        click(d, R.id.tv_trend);
        PressureMonitorDetailTrend t = next(d, PressureMonitorDetailTrend.class);
        assertEquals("YL20250002 压力趋势", text(t, R.id.center_tv));
        LineChart chart = t.findViewById(R.id.trend_chart);
        waitFor(() -> chart.getData() != null);
        // The request spans exactly seven days, held as millisecond strings: to minus from is
        // 7*24*3600*1000 = 604800000.
        String from = t.getRequestBean().getGREATERTHANOREQUAL_collectTime(), to = t.getRequestBean().getLESSTHAN_collectTime();
        assertEquals(7 * 24 * 3600 * 1000L, Long.parseLong(to) - Long.parseLong(from));
        // count 100 asks for up to 100 readings, so a single page covers the week as long as it
        // holds no more than that.
        JSONObject week = new JSONObject().fluentPut("EQUAL_deivceId", "2").fluentPut("pagination", new JSONObject().fluentPut("count", 100))
                .fluentPut("GREATERTHANOREQUAL_collectTime", from).fluentPut("LESSTHAN_collectTime", to);
        JSONArray readings = post("/manager/collection/getpressuremeter", token, week).getJSONArray("dataList");
        ILineDataSet set = chart.getData().getDataSetByIndex(0);
        assertEquals(readings.size(), set.getEntryCount());
        // The chart holds the server's list in reverse order: entry i matches reading size-1-i.
        // With 3 readings, entry 0 is reading 2 and entry 2 is reading 0.
        for (int i = 0; i < readings.size(); i++)
            assertEquals(readings.getJSONObject(readings.size() - 1 - i).getFloatValue("pressure"), set.getEntryForIndex(i).getY(), 0.0001);
        // The legend has one row, named after the device and coloured like the data set.
        RecyclerView legend = t.findViewById(R.id.trend_legend_rc);
        assertEquals(1, legend.getAdapter().getItemCount());
        assertEquals("YL20250002 压力", rowText(legend, 0, R.id.tv_tuli));
        assertEquals(set.getColor(), ((ColorDrawable) rowView(legend, 0).findViewById(R.id.view_color).getBackground()).getColor());
    }
}
