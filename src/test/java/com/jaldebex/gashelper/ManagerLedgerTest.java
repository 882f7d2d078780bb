/*
 * Drives the manager's home, device, collection, concentrator and DTU screens the way a user
 * reaches them, against the stub server the base class starts. Each test opens a screen through
 * the shared helpers, taps grid entries and list rows, and picks up each activity the tap started
 * with startNext before asserting on its views. Where a figure comes from the server, the test
 * asks the same endpoint through post and compares, so the expected value follows the data rather
 * than a constant. Several tests change server data or mark endpoints as down through server.down,
 * and their later steps rely on those changes; waitFor polls each asynchronous result before it is
 * checked.
 */
package com.jaldebex.gashelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jaldebex.gashelper.activity.*;
import com.jaldebex.gashelper.adapter.ZWGLAdapter;
import com.jaldebex.gashelper.entity.ManagerPartmentEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Manager home, device and collection grids, concentrator and DTU ledgers, networking. */
public class ManagerLedgerTest extends ManagerTestBase {

    @Test
    public void homeShowsAreaFiguresAndSavesDictionaries() throws Exception {
        // home() returns only once the menu, the dictionaries and the average figure have arrived,
        // so the text checks below need no waiting of their own.
        MainActivity h = home();
        // Asking the endpoint the home itself uses gives the expected figures, so the test keeps
        // passing if the seed's numbers change.
        JSONObject gas = post("/manager/area/getgasdata", token, new JSONObject());
        assertText("示例市燃气管理区", h, R.id.manager_address_tv);
        assertText(gas.getString("lastMonth"), h, R.id.manager_last_month_gas_use);
        assertText(gas.getString("dayAvg"), h, R.id.manager_average_gas_use);
        // The yesterday figure is not checked on screen but on the user object that AppCons holds
        // after the home loads.
        assertEquals(gas.getString("yesterday"), AppCons.getUser().getYestodayGasUse());
        // Entries of gxbmDict are department entities carrying their management stations; entry 1
        // of the first department is the station the concentrator form later picks.
        ManagerPartmentEntity east = (ManagerPartmentEntity) AppCons.getDictByName("gxbmDict").get(0);
        assertEquals("东二管理站", east.getManagements().get(1).getName());
        assertEquals(3, AppCons.getDictByName("azztDict").size());
    }

    /** An expired token: the home logs in once and asks for the manager's info once more, not once per refused request. */
    @Test
    public void expiredTokenLogsInOnceForTheHome() {
        // The reset comes before stdout is captured and before the home is built, so every request
        // the home makes lands in the log that is counted.
        server.reset();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Each stub request is printed as "[stub] <path> " on stdout, so swapping System.out for
        // an autoflushing buffer lets the test count calls per path.
        System.setOut(new PrintStream(log, true));
        try {
            MainActivity h = home();
            waitFor(() -> "示例市燃气管理区".equals(text(h, R.id.manager_address_tv)));
            // Letting pending work run before the count means a late repeated request would still
            // be seen.
            settle();
        } finally {
            // Restoring stdout in finally keeps a failed wait from sending later tests' output
            // into the buffer.
            System.setOut(out);
        }
        // Split with limit -1 keeps trailing empty pieces, so pieces minus one is the number of
        // occurrences: the log "A [stub] /manager/user/getinfo B [stub] /manager/user/getinfo "
        // gives three pieces, that is two calls, the first one and the one after the single new
        // login.
        assertEquals(2, log.toString().split("\\[stub] /manager/user/getinfo ", -1).length - 1);
    }

    @Test
    public void menuOpensEachScreen() {
        // Rows 0 to 3 of the menu open the four screens in this order; getNextStartedActivity
        // consumes each intent, so every pass checks only the screen its own tap started.
        MainActivity h = home();
        RecyclerView rc = h.findViewById(R.id.manager_fragment_rc);
        Class<?>[] screens = {ManagerDeviceMangerActivity.class, ManagerPickMangerActivity.class,
                ManagerImplementArchivesActivity.class, InstructionsToMonitorActivity.class};
        // The bound matches the four rows home() waits for.
        for (int i = 0; i < 4; i++) {
            row(rc, i);
            assertEquals(screens[i].getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void deviceAndCollectionGridsLeadToTheLedgers() {
        ManagerDeviceMangerActivity d = devices();
        assertText("5", d, R.id.lora_tv);
        assertText("3", d, R.id.llj_tv);
        assertText("2", d, R.id.bk_wlw_bj_count);
        grid(d, R.id.manager_device_manager_gridview, "DTU管理");
        // The DTU entry of the device grid opens the DTU ledger form with innerType 0.
        assertEquals(0, startNext(ManagerDTUTZActivity.class).getIntent().getIntExtra("innerType", -1));
        // A fresh home is built to reach the collection screen through menu row 1.
        row(home().findViewById(R.id.manager_fragment_rc), 1);
        ManagerPickMangerActivity p = startNext(ManagerPickMangerActivity.class);
        // The collection screen shows the month total already stored on the user by the home.
        assertEquals(AppCons.getUser().getCurrentMonthGasUse(), text(p, R.id.manager_pick_manager_month_gas_total_tv));
        grid(p, R.id.manager_pick_manager_gridview, "NB物联网表");
        ManagerBJTZActivity bj = startNext(ManagerBJTZActivity.class);
        // The NB entry reuses the meter ledger form, telling it the kind through wlwType, and that
        // form hides the DTU collection row for it.
        assertEquals("NB物联网表", bj.getIntent().getStringExtra("wlwType"));
        assertEquals(View.GONE, bj.findViewById(R.id.ll_dtu_cj).getVisibility());
    }

    /** Search form to the filtered list to the detail; then create one and find it. */
    @Test
    public void concentratorLedgerSearchDetailAndCreate() {
        grid(devices(), R.id.manager_device_manager_gridview, "集中器管理");
        ManagerJZQTZActivity form = startNext(ManagerJZQTZActivity.class);
        // The management picker lists the stations of the section picked first, so the section
        // must be chosen before the station.
        pick(form, R.id.ll_section_id, 0);
        pick(form, R.id.ll_management_id, 1);
        assertText("东二管理站", form, R.id.tv_management_id);
        click(form, R.id.tv_search);
        ManagerJZQTZRCActivity list = startNext(ManagerJZQTZRCActivity.class);
        RecyclerView rv = list.findViewById(R.id.manager_jzqtz_rc_sw_recycleview);
        // The total text is filled from the same response as the rows, so the wait covers both
        // before the row is tapped.
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && text(list, R.id.tv_totalnum).contains("1"));
        row(rv, 0);
        ManagerJZQDeviceDetailActivity det = startNext(ManagerJZQDeviceDetailActivity.class);
        assertText("JZQ20250002", det, R.id.eq_id);
        assertText("LORA集中器B型", det, R.id.type);
        assertText("暂无", det, R.id.remark);

        // The search form is still alive under the later screens, so its right_container opens the
        // create screen directly.
        click(form, R.id.right_container);
        MangerCreateJZQTZActivity c = startNext(MangerCreateJZQTZActivity.class);
        // The setup time is filled after the screen opens; typing before it appears could race
        // with that fill.
        waitFor(() -> !text(c, R.id.setup_time_tv).isEmpty());
        type(c, R.id.et_user_number, "100005");
        // Typing a user number makes the screen look the user up and fill the setup location,
        // which must be there before the create request is sent.
        waitFor(() -> !text(c, R.id.tv_setup_location).isEmpty());
        type(c, R.id.et_eqid, "JZQ20259999");
        pick(c, R.id.ll_jzq_type, 1);
        pick(c, R.id.ll_install_state_id, 1);
        click(c, R.id.tv_create_tz);
        // Success shows a popup; keep_create_tv clears the form for another entry, which is why
        // the type row shows its prompt again.
        waitFor(() -> c.popWindow != null && c.popWindow.isShowing());
        c.popWindow.getContentView().findViewById(R.id.keep_create_tv).performClick();
        assertText("请选择", c, R.id.tv_jzq_type);

        // The name filter "9999" together with section entry 1 matches only the concentrator just
        // created, so exactly one row is expected.
        type(form, R.id.et_name, "9999");
        pick(form, R.id.ll_section_id, 1);
        click(form, R.id.tv_search);
        ManagerJZQTZRCActivity found = startNext(ManagerJZQTZRCActivity.class);
        RecyclerView rv2 = found.findViewById(R.id.manager_jzqtz_rc_sw_recycleview);
        waitFor(() -> rv2.getAdapter().getItemCount() == 1);
        row(rv2, 0);
        ManagerJZQDeviceDetailActivity det2 = startNext(ManagerJZQDeviceDetailActivity.class);
        assertText("LORA集中器B型", det2, R.id.type);
        assertText("示例市西城区演示路70号5栋501", det2, R.id.install_address);
    }

    /** DTU search to list to detail, edit from the detail, and the change shows in the list. */
    @Test
    public void dtuLedgerSearchDetailAndEdit() {
        grid(devices(), R.id.manager_device_manager_gridview, "DTU管理");
        ManagerDTUTZActivity form = startNext(ManagerDTUTZActivity.class);
        pick(form, R.id.ll_install_state_id, 1);
        click(form, R.id.manager_jzqtz_search_btn_tv);
        ManagerDTUTZRCActivity list = startNext(ManagerDTUTZRCActivity.class);
        RecyclerView rv = list.findViewById(R.id.manager_dtutz_rc_sw_recycleview);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        row(rv, 0);
        ManagerDTUDeviceDetailActivity det = startNext(ManagerDTUDeviceDetailActivity.class);
        assertText("DTU20250001", det, R.id.eq_id);
        assertText("西城商户DTU", det, R.id.description);

        click(det, R.id.right_container);
        MangerEditDTUTZActivity e = startNext(MangerEditDTUTZActivity.class);
        waitFor(() -> !text(e, R.id.setup_time_tv).isEmpty());
        // The edit form is filled from the saved record before anything is typed.
        assertText("2025-01-08", e, R.id.setup_time_tv);
        assertText("DTU-A型", e, R.id.tv_dtu_type);
        type(e, R.id.et_dtu_description, "西城商户DTU改");
        click(e, R.id.tv_edit_tz);
        // Saving finishes the edit screen, which is the sign the request succeeded.
        waitFor(e::isFinishing);
        // No activity stack returns to the list here, so its resume is called by hand; the list
        // reloads then and shows the new description.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        waitFor(() -> "西城商户DTU改".equals(((TextView) rowView(rv, 0).findViewById(R.id.tv_dec_dtutz)).getText().toString()));
    }

    /** Create and edit send nothing until the required fields are there, and show the server's refusal. */
    @Test
    public void createAndEditCheckTheirRequiredFields() throws Exception {
        grid(devices(), R.id.manager_device_manager_gridview, "DTU管理");
        click(startNext(ManagerDTUTZActivity.class), R.id.right_container);
        MangerCreateDTUTZActivity c = startNext(MangerCreateDTUTZActivity.class);
        waitFor(() -> !text(c, R.id.setup_time_tv).isEmpty());
        type(c, R.id.et_eqid, "DTU20259999");
        pick(c, R.id.ll_dtu_type, 0);
        pick(c, R.id.ll_install_state_id, 1);
        // The first click is refused on the client: the operator row has not been picked yet, and
        // picking it next is what lets the following click reach the server.
        click(c, R.id.tv_create_tz);
        assertEquals("DTU类型、安装状态、设备号为必填字段，请检查是否完善！", toast());
        pick(c, R.id.ll_yys, 2);
        type(c, R.id.et_eqid, "DTU20250002");
        click(c, R.id.tv_create_tz);
        // The server refuses an eqId that already exists, and its message is shown as the toast.
        waitFor(() -> "设备号已存在".equals(toast()));
        // The total is still two after the refusal, so the refused create added nothing; after the
        // successful create it is three.
        assertEquals(2, post("/manager/equipment/getdtu", token, new JSONObject()).getIntValue("total"));
        type(c, R.id.et_eqid, "DTU20259999");
        click(c, R.id.tv_create_tz);
        waitFor(() -> c.popWindow != null && c.popWindow.isShowing());
        assertEquals(3, post("/manager/equipment/getdtu", token, new JSONObject()).getIntValue("total"));

        grid(devices(), R.id.manager_device_manager_gridview, "集中器管理");
        click(startNext(ManagerJZQTZActivity.class), R.id.tv_search);
        ManagerJZQTZRCActivity list = startNext(ManagerJZQTZRCActivity.class);
        RecyclerView rv = list.findViewById(R.id.manager_jzqtz_rc_sw_recycleview);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        row(rv, 0);
        click(startNext(ManagerJZQDeviceDetailActivity.class), R.id.right_container);
        MangerEditJZQTZActivity e = startNext(MangerEditJZQTZActivity.class);
        waitFor(() -> !text(e, R.id.setup_time_tv).isEmpty());
        // Emptying eqId alone is enough to make the edit stop before sending.
        type(e, R.id.et_eqid, "");
        click(e, R.id.tv_edit_tz);
        assertEquals("集中器类型、设备号、实施日期、安装状态为必填字段，请检查是否完善！", toast());
        type(e, R.id.et_eqid, "JZQ20250001A");
        click(e, R.id.tv_edit_tz);
        waitFor(() -> "修改成功".equals(toast()));
        // The location was not touched by the edit and still shows the record's own value.
        assertText("示例市东城区示例路1号配电间", e, R.id.tv_setup_location);
        JSONObject saved = post("/manager/equipment/getconcentrator", token, new JSONObject()).getJSONArray("dataList").getJSONObject(0);
        assertEquals("JZQ20250001A", saved.getString("eqId"));
        // The install date saved is the one the form was filled with, so an edit that changes only
        // eqId keeps the original date.
        assertEquals("2025-01-05", saved.getString("installDate"));
    }

    /** The list sends the form's filters and pages ten at a time. */
    @Test
    public void concentratorListFiltersAndPages() throws Exception {
        // Eleven concentrators are added, ten with install state 1 and one with state 3; with the
        // two already there the unfiltered total is 13.
        for (int i = 0; i < 11; i++) {
            post("/manager/equipment/ccrs/post", token, JSONObject.parseObject(
                    "{eqId:'JZQ3000" + i + "',ccrTypeId:'1',installStateId:'" + (i < 10 ? "1" : "3") + "'}"));
        }
        grid(devices(), R.id.manager_device_manager_gridview, "集中器管理");
        ManagerJZQTZActivity form = startNext(ManagerJZQTZActivity.class);
        click(form, R.id.tv_search);
        ManagerJZQTZRCActivity all = startNext(ManagerJZQTZRCActivity.class);
        RecyclerView rv = all.findViewById(R.id.manager_jzqtz_rc_sw_recycleview);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        assertTrue(text(all, R.id.tv_totalnum).contains("13"));
        // The first response holds ten rows, and scrolling to the end fetches the remaining three.
        assertEquals(10, adapter(all, R.id.manager_jzqtz_rc_sw_recycleview).getData().size());
        scrollToEnd(rv);
        waitFor(() -> adapter(all, R.id.manager_jzqtz_rc_sw_recycleview).getData().size() == 13);

        // Install state entry 0 with name "JZQ3" matches the eleven added ones, of which the ten
        // with state 1 remain, so the total reads 10.
        pick(form, R.id.ll_install_state_id, 0);
        type(form, R.id.et_name, "JZQ3");
        click(form, R.id.tv_search);
        ManagerJZQTZRCActivity some = startNext(ManagerJZQTZRCActivity.class);
        waitFor(() -> text(some, R.id.tv_totalnum).contains("10"));
    }

    /** A list whose request fails stops loading; a later page that fails can be tried again from its footer. */
    @Test
    public void ledgerListsRecoverFromAFailedRequest() throws Exception {
        grid(devices(), R.id.manager_device_manager_gridview, "DTU管理");
        ManagerDTUTZActivity form = startNext(ManagerDTUTZActivity.class);
        // Marking the endpoint down makes its request fail, and the list must still close its
        // loading dialog.
        server.down.add("/manager/equipment/getdtu");
        click(form, R.id.manager_jzqtz_search_btn_tv);
        startNext(ManagerDTUTZRCActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Eleven more concentrators make 13 in all, so the list first shows ten and has a second
        // page to fetch.
        for (int i = 0; i < 11; i++) {
            post("/manager/equipment/ccrs/post", token, JSONObject.parseObject("{eqId:'JZQ3000" + i + "',ccrTypeId:'1',installStateId:'1'}"));
        }
        grid(devices(), R.id.manager_device_manager_gridview, "集中器管理");
        click(startNext(ManagerJZQTZActivity.class), R.id.tv_search);
        ManagerJZQTZRCActivity list = startNext(ManagerJZQTZRCActivity.class);
        RecyclerView rv = list.findViewById(R.id.manager_jzqtz_rc_sw_recycleview);
        waitFor(() -> adapter(list, R.id.manager_jzqtz_rc_sw_recycleview).getData().size() == 10);
        // The endpoint is marked down only after the first page has arrived, so the failure hits
        // the second page.
        server.down.add("/manager/equipment/getconcentrator");
        scrollToEnd(rv);
        // The footer at position 10, right after the ten loaded rows, turns into the retry text;
        // tapping it after the server is back loads the last three.
        waitFor(() -> "加载失败，请点我重试".equals(((TextView) rowView(rv, 10)).getText().toString()));
        server.down.clear();
        rowView(rv, 10).performClick();
        waitFor(() -> adapter(list, R.id.manager_jzqtz_rc_sw_recycleview).getData().size() == 13);
    }

    /** Networking of a concentrator: leave the network, then join it again from the other tab. */
    @Test
    public void concentratorNetworkLeaveAndJoin() {
        grid(devices(), R.id.manager_device_manager_gridview, "集中器管理");
        click(startNext(ManagerJZQTZActivity.class), R.id.tv_search);
        RecyclerView rv = startNext(ManagerJZQTZRCActivity.class).findViewById(R.id.manager_jzqtz_rc_sw_recycleview);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        row(rv, 0);
        ManagerJZQDeviceDetailActivity det = startNext(ManagerJZQDeviceDetailActivity.class);
        assertEquals(View.VISIBLE, det.findViewById(R.id.tv_zuwangguanli).getVisibility());
        click(det, R.id.tv_zuwangguanli);
        ManagerZWGLActivity z = startNext(ManagerZWGLActivity.class);
        ZWGLAdapter a = (ZWGLAdapter) ((RecyclerView) z.findViewById(R.id.zwgl_rc)).getAdapter();
        waitFor(() -> a.getData().size() == 2);
        // The list has a header at position 0, so adapter position 1 is the first meter, data
        // index 0.
        row(z.findViewById(R.id.zwgl_rc), 1);
        assertTrue(a.getData().get(0).isSelected());
        click(z, R.id.zwgl_sort_tv); // the rows come anew, unselected; picking the meter again picks it
        waitFor(() -> !a.getData().get(0).isSelected());
        row(z.findViewById(R.id.zwgl_rc), 1);
        // On the joined tab the action button reads 拆网; leaving removes the picked meter and
        // leaves only LR20250002.
        assertText("拆网", z, R.id.zwgl_cw_tv);
        click(z, R.id.zwgl_cw_tv);
        waitFor(() -> a.getData().size() == 1 && a.getData().get(0).getEqId().equals("LR20250002"));

        // The not-joined tab lists three meters until the number filter is applied with the sort
        // button.
        click(z, R.id.zwgl_wzw);
        waitFor(() -> a.getData().size() == 3);
        type(z, R.id.zwgl_device_number_et, "0001");
        click(z, R.id.zwgl_sort_tv);
        waitFor(() -> a.getData().size() == 1);
        row(z.findViewById(R.id.zwgl_rc), 1);
        // On the not-joined tab the same button reads 组网; joining the one filtered meter empties
        // the list.
        assertText("组网", z, R.id.zwgl_cw_tv);
        click(z, R.id.zwgl_cw_tv);
        waitFor(() -> a.getData().isEmpty());
        // The filter is cleared before going back, so the joined tab lists the remaining meter
        // plus the one joined again.
        click(z, R.id.zwgl_clear_tv);
        click(z, R.id.zwgl_yzw);
        waitFor(() -> a.getData().size() == 2);
    }

    /** DTU networking joins a flow meter, and leaving with nothing picked shows the server's message. */
    @Test
    public void dtuNetworkJoinAndEmptySelection() {
        grid(devices(), R.id.manager_device_manager_gridview, "DTU管理");
        click(startNext(ManagerDTUTZActivity.class), R.id.manager_jzqtz_search_btn_tv);
        RecyclerView rv = startNext(ManagerDTUTZRCActivity.class).findViewById(R.id.manager_dtutz_rc_sw_recycleview);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        row(rv, 0);
        click(startNext(ManagerDTUDeviceDetailActivity.class), R.id.tv_zuwangguanli);
        ManagerZWGLActivity z = startNext(ManagerZWGLActivity.class);
        ZWGLAdapter a = (ZWGLAdapter) ((RecyclerView) z.findViewById(R.id.zwgl_rc)).getAdapter();
        waitFor(() -> a.getData().size() == 2);
        // With no meter picked the leave request still goes out, and the server's message becomes
        // the toast.
        click(z, R.id.zwgl_cw_tv);
        waitFor(() -> "请选择表具".equals(toast()));
        click(z, R.id.zwgl_wzw);
        // The only meter not joined to this DTU is a flow meter; after joining it the joined tab
        // lists three.
        waitFor(() -> a.getData().size() == 1 && "FM20250003".equals(a.getData().get(0).getEqId()));
        row(z.findViewById(R.id.zwgl_rc), 1);
        click(z, R.id.zwgl_cw_tv);
        waitFor(() -> a.getData().isEmpty());
        click(z, R.id.zwgl_yzw);
        waitFor(() -> a.getData().size() == 3);
    }
}
