/*
 * Covers the meter side of the manager screens: the meter ledger, meters under a concentrator,
 * associated meters of each collection kind, their reading history and gas analysis. Most tests
 * start from collection(), which walks from the home through the collection grid to the
 * associated-meter list and returns it before its data arrives, so each caller waits for its own
 * row count. The row buttons depend on static rights flags in AppCons, and one test turns a flag
 * off and rebuilds the list from the same intent to see the change. Failures are made by adding
 * endpoints to server.down, and the tests check that loading ends or a retry footer appears.
 */
package com.jaldebex.gashelper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaldebex.gashelper.activity.*;
import com.jaldebex.gashelper.entity.CAOBIAOEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Meter ledger, meters of a concentrator, associated meters, reading history, gas analysis. */
public class ManagerMeterTest extends ManagerTestBase {

    /** The collection screen's entry with this name, then its search form searched as it is. */
    private static ALLAssociativetableActivity collection(String entry) {
        // LORA entries go through the concentrator search first and then the meter search of the
        // first concentrator; every other kind opens the meter ledger form straight away.
        row(home().findViewById(R.id.manager_fragment_rc), 1);
        ManagerPickMangerActivity p = startNext(ManagerPickMangerActivity.class);
        grid(p, R.id.manager_pick_manager_gridview, entry);
        if (entry.startsWith("LORA")) {
            click(startNext(ManagerJZQTZActivity.class), R.id.tv_search);
            RecyclerView rv = startNext(ManagerJZQTZRCActivity.class).findViewById(R.id.manager_jzqtz_rc_sw_recycleview);
            waitFor(() -> rv.getAdapter().getItemCount() == 2);
            row(rv, 0);
            ManagerBJSearchActivity s = startNext(ManagerBJSearchActivity.class);
            assertText("JZQ20250001", s, R.id.jzq_eq_id);
            click(s, R.id.manager_bjtz_search_btn_tv);
        } else {
            click(startNext(ManagerBJTZActivity.class), R.id.manager_bjtz_search_btn_tv);
        }
        return startNext(ALLAssociativetableActivity.class);
    }

    /**
     * Narrows the base list lookup to the associated-meter list, so the tests can pass the
     * activity alone.
     */
    private static View rowView(Activity a, int i) {
        return rowView(a.findViewById(R.id.associativetable_recycleview), i);
    }

    @Test
    public void meterLedgerListsAndShowsDetail() {
        grid(devices(), R.id.manager_device_manager_gridview, "表具管理");
        ManagerBJTZActivity form = startNext(ManagerBJTZActivity.class);
        // Opened from the device grid, the meter ledger form hides the section row.
        assertEquals(View.GONE, form.findViewById(R.id.ll_section_id).getVisibility());
        // Filtering by a concentrator's eqId leaves the two meters under it.
        type(form, R.id.et_concentrator, "JZQ20250001");
        click(form, R.id.manager_bjtz_search_btn_tv);
        ManagerBJTZRCActivity list = startNext(ManagerBJTZRCActivity.class);
        waitFor(() -> adapter(list, R.id.manager_bjtz_rc_sw_recycleview).getData().size() == 2);
        row(list.findViewById(R.id.manager_bjtz_rc_sw_recycleview), 0);
        ManagerBJDeviceDetailActivity d = startNext(ManagerBJDeviceDetailActivity.class);
        assertText("LR20250001", d, R.id.eq_id);
        assertText("王一", d, R.id.user_name);
        assertText("JZQ20250001", d, R.id.concentratorName);
        assertText("LORA远传", d, R.id.remoteType);
        assertText("暂无", d, R.id.remark);
    }

    /** The meter list stops loading when its request fails. */
    @Test
    public void meterListStopsLoadingWhenItsRequestFails() {
        grid(devices(), R.id.manager_device_manager_gridview, "表具管理");
        ManagerBJTZActivity form = startNext(ManagerBJTZActivity.class);
        server.down.add("/manager/equipment/getlorameter");
        click(form, R.id.manager_bjtz_search_btn_tv);
        startNext(ManagerBJTZRCActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void concentratorMetersFromItsDetail() {
        grid(devices(), R.id.manager_device_manager_gridview, "集中器管理");
        click(startNext(ManagerJZQTZActivity.class), R.id.tv_search);
        RecyclerView rv = startNext(ManagerJZQTZRCActivity.class).findViewById(R.id.manager_jzqtz_rc_sw_recycleview);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // Row 1 is the second concentrator, which has a single meter under it.
        row(rv, 1);
        click(startNext(ManagerJZQDeviceDetailActivity.class), R.id.tv_guanlianbj);
        ManagerBJSearchActivity s = startNext(ManagerBJSearchActivity.class);
        assertText("东城2号集中器", s, R.id.jzq_desc);
        click(s, R.id.manager_bjtz_search_btn_tv);
        ManagerBJTZRCActivity list = startNext(ManagerBJTZRCActivity.class);
        waitFor(() -> adapter(list, R.id.manager_bjtz_rc_sw_recycleview).getData().size() == 1);
        assertText("LR20250003", rowView(list.findViewById(R.id.manager_bjtz_rc_sw_recycleview), 0), R.id.tv_code_bjtz);
    }

    /** Each collection kind lists its own meters, with the valve row only for BK meters. */
    @Test
    public void associatedMetersOfEachKind() {
        ALLAssociativetableActivity lora = collection("LORA无线远传表");
        waitFor(() -> adapter(lora, R.id.associativetable_recycleview).getData().size() == 2);
        // Each kind uses its own row layout, which is why the code is read from a different view
        // id per kind.
        assertText("LR20250002", rowView(lora, 1), R.id.tv_code_jzqglbj);
        ALLAssociativetableActivity flow = collection("流量计");
        waitFor(() -> adapter(flow, R.id.associativetable_recycleview).getData().size() == 3);
        assertText("FM20250001", rowView(flow, 0), R.id.tv_code_dtugl);
        ALLAssociativetableActivity gprs = collection("GPRS物联表网表");
        waitFor(() -> adapter(gprs, R.id.associativetable_recycleview).getData().size() == 2);
        assertEquals(View.GONE, rowView(gprs, 0).findViewById(R.id.famen_status_ll).getVisibility());
        ALLAssociativetableActivity bk = collection("BK表");
        waitFor(() -> adapter(bk, R.id.associativetable_recycleview).getData().size() == 2);
        // The valve row shows for BK meters and stays hidden for the GPRS kind.
        assertEquals(View.VISIBLE, rowView(bk, 0).findViewById(R.id.famen_status_ll).getVisibility());
        assertText("关", rowView(bk, 0), R.id.tv_famen_wlwgl);
    }

    /** 气量分析 and 抄表 show only with their rights; the spacer only with both. */
    @Test
    public void rowButtonsFollowTheRights() {
        ALLAssociativetableActivity all = collection("流量计");
        waitFor(() -> adapter(all, R.id.associativetable_recycleview).getData().size() == 3);
        View r = rowView(all, 0);
        // The flags start false in loginManager, so the button being visible here means loading
        // the manager's rights turned them on.
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_qlfx).getVisibility());
        assertEquals(View.VISIBLE, r.findViewById(R.id.space).getVisibility());
        AppCons.IS_ALLOW_SHOW_DTU_QLFX = false;
        // The flag is read when rows are bound, so a new list built from the same intent is needed
        // to see the change.
        ALLAssociativetableActivity again = Robolectric.buildActivity(ALLAssociativetableActivity.class, all.getIntent()).setup().get();
        waitFor(() -> adapter(again, R.id.associativetable_recycleview).getData().size() == 3);
        View r2 = rowView(again, 0);
        // The hidden button is INVISIBLE, not GONE, so the row keeps its width; the spacer hides
        // as soon as either button is missing, while 抄表 stays.
        assertEquals(View.INVISIBLE, r2.findViewById(R.id.tv_qlfx).getVisibility());
        assertEquals(View.INVISIBLE, r2.findViewById(R.id.space).getVisibility());
        assertEquals(View.VISIBLE, r2.findViewById(R.id.tv_caobiao).getVisibility());
    }

    /** Reading history: filtered by the times picked, cleared, paged. */
    @Test
    public void readingHistoryFiltersByTime() {
        ALLAssociativetableActivity all = collection("LORA无线远传表");
        waitFor(() -> adapter(all, R.id.associativetable_recycleview).getData().size() == 2);
        rowView(all, 0).findViewById(R.id.tv_caobiao).performClick();
        ALLCAOBIAOActivity h = startNext(ALLCAOBIAOActivity.class);
        assertText("LR20250001", h, R.id.jzq_1);
        BaseQuickAdapter<?, ?> a = adapter(h, R.id.caobiao_recycleview);
        // History comes ten records per page, newest first, so entry 0 is the latest reading
        // before any filter.
        waitFor(() -> a.getData().size() == 10);
        String newest = ((CAOBIAOEntity) a.getData().get(0)).getCurrentTime();
        click(h, R.id.tv_start_time);
        pick(2025, 3, 1, 0, 0);
        assertText("2025-03-01 00:00", h, R.id.tv_start_time);
        click(h, R.id.tv_end_time);
        pick(2025, 3, 10, 0, 0);
        assertText("2025-03-10 00:00", h, R.id.tv_end_time);
        click(h, R.id.tv_screen_btn);
        // A ten-day window returns ten records, one per day, newest first, so entry 9 is the
        // window's start.
        waitFor(() -> "2025-03-10 00:00:00".equals(((CAOBIAOEntity) a.getData().get(0)).getCurrentTime()));
        assertEquals(10, a.getData().size());
        assertEquals("2025-03-01 00:00:00", ((CAOBIAOEntity) a.getData().get(9)).getCurrentTime());
        click(h, R.id.tv_start_time);
        pick(2025, 3, 6, 0, 0);
        click(h, R.id.tv_screen_btn);
        // Moving the start five days later leaves five records.
        waitFor(() -> a.getData().size() == 5);
        click(h, R.id.tv_clear_btn);
        click(h, R.id.tv_screen_btn);
        // Clearing the times and filtering again brings back the unfiltered newest reading, and
        // scrolling fetches the second page of ten.
        waitFor(() -> newest.equals(((CAOBIAOEntity) a.getData().get(0)).getCurrentTime()));
        scrollToEnd(h.findViewById(R.id.caobiao_recycleview));
        waitFor(() -> a.getData().size() == 20);
    }

    /** A lost connection ends the loading: the associated meters' dialog goes, the history's next page can be tried again. */
    @Test
    public void lostConnectionEndsTheLoading() {
        server.down.add("/manager/equipment/getdtumeter");
        collection("流量计");
        // The dialog is taken right after the list starts, before the failing request returns, so
        // the wait checks that very dialog closing.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        server.down.clear();
        ALLAssociativetableActivity all = collection("LORA无线远传表");
        waitFor(() -> adapter(all, R.id.associativetable_recycleview).getData().size() == 2);
        rowView(all, 0).findViewById(R.id.tv_caobiao).performClick();
        ALLCAOBIAOActivity h = startNext(ALLCAOBIAOActivity.class);
        BaseQuickAdapter<?, ?> a = adapter(h, R.id.caobiao_recycleview);
        waitFor(() -> a.getData().size() == 10);
        // Marked down only after the first ten arrive, so the failure hits the next page and its
        // footer at position 10 shows the retry text.
        server.down.add("/manager/collection/getmeter");
        RecyclerView rv = h.findViewById(R.id.caobiao_recycleview);
        scrollToEnd(rv);
        waitFor(() -> "加载失败，请点我重试".equals(((TextView) rowView(rv, 10)).getText().toString()));
    }

    /** 气量分析 of a listed meter: its kinds, then the day chart and the pressure tab. */
    @Test
    public void gasAnalysisOfThePickedMeter() throws Exception {
        ALLAssociativetableActivity all = collection("BK表");
        waitFor(() -> adapter(all, R.id.associativetable_recycleview).getData().size() == 2);
        rowView(all, 1).findViewById(R.id.tv_qlfx).performClick();
        PickGasAnalysisActivity p = startNext(PickGasAnalysisActivity.class);
        assertText("BK20250002", p, R.id.bj_number);
        // The analysis grid is filled from the server and has four kinds for this meter.
        waitFor(() -> ((android.widget.GridView) p.findViewById(R.id.data_analysis_gridview)).getAdapter().getCount() == 4);
        grid(p, R.id.data_analysis_gridview, "日分析");
        PickAnalysisByTimeActivity t = startNext(PickAnalysisByTimeActivity.class);
        // The query repeats the picked meter and the date the day screen shows, so the figures
        // posted here are the ones the screen should display.
        JSONObject q = JSONObject.parseObject("{meterList:[{gasUserNumber:'100003',meterId:'14'}]}");
        q.put("date", text(t, R.id.tv_choosetime_analysis));
        JSONObject gas = post("/analyze/gas/dayhour", token, q).getJSONObject("analyze");
        waitFor(() -> gas.getString("sum").equals(text(t, R.id.total_gas_use_value)));
        assertText(gas.getJSONObject("max").getString("date"), t, R.id.period_high_gas_use_time_value);
        click(t, R.id.tv_qy);
        // The pressure tab asks the pressure endpoint with the same query, and its average is
        // compared the same way.
        JSONObject pr = post("/analyze/pressure/dayhour", token, q).getJSONObject("analyze");
        waitFor(() -> pr.getString("avg").equals(text(t, R.id.average_gas_pressure_value)));
    }
}
